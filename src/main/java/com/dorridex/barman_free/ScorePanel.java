package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorridex.ui.TouchListener;
import com.dorridex.ui.ViewUtils;
import com.dorridex.render.Painter;
import com.dorridex.render.Sprite;

import java.util.TimerTask;

/**
 * Game status panel that holds back to menu button, level number, lives left and sound state.
 *
 */
final class ScorePanel implements Sprite, TouchListener
{
	// panel bitmaps; the background is tiled over the panel's width
	Bitmap beerIcon;
	Bitmap soundOnIcon, soundOffIcon;
	Bitmap panelBackground;
	
	/**
	 * Built once on the first draw from the panel size then set. A later setSize does not rebuild
	 * it.
	 */
	private Bitmap panelBuffer;
	
	// coordinates in the container
	private int panelX;
	int panelY, bonusY;
	private int panelWidth, panelHeight;
	
	final GameScreen game;
	
	TimerTask bonusTask;
	
	private boolean bufferCreated;
	
	/**
	 * Creation method
	 * @param game parent
	 */
	public ScorePanel (GameScreen game)
	{
		this.game = game;
		
		bonusTask = null;
		bufferCreated = false;
	}
	
	public final int getPanelHeight ()
	{
		return panelHeight;
	}
	
	@Override
	public final int getWidth ()
	{
		return panelWidth;
	}

	@Override
	public final void setSize (int width, int height)
	{
		panelWidth = width;
		panelHeight = height;
	}

	@Override
	public final void setPosition (int x, int y)
	{
		panelX = x;
		panelY = y;
	}

	@Override
	public final void onTouchMove (int arg0, int arg1)
	{
	}

	@Override
	public final void onTouchDown (int x, int y)
	{
		// if not paused, handle back to menu button's touch
		if (game.inputEnabled && !game.paused) 
		{
			// Menu hit box starts at x 0, is centered on the text row with 15 px padding, and is
			// 15 px wider than "Menu".
			if (ViewUtils.contains (x, y, 0, panelY + panelHeight / 2 - game.font.getTextHeight() / 2 - 15, game.font.measureText("Menu") + 15,
					game.font.getTextHeight () + 15))
			{
				game.exitToMenu ();
			}
		}
	}

	@Override
	public final void onTouchUp (int arg0, int arg1)
	{
	}

	/**
	 * Animates "+1 beer" string on the panel when extra is granted
	 */
	public final void showBonus ()
	{
		// The bonus starts at the panel's top. BonusAnimator moves it up every 110 ms, starting at
		// once, and draw shows it while bonusTask is non-null.
		bonusY = panelY;

		bonusTask = new BonusAnimator (this);
		game.timer.schedule (bonusTask, 0L, 110L);
	}
	
	@Override
	public final void draw (Canvas cvs)
	{
		if (!bufferCreated)
		{
			panelBuffer = Bitmap.createBitmap (panelWidth, panelHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas (panelBuffer);
			Painter.drawTiledHorizontal (canvas, panelBackground, 0, panelWidth, 0);
			bufferCreated = true;
		}
		
		cvs.drawBitmap (panelBuffer, panelX, panelY, null);
		String levelString = "Level: " + game.level;
		
		int backWidth = game.font.measureText ("Menu"), lvlWidth = game.font.measureText (levelString);
		
		// draw text of menu button "Menu"
		game.font.drawRun (cvs, "Menu", 2,
				panelY + panelHeight / 2 - game.font.getTextHeight () / 2, 0xFFFFFFFF, 0);
		
		// draw text of level number string "Level: x" in the middle of menu and score text string
		int levelX = (panelX + panelWidth / 2 - backWidth) / 2 - lvlWidth / 2 + backWidth + 2;
		game.font.drawRun (cvs, levelString, levelX,
				panelY + panelHeight / 2 - game.font.getTextHeight () / 2, 0xFFFF0066, 0);
		
		// Clip bounds are kept as a rect so they can be reapplied after restore.
		Rect clip = cvs.getClipBounds ();
		int left = clip.left;
		int top = clip.top;
		int width = clip.right - clip.left;
		int height = clip.bottom - clip.top;
		
		// Right-to-left layout: sound icon, beer icon plus 1 px, 10 px gap, lives text, 25 px gap,
		// then one coin streak frame.
		int coinStreakLeft = panelX + panelWidth 
				- soundOnIcon.getWidth ()
				- (beerIcon.getWidth () + 1) 
				- 10
				- game.font.measureText (game.lives + " X") - 25 - game.beerFillStepsBitmap.getWidth () / 3;
		// draws the current frame of the coin streak bitmap
		cvs.save (Canvas.CLIP_SAVE_FLAG);

		// beerFillStepsBitmap holds three frames across, so the clip is one frame wide.
		cvs.clipRect (coinStreakLeft,
				panelY + panelHeight / 2 - game.beerFillStepsBitmap.getHeight () / 2,
				coinStreakLeft + game.beerFillStepsBitmap.getWidth () / 3,
				panelY + panelHeight / 2 - game.beerFillStepsBitmap.getHeight () / 2 + game.beerFillStepsBitmap.getHeight ());
		
		// Shifts the sheet left by coinStreak frames so that frame falls in the clip. Only values
		// 0..2 have a frame.
		cvs.drawBitmap (game.beerFillStepsBitmap, coinStreakLeft - (game.beerFillStepsBitmap.getWidth () / 3) * game.coinStreak, 
				panelY + panelHeight / 2 - game.beerFillStepsBitmap.getHeight () / 2, null);
		
		// restores the previous clip
		cvs.restore ();
	
		// Reapplies the clip saved before the streak frame was drawn.
		cvs.clipRect (left, top, left + width, top + height);
		int livesLeft = panelX + panelWidth 
				- soundOnIcon.getWidth ()
				- (beerIcon.getWidth () + 1) 
				- 10
				- game.font.measureText (game.lives + " X");
		// draws number of lives left text on the right side of the panel
		game.font.drawRun (cvs, game.lives + " X", livesLeft,
				panelY + panelHeight / 2 - game.font.getTextHeight () / 2, 0xFFFFFFFF, 0);
		
		// draw beer icon after lives left text
		int beerLeft = panelX + panelWidth 
				- soundOnIcon.getWidth ()
				- (beerIcon.getWidth () + 1) 
				- 10;
		cvs.drawBitmap (beerIcon, beerLeft,
				panelY + panelHeight / 2 - beerIcon.getHeight () / 2, null);
		
		// mute on off buttons
		if (game.soundEnabled)
			cvs.drawBitmap (soundOnIcon, panelX + panelWidth - soundOnIcon.getWidth () - 2, panelY + panelHeight / 2 - soundOnIcon.getHeight () / 2, null);
		else
			cvs.drawBitmap (soundOffIcon, panelX + panelWidth - soundOffIcon.getWidth () - 2, panelY + panelHeight / 2 - soundOffIcon.getHeight () / 2, null);
			
		// draw bonus text animation
		if (bonusTask != null)
		{
			// The bonus text starts at the same x as the lives text.
			int bonusLeft = panelX + panelWidth 
					- soundOnIcon.getWidth ()
					- (beerIcon.getWidth () + 1) 
					- 10
					- game.font.measureText (game.lives + " X");
			
			game.font.drawOutlinedText (cvs, "BONUS", bonusLeft,
					bonusY, 0xFFFF0000, 0xFFFFFFFF);
			game.font.drawOutlinedText (cvs, "+1 ", bonusLeft,
					bonusY + game.font.getTextHeight () + 5, 0xFFFF0000, 0xFFFFFFFF);
			
			cvs.drawBitmap (beerIcon, bonusLeft + game.font.measureText ("+1 "),
					bonusY + game.font.getTextHeight () + 5, null);
		}
	}
}
