/*
 * Timer task that returns a WalkingSprite from state 2 to state 0 and its frame, then clears
 * resetTask.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class StateResetTask extends TimerTask {

	final WalkingSprite sprite;

	StateResetTask(final WalkingSprite sprite) {
		this.sprite = sprite;
	}

	@Override()
	public final void run() {
		// Locks on the sprite, as its synchronized setState does, so this check and reset cannot
		// interleave with a state change.
		synchronized (sprite) {
			if (sprite.state == 2) {
				sprite.state = 0;
				sprite.setFrame(sprite.state);
			}
			sprite.resetTask = null;
		}
	}

}
