/*
 * Under the game's lock, ends the game when lives are zero or fewer; otherwise it empties the
 * lanes, resets the barman and the level state, then restarts the level.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Runs 3 s after a lost life: ends the game when no life is left, else clears the lanes and
 * goes on.
 */
final class EventResumeTask extends TimerTask
{
	final GameScreen game;
	
	EventResumeTask( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void run( )
	{
		// Locking on the game object keeps this from interleaving with other tasks that lock on
		// it.
		synchronized ( this.game )
		{
			if ( this.game.lives <= 0 )
			{
				GameScreen.endGame( this.game );
			}
			else
			{
				this.game.clearLanes( );
				this.game.barman.reset( );
				this.game.resetLevelState( );
				this.game.restartLevel( );
			}
		}
	}
}
