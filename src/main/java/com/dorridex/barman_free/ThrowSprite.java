/*
 * A tiled sprite that moves through numbered states. It starts in state 1, looping frames 0 and 1
 * while drifting by speed. start switches to state 3, shows frame 2 and slides left, and it
 * schedules a ResetTask that returns the sprite to state 1 after DELAY_MS and notifies the
 * listener. setTimer must be called before start.
 */
package com.dorridex.barman_free;

import android.graphics.Bitmap;

import java.util.Timer;
import java.util.TimerTask;

import com.dorridex.render.Layer;

public final class ThrowSprite extends TiledSprite implements Layer {
    private int speed;
    int state;
    private boolean moving;
    private Timer timer;
    public static int DELAY_MS = 2250;
    private int tickCount;
    ItemSelectListener listener;
    TimerTask pendingTask;
    private boolean hitPending;
    /**
     * This is public because ResetTask restores these frames when a throw ends.
     */
    public static final int[] IDLE_FRAMES = { 0, 1 };
    private static final int[] THROW_FRAMES = { 4, 5, 6 };

    public ThrowSprite(Bitmap image, int width, int height) {
        super(image, width, height);
        this.state = 1;
        setFrameMap(IDLE_FRAMES);
        moving = false;
        tickCount = 0;
        pendingTask = null;
    }

    public final void start() {
        setFrameMap(null);
        state = 3;
        setFrame(2);
        moving = true;
        // A null timer throws here. The task is kept so that cancelTask can stop the reset.
        timer.schedule(pendingTask = new ResetTask(this), DELAY_MS);
    }

    public final boolean isReady() {
        if (state == 1)
            return true;
        if (state == 5 && hitPending)
            return true;
        return false;
    }

    public final boolean isMoving() {
        return moving;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final void cancelTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = null;
    }

    public final void tick() {
        switch (state) {
        case 1:
        case 2:
        case 4:
            // Steps the frame only on even ticks: ticks 0, 2 and 4 advance it, while ticks 1 and 3
            // do not.
            if (tickCount++ % 2 == 0) {
                nextFrame();
            }
            move(speed, 0);
            break;

        case 3:
            // Moves left by speed, but never less than 2 per tick: speed 5 gives -5, speed 0
            // gives -2. Other states don't move.
            move(-Math.max(speed, 2), 0);
            break;
        }
    }

    public final void setTimer(Timer t) {
        timer = t;
    }

    public final void setListener(ItemSelectListener l) {
        listener = l;
    }
}
