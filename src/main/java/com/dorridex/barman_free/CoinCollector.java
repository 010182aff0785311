package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * {@link java.util.TimerTask TimerTask} that moves falling coins and adds points to the player
 * when a coin lands inside the mini game.
 * 
 * @see com.dorridex.barman_free.RateAccumulator
 *
 */
final class CoinCollector extends TimerTask
{

	final GameScreen game;
	CoinCollector (GameScreen game)
	{
		this.game = game;
	}
	
	@Override
	public final void run ()
	{
		// Coins are moved, scored and removed under the coinBonus lock.
		synchronized (game.coinBonus)
		{
			int i = 0;
			RateAccumulator coin;
			while (i < game.coinBonus.getCount ())
			{
				coin = game.coinBonus.getItem (i);
				coin.grow ();
				
				// Horizontal overlap of coin and mini game, positive when they overlap. Example:
				// coin x 100, coin width 20, mini game x 110, width 200: right 120, overlap 10.
				final int right = Math.min(coin.x + game.miniCoinBitmap.getWidth(), game.miniGame.getX() + game.miniGame.getWidth());				
				final int overlap =  right - Math.max (coin.x, game.miniGame.getX());
				
				// The catch line is 30 px below the mini game's top. An enabled, overlapping coin
				// crossing it scores 10 and is removed.
				if (coin.enabled && overlap > 0 
						&& coin.y + game.miniCoinBitmap.getHeight () > game.miniGame.getY() + 30)
				{
					// coins gashvirt moedan da ro minigame is capshi shevida
					game.coinBonus.removeItem (coin);
					
					if (game.soundEnabled)
						GameScreen.playSoundEffect (game, "/sounds/coinglass.mp3");
					
					game.points += 10;
					// the next coin now stands at i
					continue;
				}
				
				// coini jgera ujrashi
				else if (coin.y + game.miniCoinBitmap.getHeight () > game.miniGame.getY() + 30  && coin.enabled)
				{
					// A coin that crosses the line outside the mini game is disabled, so it can no
					// longer score while it keeps falling.
					coin.enabled = false;
				}

				
				// Coins whose bottom passes the mini game's bottom are dropped.
				if (coin.y + game.miniCoinBitmap.getHeight () > game.miniGame.getY() + game.miniGame.getHeight ())
				{
					game.coinBonus.removeItem (coin);
					continue;
				}
				i ++;
			}
		}
	}
}
