/*
 * Each run adds one to three coins to coinBonus. Each coin is centred in a random column of width
 * game.width/miniGameColumns and gets a random rate from 1 to 5.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class ItemSpawnTask extends TimerTask
{
	final GameScreen game;
	
	ItemSpawnTask( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void run( )
	{
		final int num = this.game.random.nextInt( 3 ) + 1;
		for ( int i = 0; i < num; ++i )
		{
			final int c = this.game.random.nextInt( this.game.miniGameColumns );
			final int w = this.game.width / this.game.miniGameColumns;
			final RateAccumulator ci = new RateAccumulator( c * w + w / 2 - this.game.miniCoinBitmap.getWidth( ) / 2 );
			ci.setRate( this.game.random.nextInt( 5 ) + 1 );
			this.game.coinBonus.addItem( ci );
		}
	}
}
