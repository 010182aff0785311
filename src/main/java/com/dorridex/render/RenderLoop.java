/*
 * Runs a drawing thread that composes registered layers into an offscreen bitmap, then copies it,
 * scaled to fill, onto a SurfaceHolder's canvas. The thread starts in the constructor and sleeps
 * until startRendering, which needs setSurfaceHolder to have been called first. pauseRendering
 * stops the loop after the current frame, and shutdown ends the thread. Layer changes go through
 * synchronized methods that refresh an array snapshot, and the frame loop reads that snapshot.
 */
package com.dorridex.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import java.util.Vector;

public final class RenderLoop implements LayerHost, Runnable {

	private Vector layers;
    /**
     * Copy of layers taken on each add or clear. Vector.copyInto throws if there are more than
     * 1000 layers.
     */
    private Object[] layerSnapshot;
    /**
     * Number of valid entries in layerSnapshot; slots beyond it may still hold old layers and are
     * not drawn.
     */
    private int layerCount;
	
	private Bitmap background;	
	private Canvas backCanvas;
	
	private Canvas lockedCanvas;
	
	private SurfaceHolder surfaceHolder;
	
	private Thread thread;

	private boolean running;
	private boolean rendering;
	
	/**
	 * Area of the back buffer that is cleared to black each frame. Until setSize is called it is 0
	 * by 0, so nothing is cleared.
	 */
	private int width;
	private int height;
	
    /**
     * backBuffer becomes the offscreen target that all layers draw into. The thread starts here,
     * before any surface is set, and waits for startRendering.
     */
    public RenderLoop(Bitmap backBuffer) {
        this.layers = new Vector();
        this.layerSnapshot = new Object[1000];
        this.lockedCanvas = null;
        
        this.background = backBuffer;
        this.backCanvas = new Canvas(background);
        
        this.surfaceHolder = null;
        
        this.thread = new Thread(this);
        this.rendering = false;
        
        this.running = true;
        
        this.thread.start();
    }
	
    private final void snapshotLayers() {
        this.layerCount = this.layers.size();
        this.layers.copyInto(this.layerSnapshot);
    }
    
    public final void setSurfaceHolder(SurfaceHolder surface) {
    	surfaceHolder = surface;
    }
    
    public final void setSize(int width, int height) {
    	this.width = width;
    	this.height = height;
    }

    @Override
    public synchronized final void addLayer(Layer layer) {
        layers.addElement(layer);
        snapshotLayers();
    }

    /**
     * Returns the live Vector, not the snapshot. Editing it directly does not change what is drawn
     * until the next add or clear.
     */
    public synchronized final Vector getLayers() {
        return layers;
    }

    @Override
    public synchronized final void clearLayers() {
        layers.removeAllElements();
        snapshotLayers();
    }

    public synchronized final void startRendering() {
    	if(surfaceHolder == null)
    		throw new IllegalStateException("SurfaceHolder cannot be null");
    	
        rendering = true;
        // Wakes the thread if it is waiting for rendering to start.
        notify();
    }

    public synchronized final void pauseRendering() {
    	rendering = false;
    }

    public synchronized final void shutdown() {
        // Clearing both flags and notifying lets the thread leave the frame loop and then the
        // outer loop.
        running = false;
        pauseRendering();
        notify();
    }

    @Override
    public final void run() {
        while (running) {
        	RectF destRect;
            synchronized (this) {
            	
                if (!rendering) {
                    try {
                        wait();
                    }
                    catch (InterruptedException ex) {}
                }
                // The destination rectangle is rebuilt from the surface size once per start, so a
                // surface resize is picked up only after a pause and restart.
                destRect = null;
            }

            while (rendering) {
                Paint paint = new Paint();
        		paint.setColor(Color.BLACK);
        		paint.setStyle(Paint.Style.FILL);
        		
        		backCanvas.drawRect(0, 0, width, height, paint);
        		
                // Layers draw in the order they were added, so later ones land on top.
                for (int i = 0; i < layerCount; i++) {
                    Layer layer = (Layer) layerSnapshot[i];
                    if (layer != null) {
                        layer.draw(backCanvas);
                    }
                }
                
        		// lockCanvas can return null; that frame is then drawn offscreen but never shown.
        		lockedCanvas = surfaceHolder.lockCanvas(null);
        		
        		if(lockedCanvas != null) {
            		if(destRect == null) {
            			destRect = new RectF(0, 0, lockedCanvas.getWidth(), lockedCanvas.getHeight());
            		}
            		
    				lockedCanvas.drawBitmap(background, null, destRect, null);        		
            		surfaceHolder.unlockCanvasAndPost(lockedCanvas);
        		}
                
                synchronized (this) {
                    try {
                        // Waits up to 20 ms between frames; a notify from startRendering or
                        // shutdown ends the wait early.
                        wait(20L);
                    }
                    catch (InterruptedException ex) {}
                }
            }
        }
    }

}
