package com.dorridex.barman_free;

import java.util.TimerTask;

final class ScheduledStepTask extends TimerTask
{
	final GameScreen game;
	final boolean restartTasks;
	
	ScheduledStepTask( final GameScreen game, final boolean restartTasks )
	{
		this.game = game;
		this.restartTasks = restartTasks;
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
			// Only when restartTasks is set are tasks reset and restarted, before the scene is rebuilt.
			if ( restartTasks )
			{
				this.game.stopTasks( );
				this.game.startTasks( );
			}
			this.game.rebuildScene( );
		}
	}
}
