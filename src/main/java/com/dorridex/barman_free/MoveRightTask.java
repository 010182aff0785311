/*
 * Repeating timer step that walks a WalkingSprite 8 pixels right per tick toward targetX, then
 * snaps it to the target and stops.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class MoveRightTask extends TimerTask {
	
	final WalkingSprite sprite;
	
	MoveRightTask(final WalkingSprite sprite) {
		this.sprite = sprite;
	}

	@Override()
	public final void run() {
		if (sprite.moveTask != null) {
			sprite.nextFrame();
			// The right edge plus the 8 pixel step and a 5 pixel margin must stay left of targetX.
			// For example, with x 100, width 40 and target 160: 153 < 160 moves to 108, then 161
			// fails and the sprite snaps to x 120.
			if (sprite.getX() + sprite.getWidth()
					+ 8 + 5 < sprite.targetX) {
				sprite.move(8, 0);
				if (sprite.listener != null) {
					sprite.listener.onMoved(sprite);
				}
			} else {
				sprite.setPosition(sprite.targetX - sprite.getWidth(), sprite.getY());
				sprite.stopMovement();
			}
		}
	}
}
