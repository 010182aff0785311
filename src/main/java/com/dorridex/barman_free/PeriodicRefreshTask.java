/*
 * Under the game's lock, it takes Resume off the menu, rebuilds the scene, leaves the game for the
 * menu, then opens the high score screen.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class PeriodicRefreshTask extends TimerTask
{
	final GameScreen game;
	
	PeriodicRefreshTask( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void run( )
	{
		synchronized ( this.game )
		{
			this.game.activity.removeResumeItem( );
			this.game.rebuildScene( );
			this.game.exitToMenu( );
			this.game.activity.openHighScore( );
		}
	}
}
