package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * {@link java.util.TimerTask TimerTask} that animates "+1 beer" string over score panel if {@link com.dorridex.barman_free.GameScreen GameScreen} grants extra life.
 * Goes alongside {@link com.dorridex.barman_free.ScorePanel ScorePanel} which draws the bonus in current state using a {@link android.graphics.Canvas Canvas}.
 * 
 * @see com.dorridex.barman_free.ScorePanel
 * @see com.dorridex.barman_free.GameScreen
 * @see android.graphics.Canvas
 *
 */
final class BonusAnimator extends TimerTask
{
	final ScorePanel panel;
	private float speed = 5;
	private int loops = 4;
	
	BonusAnimator (ScorePanel panel)
	{
		this.panel = panel;
	}
	
	/**
	 * Each run moves the bonus up by speed, until it rises above the panel by icon height, text
	 * height and 10 px. It then waits four more runs, cancels itself and clears bonusTask so the
	 * panel stops drawing it.
	 */
	@Override
	public final void run ()
	{
		if (panel.bonusY > panel.panelY - panel.beerIcon.getHeight () - panel.game.font.getTextHeight () - 10)
		{
			// The compound assignment truncates the float step into the int position.
			panel.bonusY -= speed;
			// Speed decays by 20% per run down to 1 px. Example: 5, 4, 3.2, 2.56.
			speed = Math.max ((float) (speed * 0.8), 1f);
		}
		else 
		{
			loops --;
			if (loops == 0)
			{
				cancel ();
				panel.bonusTask = null;
			}
		}
	}
}
