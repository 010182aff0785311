package com.dorridex.barman_free;

import java.util.TimerTask;

final class ResetTask extends TimerTask {
    ResetTask(ThrowSprite p, ThrowSprite sprite) {
        this.p = p;
        this.sprite = sprite;
    }

    final ThrowSprite p;
    final ThrowSprite sprite;

    // returns the sprite to its idle state once the throw delay has passed
    @Override
    public final void run() {
        // Runs on the Timer's thread; the sprite is back in state 1 before the listener hears of
        // it.
        p.state = 1;
        p.setFrameMap(ThrowSprite.IDLE_FRAMES);
        if (p.listener != null) {
            p.listener.onSelected(sprite);
        }
        // Cleared so a later cancelTask has nothing left to cancel.
        p.pendingTask = null;
    }
}
