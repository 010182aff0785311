/*
 * Contract for anything RenderLoop paints onto its back buffer each frame.
 */
package com.dorridex.render;

import android.graphics.Canvas;

public interface Layer {
    
	public abstract void draw(Canvas canvas);

}
