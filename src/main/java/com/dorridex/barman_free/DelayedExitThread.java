/*
 * Waits two seconds on its own thread, then exits through the owner's activity; an interrupt only
 * cuts the wait short.
 */
package com.dorridex.barman_free;

final class DelayedExitThread extends Thread 
{
	final MarketTouchListener owner;
	
	DelayedExitThread (MarketTouchListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run ()
	{
		try
		{
			Thread.sleep (2000L);
		}
		catch (InterruptedException ex)
		{
		}
		owner.activity.exitApp ();
	}
}
