/*
 * Render layer for the start sequence that draws Main's splashBitmap centered, reaching Main
 * through its StartSequenceTask.
 */
package com.dorridex.barman_free;

import android.graphics.Canvas;

import com.dorridex.render.Layer;
import com.dorridex.render.Painter;

final class StartSequenceLayer implements Layer {

	final StartSequenceTask task;
	
	StartSequenceLayer(final StartSequenceTask task) {
		this.task = task;
	}
	
	@Override()
	public final void draw(final Canvas canvas) {
		Painter.drawCentered(canvas, task.main.splashBitmap,
				task.main.screenWidth, task.main.screenHeight);
	}
	
}
