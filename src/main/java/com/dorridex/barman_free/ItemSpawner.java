package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Timer task that may add one customer to a random lane per run. A lane already at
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
			// With forceSpawn, something always spawns. Otherwise an item spawns only if a roll of
			// 0..99 is at most customerAddChance.
			final boolean spawnSomething = game.forceSpawn || game.random.nextInt (100) <= game.customerAddChance;
			
			// Runs on every tick whose lane has room, whether or not an item is spawned.
			game.endForcedSpawn ();
			
			if (spawnSomething)
			{
				// pick one of the five sprite sheets at random
				final int sheet = game.random.nextInt (5);
				// Each sprite sheet holds three frames side by side, so one frame is a third of
				// the sheet width.
				final ThrowSprite customer = new ThrowSprite (game.spriteFrames[sheet], game.spriteFrames[sheet].getWidth () / 3, game.spriteFrames[sheet].getHeight ());
				
				customer.setPosition (game.lanes[lane].getX () - (game.spriteFrames[sheet].getWidth () / 3) / 2 + 1, game.lanes[lane].getY () + game.lanes[lane].getHeight () - game.barFillBitmap.getHeight () - (game.spriteFrames[sheet].getHeight () * 5) / 6);
				customer.setTimer (game.timer);
				customer.setListener (game);
				int speedBonus = 0;
				// nextInt rejects a zero bound, so equal min and max speeds give a bonus of 0.
				if ((game.maxCustomerSpeed - game.minCustomerSpeed) != 0)
				{
					speedBonus = game.random.nextInt (game.maxCustomerSpeed - game.minCustomerSpeed);
				}
						
				customer.setSpeed (game.minCustomerSpeed + speedBonus);
				
				// The checker tasks iterate this list under the same lock.
				synchronized (game.customerLists[lane])
				{
					game.customerLists[lane].add (customer);
				}
			}
		}
	}
}
