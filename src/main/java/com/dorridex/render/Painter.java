/*
 * Static helpers that paint bitmaps onto a canvas. They tile one image along a strip or over a
 * rectangle, or centre an image over an optional solid fill. The tiling helpers push a clip that
 * is the overlap of the canvas's current clip and the target area. They then draw whole tiles from
 * the start corner, let the clip trim the last partial tiles, and pop the clip.
 */
package com.dorridex.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Painter {

    private static double[] scratchValues;

    static {
        scratchValues = new double[3];
    }

    /**
     * Tiles image rightwards from startX in steps of its width while startX < endX. With a
     * 16-pixel image, startX 10 and endX 45, tiles land at 10, 26 and 42, and the third tile is
     * cut at 45. A null image throws NullPointerException.
     */
    public static void drawTiledHorizontal(Canvas canvas, Bitmap image, int startX, int endX, int y) {
        if(image == null)
        	throw new NullPointerException();
        
        Rect clip = canvas.getClipBounds();
        int clipX = clip.left;
        int clipY = clip.top;
        int clipWidth = clip.right - clip.left;
        int clipHeight = clip.bottom - clip.top;
        int rightEdge = endX;

        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(
        		Math.max(startX, clipX), 
        		Math.max(y, clipY),
        		Math.min(rightEdge, clipX + clipWidth), 
        		Math.max(y, clipY) + Math.min(image.getHeight(), clipHeight));

        while (startX < rightEdge) {
            canvas.drawBitmap(image, startX, y, null);
            startX += image.getWidth();
        }

        canvas.restore();
    }

    /**
     * Fills the rectangle column by column, restarting each column at y. The clip's right and
     * bottom edges reduce to the smaller of the target edge and the current clip edge.
     */
    public static void drawTiledRect(Canvas canvas, Bitmap image, int x, int y, int width, int height) {
        Rect clip = canvas.getClipBounds();
        int clipX = clip.left;
        int clipY = clip.top;
        int clipWidth = clip.right - clip.left;
        int clipHeight = clip.bottom - clip.top;
        
        int rightEdge = x + width;
        int bottomEdge = y + height;
        int startY = y;

        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(
    		Math.max(x, clipX),
    		Math.max(y, clipY),
    		Math.max(x, clipX) + Math.min(x + width, clipX + clipWidth) - Math.max(x, clipX),
    		Math.max(y, clipY) + Math.min(y + height, clipY + clipHeight) - Math.max(y, clipY));

        // Without an image nothing is drawn.
        while (image != null && x < rightEdge) {
            while (y < bottomEdge) {
            	if(image != null)
            		canvas.drawBitmap(image, x, y, null);
                
                y += image.getHeight();
            }
            x += image.getWidth();
            y = startY;
        }

        canvas.restore();
    }

    /**
     * Centres image in a width-by-height area at the origin over black.
     */
    public static void drawCentered(Canvas canvas, Bitmap image, int width, int height) {
        drawCenteredFilled(canvas, image, 0, 0, width, height, true, Color.BLACK);
    }
    
    /**
     * With fill set, paints the whole rectangle in color first. The image is then centred using
     * integer halves, so an odd size difference leaves one pixel more on one side.
     */
    public static void drawCenteredFilled(Canvas canvas, Bitmap image, int x, int y, int width, int height, boolean fill, int color) {
    	if(fill) {
            Paint paint = new Paint();
    		paint.setColor(color);
    		paint.setStyle(Paint.Style.FILL);
    		
    		canvas.drawRect(x, y, x + width, y + height, paint);
    	}
    	
    	canvas.drawBitmap(image, x + (width / 2) - (image.getWidth() / 2), y + (height / 2) - (image.getHeight() / 2), null);
    }

}
