package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Moves the beers on every lane and checks whether they have
 * passed the lane ends or have been caught by the barman.
 * 
 * @see	com.dorridex.barman_free.GameScreen
 * @see	com.dorridex.barman_free.MovingPoint
 * @see	com.dorridex.barman_free.BitmapItemList
 *
 */
final class CollisionChecker extends TimerTask
{
	final GameScreen game;
	
	CollisionChecker (GameScreen game)
	{
		this.game = game;
	}
	
	/**
	 * Moves every beer once per run. The first beer that loses the game returns at once, so later
	 * beers and lanes are not moved on that tick.
	 */
	@Override
	public final void run ()
	{
		int lane = 0;
		while (lane < game.laneCount)
		{
			int i = 0;
			
			final BitmapItemList beerList = game.beerLanes[lane];
			synchronized (beerList)
			{
				while (i < beerList.size ())
				{
					MovingPoint point = beerList.get (i);
					point.move ();
					
					// A beer left of the lane start loses the game with code 1.
					if (point.x < game.lanes[lane].getX ())
					{	
						GameScreen.triggerEvent (game, 1, point);
						return;
					}
					else if (point.x > game.lanes[lane].getX () + game.lanes[lane].getWidth ())
					{
						// A beer past the lane end scores only when the barman is on this lane and
						// has reached his target. Otherwise the game is lost with code 0.
						if (game.currentLane != lane || !game.barman.reachedTarget ())
						{
							GameScreen.triggerEvent (game, 0, point);
							return;
						}
						else 
						{
							beerList.removeAt (i);
							game.points += 5;
							// the next beer now stands at i
							continue;
						}
					}
					else if (point.getSpeed () > 0)
					{
						// Only beers with positive speed can be caught by overlapping the barman.
						if (game.barman.overlapsBitmap (game.beerEmptyBitmap, point.x, point.y))
						{
							beerList.removeAt (i);
							game.points += 5;
							continue;
						}
					}
				   i ++;
				}
			}
			lane++;
		}
	}
}
