/*
 * TimerTask that calls GameScreen.startMiniGame while holding the game's lock.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class MiniGameStartTask extends TimerTask
{
	final GameScreen game;
	
	MiniGameStartTask( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void run( )
	{
		synchronized ( this.game )
		{
			GameScreen.startMiniGame( this.game );
		}
	}
}
