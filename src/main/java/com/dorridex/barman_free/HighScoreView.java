/*
 * Draws a high score panel: a tiled bar along the bottom with a row of beers scrolling left, a
 * close control at the top right, a centred title and one level/score line per stored pair. The
 * row offset scrollX lives here but is moved by a TimerTask on the timer given through setTimer,
 * so setTimer must precede startScrolling. Closing is two-step: a key press or touch down on the
 * close control sets pressed, and the matching release calls resetScroll, which notifies the
 * listener. setFont and setTitleFont must be called before draw.
 */
package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.dorridex.ui.AssetLoader;
import com.dorridex.ui.Pair;
import com.dorridex.ui.PositionListener;
import com.dorridex.ui.TouchListener;
import com.dorridex.ui.ViewUtils;
import com.dorridex.render.BitmapFont;
import com.dorridex.render.Painter;
import com.dorridex.render.Sprite;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Displays 3 best scores
 *
 */
public final class HighScoreView implements Sprite, PositionListener, TouchListener
{
	private int width, height;
	private Bitmap barFill, closeIcon;
	Bitmap beerFull;
	/**
	 * Package-visible so the scroll tasks can read left and move scrollX from the timer thread.
	 */
	int left, scrollX;
	private int top;
	private HighScores highScores;
	private BitmapFont font, titleFont;
	private int textAlpha;
	private VoidCallback listener;
	private Timer timer;
	private TimerTask scrollTask;
	boolean pressed;
	
	public HighScoreView (HighScores highScores)
	{
		this.highScores = highScores;
		
		try
		{
			// A load failure is swallowed and leaves the bitmap null; a null closeIcon makes draw
			// and the touch checks fall back to the measured "CLOSE" text.
			closeIcon = BitmapFactory.decodeStream (AssetLoader.openAsset ("close_icon.png"));
			barFill = BitmapFactory.decodeStream (AssetLoader.openAsset ("barfill.png"));
			beerFull = BitmapFactory.decodeStream (AssetLoader.openAsset ("beerfull.png"));
		}
		catch (Exception ex)
		{
		}
		
		// Created here but not scheduled until startScrolling.
		scrollTask = new ScrollLeftTask (this);
		pressed = false;
	}
	
	private void resetScroll ()
	{
		scrollX = left + width - 10;
		scrollTask.cancel ();
		// A cancelled TimerTask cannot be scheduled again, so a fresh task replaces it; it runs
		// only if startScrolling is called again.
		scrollTask = new ScrollResetTask (this);
		
		if (listener != null)
			listener.onDone ();
	}
	
	@Override
	public final void onKeyPress (int id, int keyCode)
	{
		// A confirm or navigation key arms the close. The matching onKeyRelease then performs it.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || 
				keyCode == KeyEvent.KEYCODE_ENTER || 
				ViewUtils.isNavigationKey (id))
		{
			pressed = true;
		}
	}

	@Override
	public final void onKeyRepeat (int id, int keyCode)
	{
	}

	@Override
	public final void onKeyRelease (int id, int keyCode)
	{
		if (pressed)
		{
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || 
					keyCode == KeyEvent.KEYCODE_ENTER || 
					ViewUtils.isNavigationKey (id))
			{
				resetScroll ();
				pressed = false;
			}
		}
	}

	@Override
	public final void onTouchMove (int arg0, int arg1)
	{
	}

	@Override
	public final void onTouchDown (int x, int y)
	{
		int closeTop = top;
		int closeLeft, closeWidth, closeHeight;
		if (closeIcon != null)
		{
			closeLeft = left + width - closeIcon.getWidth ();
			closeWidth = closeIcon.getWidth ();
			closeHeight = closeIcon.getHeight ();
		}
		else
		{
			closeLeft = left + width - font.measureText ("CLOSE");
			closeWidth = font.measureText ("CLOSE");
			closeHeight = font.getTextHeight () + 4;
		}
		
		if (ViewUtils.contains(x, y, closeLeft, closeTop, closeWidth, closeHeight))
		{
			pressed = true;
		}
	}

	@Override
	public final void onTouchUp (int x, int y)
	{
		int closeTop = top;
		int closeLeft, closeWidth, closeHeight;
		if (closeIcon != null)
		{
			closeLeft = left + width - closeIcon.getWidth ();
			closeWidth = closeIcon.getWidth ();
			closeHeight = closeIcon.getHeight ();
		}
		else
		{
			closeLeft = left + width - font.measureText ("CLOSE");
			closeWidth = font.measureText ("CLOSE");
			closeHeight = font.getTextHeight () + 4;
		}
		
		if (ViewUtils.contains(x, y, closeLeft, closeTop, closeWidth, closeHeight) && pressed)
		{
			resetScroll ();
		}
		
		// Cleared on every release, so press and release must both land on the close control.
		pressed = false;
	}

	@Override
	public final int getWidth ()
	{
		return width;
	}

	@Override
	public final void setSize (int width, int height)
	{
		this.width = width;
		this.height = height;
		// With left 0 and width 200, scrollX is 190, so one beer shows until the scroll task moves
		// the row left.
		scrollX = left + this.width - 10;
	}

	@Override
	public final void setPosition (int x, int y)
	{
		left = x;
		top = y;
		scrollX = left + width - 10;
	}

	@Override
	public final void draw (Canvas cvs)
	{
		Pair[] highScores = this.highScores.getScores ();
		Painter.drawTiledHorizontal (cvs, barFill, left, left + width, top + height - barFill.getHeight ());
		
		// draw the scrolling row of beers on the bar
		for (int i = scrollX; i < left + width; i += 20)
		{
			// Beers sit half above the bar's top edge, one every 20 pixels from scrollX to the
			// right edge.
			cvs.drawBitmap (beerFull, i, 
					top + height - barFill.getHeight () - beerFull.getHeight () / 2, null);
		}
		if (closeIcon != null)
			cvs.drawBitmap (closeIcon, left + width - closeIcon.getWidth (), 
					top, null);
		else
			font.drawRedText (cvs, "CLOSE", left + width - font.measureText ("CLOSE"), 
					top, textAlpha);
		
		titleFont.drawShadowedText (cvs, "HIGHSCORE", 
				left + width / 2 - titleFont.measureText ("HIGHSCORE") / 2, top + 1 
					+ (closeIcon != null ? (closeIcon.getHeight () / 2 - titleFont.getTextHeight () / 2) : 0), 0xFFFF0000, 0xFF737373, textAlpha);
		
		int i = 0;
		while (i < highScores.length)
		{
			int topp = top;
			
			// Row y is top + header + 15 + i × (text height + 5), header being the taller of icon
			// and title; with header 30 and text height 10, rows fall at top + 45 and top + 60.
			// The level text starts 6 pixels before room for "LEVEL: 000"; the score starts at the
			// centre.
			font.drawText (cvs, "LEVEL: " + highScores[i].getFirst (), left + width / 2 - font.measureText ("LEVEL: 000") - 6, 
					topp + (closeIcon != null ? Math.max (closeIcon.getHeight (), titleFont.getTextHeight ()) : titleFont.getTextHeight ()) + font.getTextHeight () * i 
					+ i * 5 + 15, 0xFFC0C0C0, textAlpha);
			
			font.drawText (cvs, "SCORE: " + highScores[i].getSecond () + " pts", left + width / 2,
					topp + (closeIcon != null ? Math.max (closeIcon.getHeight (), titleFont.getTextHeight ()) : titleFont.getTextHeight ()) + font.getTextHeight () * i 
					+ i * 5 + 15, 0xFFC0C0C0, textAlpha);
			
			i ++;
		}
	}
	
	public final void setFont (BitmapFont font)
	{
		this.font = font;
	}
	
	public final void setListener (VoidCallback listener)
	{
		this.listener = listener;
	}
	
	public final void loadCloseIcon ()
	{
		// load close icon
		try
		{
			closeIcon = BitmapFactory.decodeStream (AssetLoader.openAsset ("close_icon.png"));
		}
		catch (Exception ex)
		{
		}
	}
	
	public final void setTimer (Timer timer)
	{
		this.timer = timer;
	}
	
	public final void startScrolling ()
	{
		// Runs at once, then every 80 ms; Timer.schedule throws if this task was already scheduled
		// or cancelled.
		timer.schedule (scrollTask, 0L, 80L);
	}
	
	/**
	 * Resets the text alpha value to 0
	 */
	public final void resetTextAlpha ()
	{
		textAlpha = 0;
	}
	
	
	/**
	 * Sets the font for the headline text 
	 * 
	 * @param titleFont headline font
	 */
	public final void setTitleFont (BitmapFont titleFont)
	{
		this.titleFont = titleFont;
	}
}
