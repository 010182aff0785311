package com.dorridex.barman_free;

import java.util.TimerTask;

final class ResetTask extends TimerTask {
    ResetTask(ThrowSprite sprite) {
        this.sprite = sprite;
    }

    final ThrowSprite sprite;

    // returns the sprite to its idle state once the throw delay has passed
    @Override
    public final void run() {
        // Runs on the Timer's thread; the sprite is back in state 1 before the listener hears of
        // it.
        sprite.state = 1;
        sprite.setFrameMap(ThrowSprite.IDLE_FRAMES);
        if (sprite.listener != null) {
            sprite.listener.onSelected(sprite);
        }
        // Cleared so a later cancelTask has nothing left to cancel.
        sprite.pendingTask = null;
    }
}
