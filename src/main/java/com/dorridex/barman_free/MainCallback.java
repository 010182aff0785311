package com.dorridex.barman_free;

import com.dorridex.ui.Task;

/**
 * Task that makes main exit when run.
 */
final class MainCallback implements Task {
	
	final Main main;
	
	MainCallback(final Main main) {
		this.main = main;
	}
	
	@Override()
	public final void run() {
		main.exitApp();		
	}

}
