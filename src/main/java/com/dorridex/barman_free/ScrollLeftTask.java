package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Scrolls the beer row of {@link com.dorridex.barman_free.HighScoreView HighScoreView} to the left,
 * moving it back by 20 pixels once the first beer has fully left the view.
 *
 * @see com.dorridex.barman_free.HighScoreView
 * 
 */
final class ScrollLeftTask extends TimerTask 
{
	final HighScoreView panel;
	
	ScrollLeftTask (HighScoreView panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void run ()
	{
		// Moves 3 px per run. Once the first beer's right edge is past the left bound, it jumps
		// back one 20 px spacing.
		panel.scrollX -= 3;
		if (panel.scrollX + panel.beerFull.getWidth () < panel.left)
			panel.scrollX += 20;
	}
}
