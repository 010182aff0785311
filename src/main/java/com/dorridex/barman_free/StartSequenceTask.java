/*
 * Starts the intro: shows the splash layer, starts music, and schedules StartFinishTask 2000
 * milliseconds later to go on to the menu.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class StartSequenceTask extends TimerTask {
	
	final Main main; 
	
	StartSequenceTask(final Main main) {
		this.main = main;
	}
	
	@Override()
	public final void run() {
		main.renderer.clearLayers();
		main.renderer.addLayer(new StartSequenceLayer(this));
		main.startMusic();
		main.timer.schedule(new StartFinishTask(this), 2000L);
	}
}
