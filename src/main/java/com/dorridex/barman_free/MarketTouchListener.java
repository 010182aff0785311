/*
 * Splits touches between a text button and the area around it. Presses and releases inside the
 * button go to the button; a press outside arms a market open, and any release outside opens the
 * market page if armed, then starts a two-second delayed exit whether armed or not. A drag leaving
 * the button resets the button's state.
 */
package com.dorridex.barman_free;

import android.content.Intent;
import android.net.Uri;

import com.dorridex.ui.TouchListener;
import com.dorridex.ui.ViewUtils;
import com.dorridex.ui.scroll.TextButton;

final class MarketTouchListener implements TouchListener
{
	final Main activity;
	final TextButton view;
	private boolean armed;
	  
	MarketTouchListener (Main activity, TextButton view)
	{
		this.activity = activity;
		this.view = view;
		armed = false;
	}
	
	@Override
	public final void onTouchUp (int x, int y)
	{
		if (ViewUtils.contains (x, y, view.getLeft (), view.getTop (), view.getWidth (), view.getHeight ()))
		{
			view.onTouchUp (x, y);
		}
		else
		{
			if (armed)
			{
				// open application market
				Intent intent = new Intent (Intent.ACTION_VIEW);
				// If the market scheme cannot be handled, startActivity throws and the same intent
				// is retried with a web store address.
				try
				{
					intent.setData (Uri.parse ("market://details?id=com.dorridex.fireworkstouchfree"));
		            activity.startActivity (intent);
				}
				catch (Exception e)
				{
					// FALLBACK - IF MARKET CANT BE OPENED
	            	intent.setData (Uri.parse ("http://play.google.com/store/apps/details?id=com.dorridex.fireworkstouchfree"));
	            	activity.startActivity (intent);
				}
			}
			armed = false;
				
			new DelayedExitThread (this).start ();
		}
	}

	@Override
	public final void onTouchDown (int x, int y)
	{
		if (ViewUtils.contains (x, y, view.getLeft (), view.getTop (), view.getWidth (), view.getHeight ()))
		{
			view.onTouchDown (x, y);
		}
		else
		{
			armed = true;
		}
	}

	@Override
	public final void onTouchMove (int x, int y)
	{
		if (ViewUtils.contains (x, y, view.getLeft (), view.getTop (), view.getWidth (), view.getHeight ()))
		{
		}
		else
		{
			view.resetState ();
		}
	}
}
