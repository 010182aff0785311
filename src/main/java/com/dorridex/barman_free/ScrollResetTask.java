package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Scrolls the beer row of {@link com.dorridex.barman_free.HighScoreView HighScoreView} to the left,
 * moving it back by 20 pixels once it passes the view's left bound.
 *
 * @see com.dorridex.barman_free.HighScoreView
 *
 */
final class ScrollResetTask extends TimerTask
{
	final HighScoreView panel;
	
	ScrollResetTask (HighScoreView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void run ()
	{
		panel.scrollX -= 3;
		// Same 3 px step, but it wraps as soon as scrollX passes the left bound, without waiting
		// for the beer width.
		if (panel.scrollX < panel.left)
			panel.scrollX += 20;
	}
}
