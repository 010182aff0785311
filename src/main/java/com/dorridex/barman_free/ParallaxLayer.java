/*
 * Draws a scenery block from five bitmaps: a fill area, a strip of edge tiles, a floor row ending
 * in a right cap, and a last cap past the right edge. On the first draw the tiled parts are
 * rendered once into three cached bitmaps sized from width, height and extraWidth; later size
 * changes do not rebuild them, so setSize and setExtraWidth must come first. Each draw clips to
 * the layer plus its extra width and stacks buffer, edge strip, floor, right cap and last cap,
 * later ones on top.
 */
package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorridex.render.Layer;
import com.dorridex.render.Painter;

public final class ParallaxLayer implements Layer
{
	private Bitmap lastCap, floor, rightCap, edgeTile, fill;
	private int width, height, x, y, extraWidth, extraHeight;
	private boolean built = false;
	
	private Bitmap leftPart, middlePart, buffer;
	

	
	public ParallaxLayer (Bitmap lastCap, Bitmap floor, 
			Bitmap rightCap, Bitmap edgeTile, Bitmap fill)
	{
		this.lastCap = lastCap;
		this.floor = floor;
		this.rightCap = rightCap;
		this.edgeTile = edgeTile;
		this.fill = fill;
		
		leftPart = null;
		middlePart = null;
		buffer = null;
	}
	
	@Override
	public final void draw (Canvas cvs)
	{
		if (!built)
		{
			// Example: width 300, extraWidth 100, right cap 40 wide: floor 260 wide, edge strip
			// 130 wide drawn from x + 270, 30 pixels inside the layer, fill 400 wide. A width or
			// height at or below zero makes createBitmap throw.
			leftPart = Bitmap.createBitmap (width - rightCap.getWidth (), floor.getHeight (), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas (leftPart);
			Painter.drawTiledHorizontal (canvas, floor, 0, width - rightCap.getWidth (), 0);
			
			middlePart = Bitmap.createBitmap (extraWidth + 30, edgeTile.getHeight (), Bitmap.Config.ARGB_8888);
			canvas.setBitmap (middlePart);
			Painter.drawTiledRect (canvas, edgeTile, 0, 0, extraWidth + 30, edgeTile.getHeight ());
			
			buffer = Bitmap.createBitmap (width + extraWidth, height - edgeTile.getHeight (), Bitmap.Config.ARGB_8888);
			canvas.setBitmap (buffer);
			Painter.drawTiledRect (canvas, fill, 0, 0, 
					width + extraWidth, height - edgeTile.getHeight ());
			
			built = true;
		}
		
		// save and restore bracket the clip so it does not reach later drawing.
		cvs.save (Canvas.CLIP_SAVE_FLAG);
		cvs.clipRect (x, y, x + width + extraWidth, y + height);
		
		cvs.drawBitmap (buffer, x, y, null);
		cvs.drawBitmap (middlePart, x + width - 30, y + height - edgeTile.getHeight (), null);
		cvs.drawBitmap (leftPart, x, y + height - floor.getHeight (), null);
		cvs.drawBitmap (rightCap, x + width - rightCap.getWidth (), y + height - floor.getHeight (), null);
		
		cvs.drawBitmap (lastCap, x + width + extraWidth - lastCap.getWidth (), 
				y + height - extraHeight / 2 - (lastCap.getHeight () * 4) / 5, null);
		
		cvs.restore ();
	}
	
	public final void setY (int y)
	{
		// setY also resets x to 0; nothing else here sets x.
		x = 0;
		this.y = y;
	}
	
	public final void setSize (int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public final int getHeight ()
	{
		return height;
	}
	
	public final int getWidth ()
	{
		return width;
	}
	
	public final int getX ()
	{
		return x;
	}
	
	public final int getY ()
	{
		return y;
	}
	
	
	/**
	 * Sets how much extra width is drawn to the right of the layer's width
	 * @param extraWidth extra width in pixels
	 */
	public final void setExtraWidth (int extraWidth)
	{
		this.extraWidth = extraWidth;
	}
	
	
	/**
	 * Sets the extra height used to place the last cap bitmap
	 * @param extraHeight extra height in pixels
	 */
	public final void setExtraHeight (int extraHeight)
	{
		this.extraHeight = extraHeight;
	}

}
