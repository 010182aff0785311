/*
 * Render layer that draws Main's splashCompanyBitmap centered, using Main's current screenWidth
 * and screenHeight on every draw.
 */
package com.dorridex.barman_free;

import android.graphics.Canvas;

import com.dorridex.render.Layer;
import com.dorridex.render.Painter;

final class MainCanvasLayer implements Layer {
	
	final Main main;
	
	MainCanvasLayer(final Main main) {
		this.main = main;
	}
	
	@Override()
	public final void draw(final Canvas canvas) {
		Painter.drawCentered(canvas, main.splashCompanyBitmap,
				main.screenWidth, main.screenHeight);
	}

}
