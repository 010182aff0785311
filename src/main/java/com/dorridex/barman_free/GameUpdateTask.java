package com.dorridex.barman_free;

import java.util.TimerTask;

final class GameUpdateTask extends TimerTask
{
	final GameScreen game;
	
	GameUpdateTask( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void run( )
	{
		// Holds the game's lock so these scene steps never interleave with other game tasks.
		synchronized ( this.game )
		{
			this.game.returnToBar( );
			this.game.scene.clearLayers( );
			this.game.rebuildScene( );
			this.game.restartLevel( );
		}
	}
}
