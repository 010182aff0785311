package com.dorridex.barman_free;

import java.util.TimerTask;

final class ScheduledStepTask extends TimerTask
{
	final GameScreen game;
	final boolean advance;
	
	ScheduledStepTask( final GameScreen game, final boolean advance )
	{
		this.game = game;
		this.advance = advance;
	}
	
	@Override
	public final void run( )
	{
		synchronized ( this.game )
		{
			this.game.setupLanes( );
			game.barman.reset( );
			this.game.resetLevelState( );
			this.game.rebuildScene( );
			// Only when advance is set are tasks reset and restarted, before the scene is rebuilt.
			if ( advance )
			{
				this.game.stopTasks( );
				this.game.startTasks( );
			}
			this.game.rebuildScene( );
		}
	}
}
