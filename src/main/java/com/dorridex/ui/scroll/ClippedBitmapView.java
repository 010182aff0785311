/*
 * Draws a bitmap inside the widget's rectangle, further limited by the canvas's existing clip.
 * Mode 2, set by the bitmap constructor, draws it centred and filled; any other mode tiles it. The
 * no-argument constructor leaves the bitmap null and mode 0.
 */
package com.dorridex.ui.scroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorridex.render.Painter;
import com.dorridex.render.Sprite;

public final class ClippedBitmapView extends BaseWidget implements Sprite {

	private Bitmap bitmap;
	
	// 2 = centered fill, otherwise tiled
	private int mode;

	public ClippedBitmapView() {
	}
	
	public ClippedBitmapView(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.mode = 2;
	}
	
	@Override
	public final void draw(Canvas g) {
		Rect clipRect = g.getClipBounds();
		int left2 = clipRect.left;
		int top2 = clipRect.top;
		int width2 = clipRect.right - clipRect.left;
		int height2 = clipRect.bottom - clipRect.top;
		
		// The right and bottom edges below reduce to the smaller of the two edges. For example,
		// bounds 0..100 with a clip of 50..80 give 50..80.
		g.save(Canvas.CLIP_SAVE_FLAG);
		
		// intersect own bounds with the current clip
		g.clipRect(Math.max(left, left2), Math.max(top, top2),
				(Math.max(left, left2) + Math.min(left+width, left2+width2) - Math.max(left, left2)),
				(Math.max(top, top2) + Math.min(top + height, top2 + height2) - Math.max(top, top2)));

		
		if (mode == 2) 
			Painter.drawCenteredFilled(g, bitmap, left, top, width, height, false, 0);
		else
			Painter.drawTiledRect(g, bitmap, left, top, width, height);
		g.restore();
	}
}
