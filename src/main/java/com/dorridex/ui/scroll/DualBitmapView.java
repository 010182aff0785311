package com.dorridex.ui.scroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.dorridex.render.Painter;
import com.dorridex.render.Sprite;

/**
 * Horizontal bar made of a left cap, a tiled centre and a mirrored right cap, all centred
 * vertically.
 */
public final class DualBitmapView extends BaseWidget implements Sprite {
	
	private Bitmap centerBitmap;

	private Bitmap capBitmap;
	
	public DualBitmapView(Bitmap capBitmap, Bitmap centerBitmap) {
		this.centerBitmap = centerBitmap;
		this.capBitmap = capBitmap;
	}
	
	@Override
	public final void draw(Canvas g) {
		g.save(Canvas.CLIP_SAVE_FLAG);
		g.clipRect(left, top, left + width, top + height);
		
		if (capBitmap != null)
			g.drawBitmap(capBitmap, left, top + height/2 - capBitmap.getHeight()/2, null);

		// The centre spans from left+capWidth to left+width-capWidth. Example: width 200 with a
		// 20-pixel cap tiles from left+20 to left+180. Without a cap it spans the whole width.
		final int capWidth = capBitmap != null ? capBitmap.getWidth() : 0;
		Painter.drawTiledHorizontal(g, centerBitmap, left + capWidth, left + width - capWidth, top + height/2 - centerBitmap.getHeight()/2);
	
		// right cap is the left cap mirrored horizontally
		Matrix matrix = new Matrix();
		// A scale of -1 on x mirrors the cap. createBitmap makes a new mirrored bitmap on every
		// draw.
		matrix.setScale(-1, 1);
		
		if (capBitmap != null) {
			Bitmap output = Bitmap.createBitmap(capBitmap, 0, 0,  
					capBitmap.getWidth(),  
					capBitmap.getHeight(), matrix, true);
			
			g.drawBitmap(output, 
					left + width - capBitmap.getWidth(), 
					top + height/2 - capBitmap.getHeight()/2, 
					null);
		}
		g.restore();
	}
}
