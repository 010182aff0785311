package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Moves items in every {@link com.dorridex.barman_free.SpriteList customer list}.
 * Checks whether items have reached the barman, the lane's end or the lane's start.
 * 
 * @see com.dorridex.barman_free.GameScreen
 * @see com.dorridex.barman_free.SpriteList
 *
 */
final class PassedItemChecker extends TimerTask
{		
	final GameScreen game;
	
	PassedItemChecker (GameScreen game)
	{
		this.game = game;
	}
	
	@Override
	public final void run ()
	{			
		// Frame 0's sheet width sets the item width for every lane, assuming all sheets are
		// equally wide.
		final int itemWidth = game.spriteFrames[0].getWidth () / 3;
		int lane = 0;
		while (lane < game.laneCount)
		{				
			final SpriteList customerList = game.customerLists[lane];

			synchronized (customerList) 
			{
				int i = 0;
				
				ThrowSprite c;
				while (i < customerList.size ()) 
				{
					c = customerList.get (i);
					c.tick ();
	
					// item has hit the wall or the barman
					if (c.getX () + itemWidth >= game.lanes[lane].getX () + game.lanes[lane].getWidth () || c.overlapsSprite (game.barman)) 
					{
						// Reaching the lane end or touching the barman loses the game with code 2
						// and stops the whole tick.
						GameScreen.triggerEvent (game, 2, c);
						return;
					} 
					
					// item has reached finish line
					else if ((c.getX () + c.getWidth () / 2) < game.lanes[lane].getX ())
					{
						// Only a still-moving item scores. Either way the item is removed once its
						// center passes the lane start.
						if (c.isMoving ()) 
							game.points += 5;
						
						customerList.removeAt (i);
						// the next item now stands at i
						continue;
					}
					
					i ++;
				}

				// Runs inside the lane lock, after that lane's items have been updated.
				GameScreen.serveCustomers (game, lane);
			}

			lane ++;
		}
	}
}
