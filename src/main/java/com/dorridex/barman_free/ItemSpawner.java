package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Timer task that may add one thrown item to a random lane per run. A lane already at
 * maxCustomersPerLane gets nothing, and the spawn chance is left unchanged.
 */
final class ItemSpawner extends TimerTask
{
	final GameScreen game;
	
	ItemSpawner (GameScreen game)
	{
		this.game = game;
	}
	
	@Override
	public final void run ()
	{
		int lane = game.random.nextInt (game.laneCount);
		
		if (game.customerLists[lane].size () < game.maxCustomersPerLane) 
		{
			boolean spawnSomething;
			// When busy, something always spawns. Otherwise an item spawns only if a roll of 0..99
			// is at most customerAddChance.
			if (!game.busy && game.random.nextInt (100) > game.customerAddChance)
				spawnSomething = false;
			else
				spawnSomething = true;
			
			// Runs on every tick whose lane has room, whether or not an item is spawned.
			game.decrementCustomerChance ();
			
			if (spawnSomething)
			{
				// pick one of the five sprite sheets at random
				final int item = game.random.nextInt (5);
				// Each sprite sheet holds three frames side by side, so one frame is a third of
				// the sheet width.
				final ThrowSprite item2 = new ThrowSprite (game.spriteFrames[item], game.spriteFrames[item].getWidth () / 3, game.spriteFrames[item].getHeight ());
				
				item2.setPosition (game.lanes[lane].getX () - (game.spriteFrames[item].getWidth () / 3) / 2 + 1, game.lanes[lane].getY () + game.lanes[lane].getHeight () - game.barFillBitmap.getHeight () - (game.spriteFrames[item].getHeight () * 5) / 6);
				item2.setTimer (game.timer);
				item2.setListener (game);
				int speedBonus = 0;
				// nextInt rejects a zero bound, so equal min and max speeds give a bonus of 0.
				if ((game.maxCustomerSpeed - game.minCustomerSpeed) != 0)
				{
					speedBonus = game.random.nextInt (game.maxCustomerSpeed - game.minCustomerSpeed);
				}
						
				item2.setOffset (game.minCustomerSpeed + speedBonus);
				
				// The checker tasks iterate this list under the same lock.
				synchronized (game.customerLists[lane])
				{
					game.customerLists[lane].add (item2);
				}
			}
		}
	}
}
