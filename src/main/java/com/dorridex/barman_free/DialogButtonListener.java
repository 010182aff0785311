/*
 * Dismisses the activity's dialog, then schedules the next level, passing true only when the menu
 * scene is not among the renderer's layers.
 */
package com.dorridex.barman_free;

import android.view.View;

final class DialogButtonListener implements View.OnClickListener 
{
	final Main activity;
	
	DialogButtonListener (Main activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick (View v)
	{	
		activity.dialog.dismiss ();
		activity.game.scheduleNextLevel (!activity.renderer.getLayers ().contains (activity.menuScene));
	}
}
