/*
 * Decrements miniGameTime on each run; at zero or below it cancels itself first, so this task
 * calls endMiniGame at most once.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Counts the minigame time down once a second; at 0 the minigame ends.
 */
final class MiniTimeTask extends TimerTask {

	final GameScreen game;

	MiniTimeTask(final GameScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		game.miniGameTime--;
		if (game.miniGameTime <= 0) {
			cancel();
			game.endMiniGame();
		}
	}
}
