/*
 * Draws a horizontal bar inside the widget's bounds. An optional start cap sits at the left edge
 * and an optional end cap at the right edge. The middle bitmap is tiled across the span between
 * them, and each piece is centred vertically in the widget height.
 */
package com.dorridex.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorridex.ui.scroll.BaseWidget;

public final class Bar extends BaseWidget implements Sprite {

	private Bitmap middleImage;
	private Bitmap endImage;
    private Bitmap startImage;
    
	public Bar(Bitmap middleImage, Bitmap startImage, Bitmap endImage) {
		this.middleImage = middleImage;
		this.endImage = endImage;
        this.startImage = startImage;
	}
	
    @Override
    public final void draw(Canvas canvas) {
		// Pushes a clip so nothing spills outside the widget; the restore at the end pops it.
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(left, top, left + width, top + height);
		
		if(this.startImage != null)
			canvas.drawBitmap(startImage, left, top + (height / 2) - (startImage.getHeight() / 2), null);
		
		// A missing cap takes no room.
		int startX = left + (startImage != null ? startImage.getWidth() : 0);
		// middleImage is required: it is dereferenced here, and Painter rejects a null image.
		int startY = top + (height / 2) - (middleImage.getHeight() / 2);
		int endX = left + width - (endImage != null ? endImage.getWidth() : 0);
		
		Painter.drawTiledHorizontal(canvas, middleImage, startX, endX, startY);

		if(endImage != null)
			canvas.drawBitmap(endImage, left + width - endImage.getWidth(), top + (height / 2) - (endImage.getHeight() / 2), null);
		
		canvas.restore();
    	
    }
    
}
