package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Last step of the start sequence; ads are set up only after the menu is shown.
 */
final class StartFinishTask extends TimerTask {

	final StartSequenceTask task;
	
	StartFinishTask(final StartSequenceTask task) {
		this.task = task;
	}
	
	@Override()
	public final void run() {
		// Clear the renderer
		task.main.renderer.clearLayers();
		
		task.main.startMusic();
		// After that return to menu
		task.main.returnToMenu();
		task.main.addAdView();
	}
}
