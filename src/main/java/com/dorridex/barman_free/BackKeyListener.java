/*
 * Closes the app when a navigation key is pressed; key repeats and releases are ignored.
 */
package com.dorridex.barman_free;

import com.dorridex.ui.PositionListener;
import com.dorridex.ui.ViewUtils;

final class BackKeyListener implements PositionListener 
{
	final Main activity;
	
	BackKeyListener (Main activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onKeyRepeat (int arg0, int arg1)
	{
	}

	@Override
	public final void onKeyRelease (int arg0, int arg1)
	{
	}

	@Override
	public final void onKeyPress (int id, int keyCode)
	{
		if (ViewUtils.isNavigationKey (id))
		{
			// The key code is unused; only the id check decides the exit.
			activity.exitApp ();
		}
	}
}
