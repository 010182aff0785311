/*
 * Callback interface with a single no-argument notification, onDone.
 */
package com.dorridex.barman_free;

public interface VoidCallback {
	public void onDone();
}
