/*
 * Draws a background bitmap clipped to the widget's rectangle, with ten bubbles over it, picking
 * one of three bubble images by height. A BubbleTask on a shared Timer moves the bubbles. The
 * bubbles get their first positions on the first draw, so the size must be set by then. setTimer
 * must come before start, and stop cancels the task but leaves the timer running.
 */
package com.dorridex.ui.scroll;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dorridex.ui.AssetLoader;
import com.dorridex.ui.Pair;
import com.dorridex.render.Sprite;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

// Background image with bubbles rising over it
public final class BubbleView extends BaseWidget implements Sprite {

	boolean initialized = false;
	Bitmap[] bubbleImages;
	/**
	 * Each Pair holds boxed Integer x and y, drawn as given without adding left or top.
	 */
	Pair[] bubbles;
	
	Random random;
	
	private Bitmap background;

	private int maxSpeed = 5;
	
	private int period = 300;
	
	private Timer timer;
	
	private TimerTask timerTask;
	
	private int scrollOffset = 0;
	
	public BubbleView(String asset) {
		background = null;
		bubbleImages = new Bitmap[3];
		bubbles = new Pair[10];
		
		random = new Random(System.currentTimeMillis());
		
		try {
			bubbleImages[0] = BitmapFactory.decodeStream(AssetLoader
							.openAsset("bubble1.png"));
			bubbleImages[1] = BitmapFactory.decodeStream(AssetLoader
							.openAsset("bubble2.png"));
			bubbleImages[2] = BitmapFactory.decodeStream(AssetLoader
							.openAsset("bubble3.png"));
			background = BitmapFactory.decodeStream(AssetLoader
					.openAsset(asset));
		} catch (Exception e) {
			
		}
		
	}

	@Override
	public final void draw(Canvas g) {
		if (!initialized) {
			for(int i=0; i<bubbles.length; i++) {
				// nextInt needs a positive bound, so width must exceed the third bubble's width
				// and height must exceed its height plus 20. y starts between 70 and height minus
				// that bubble's height plus 49.
				bubbles[i] = new Pair(new Integer(random.nextInt(width - bubbleImages[2].getWidth())), 
										new Integer(random.nextInt(height - bubbleImages[2].getHeight() - 20) + 70));
			}
			
			initialized = true;
		}
		
		g.save(Canvas.CLIP_SAVE_FLAG);
		g.clipRect(left, top, left + width, top + height);

		if (background != null)
			g.drawBitmap(background, left, top, null);
		
		// the bubble image depends on which third of the height the bubble is in
		int steps = 3;
		int totalHeight = height - bubbleImages[2].getHeight() - 20;
		
		for(int i=0; i<bubbles.length; i++) {
			int x = ((Integer)bubbles[i].getFirst()).intValue();
			int y = ((Integer)bubbles[i].getSecond()).intValue();
			
			// Example: totalHeight 300 gives the first image for y of 200 or more, the second for
			// y of 100 to 199, and the third for smaller y, nearer the top.
			if (y >= totalHeight/steps*(steps-1))
				g.drawBitmap(this.bubbleImages[0], x, y, null);
			else if (y >= totalHeight/steps)
				g.drawBitmap(this.bubbleImages[1], x, y, null);
			else
				g.drawBitmap(this.bubbleImages[2], x, y, null);
		}
		g.restore();
	}

	@Override
	public final int getWidth() {
		return background.getWidth();
	}
	@Override
	public final int getHeight() {
		return background.getHeight();
	}

	public final void start() {
		// Cancelling the old task keeps only one task running. The new task runs at once and then
		// every 300 ms.
		if (timerTask != null) {
			timerTask.cancel();
		}
		
		timerTask = new BubbleTask(this);

		timer.schedule(timerTask, 0L, period);
	}

	public final void stop() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public final void setTimer(Timer timer) {
		this.timer = timer;
	}
}
