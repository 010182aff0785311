/*
 * Repeating timer step that advances a WalkingSprite's walk frame, moves it 8 pixels left, and
 * notifies its listener after each move.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class MoveLeftTask extends TimerTask {
	
	final WalkingSprite sprite;
	
	MoveLeftTask(final WalkingSprite sprite) {
		this.sprite = sprite;
	}

	@Override()
	public final void run() {
		// A null moveTask means movement was stopped, so a tick that was already queued does
		// nothing.
		if (sprite.moveTask != null) {
			sprite.nextFrame();
			// For example, at x 8 the test 0 > 0 fails, so the sprite stays put, though its frame
			// still advances.
			if (sprite.getX() - 8 > 0) {
				sprite.move(-8, 0);	
				if (sprite.listener != null) {
					sprite.listener.onMoved(sprite);
				}
			}
		}
	}
}
