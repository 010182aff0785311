/*
 * Each run moves the glass once; when its right edge, measured with the empty-glass bitmap width,
 * reaches the screen width, it breaks the glass, plays the glass sound if enabled and cancels
 * itself.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Slides an uncaught empty glass on to the right edge of the screen, where it breaks.
 */
final class HitEffectTask extends TimerTask {

	final GameScreen game;

	final MovingPoint glass;

	HitEffectTask(final GameScreen game, final Object glass) {
		this.game = game;
		// The cast throws ClassCastException unless the argument is a MovingPoint.
		this.glass = (MovingPoint) glass;
	}

	@Override
	public final void run() {
		glass.move();
		if (glass.x + game.beerEmptyBitmap.getWidth() >= game.width) {
			glass.broken = true;
			if (game.soundEnabled) {
				GameScreen.playSoundEffect(game, "/sounds/glass.mp3");
			}
			cancel();
		}
	}
}
