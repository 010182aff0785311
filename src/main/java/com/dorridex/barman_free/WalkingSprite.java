package com.dorridex.barman_free;

import android.graphics.Bitmap;

import com.dorridex.render.Layer;

import java.util.Timer;
import java.util.TimerTask;

// Bartender walking sprite
public final class WalkingSprite extends TiledSprite implements Layer {

	// Walking animation frames
	public final static int[] walkFrames = new int[] { 3, 4 };

	// Timer instance
	private Timer timer;

	// Current sprite state
	int state;

	// Reset task
	TimerTask resetTask;

	// Motion task
	TimerTask moveTask;

	// Target x coordinate to stop when moving
	int targetX;

	// Orientation used while walking
	private int phase;

	// Start position of bartender sprite
	private int startX, startY;
	
	// Move listener
	SpriteMoveListener listener;

	// Constructor
	public WalkingSprite(final Bitmap frames, final int tileWidth,
			final int tileHeight) {
		// Starts in state 0 with no listener; setTimer must be called before setState(2) or any
		// walk, which schedule on it.
		super(frames, tileWidth, tileHeight);
		state = 0;
		listener = null;
	}

	// Sets sprite state; walking state falls back to standing after a delay
	public final synchronized void setState(final int newState) {
		state = newState;

		if (newState == 2) {
			// State 2 lasts 200 ms, then the reset task sets it back to 0 if nothing else was set
			// meanwhile.
			timer.schedule(resetTask = new StateResetTask(this), 200L);
		} else {
			if (resetTask != null) {
				// Any other state cancels a pending reset so it cannot fire later.
				resetTask.cancel();
			}
		}
		setFrame(state);
	}

	// Sets timer used by sprite
	public final void setTimer(final Timer timer) {
		this.timer = timer;
	}

	// Resets sprite movement or state changes
	public final synchronized void reset() {
		if (resetTask != null) {
			resetTask.cancel();
		}
		resetTask = null;
		if (moveTask != null) {
			moveTask.cancel();
		}
		moveTask = null;
		state = 0;
		setFrameMap(null);
		setOrientation(0);
		setFrame(state);
		setPosition(startX, startY);
	}

	// Sets target x coordinate to check when moving in and out
	public final void setTargetX(final int target) {
		targetX = target;
	}
	
	// Checks if sprite has reached target
	public final boolean reachedTarget() {
		// True once the right edge is at or past targetX.
		return getX() + getWidth() >= targetX; 
	}

	// Sets start position of bartender
	public final void setStartPosition(final int x, final int y) {
		startX = x;
		startY = y;
	}

	// Starts moving left
	public final void startMoving() {
		// Cancels any current walk and undoes its mirroring before a new one starts.
		stopMovement();

		setFrameMap(walkFrames);
		setFrame(0);
		phase = 0;
		setOrientation(0);
		// Ticks every 42 ms until stopMovement, reset or cancelTasks cancels it.
		timer.schedule(moveTask = new MoveLeftTask(this), 0L, 42);
	}

	// Starts moving right towards the target
	public final void startReturning() {
		stopMovement();

		// Nothing starts when the sprite is already at the target.
		if (!reachedTarget()) {
			setFrameMap(walkFrames);
			setFrame(0);
			phase = 2;
			setOrientation(2);
			// With the anchor at 0,0, setOrientation(2) moves the sprite one width left; this puts
			// it back.
			move(getWidth(), 0);
			timer.schedule(moveTask = new MoveRightTask(this), 0L, 42);	
		}
	}

	// Stops all movement interrupting motion task
	public final synchronized void stopMovement() {
		if (moveTask != null) {
			moveTask.cancel();
		}
		moveTask = null;
		setFrameMap(null);
		setOrientation(0);
		if (phase == 2) {
			// Leaving orientation 2 just moved the sprite one width right; this cancels that.
			move(-getWidth(), 0);		
		}
		phase = 0;

		// Within one 8 px step plus 5 px of targetX, the right edge snaps onto it. Example: width
		// 40, targetX 200, x 150 gives 203 >= 200, so x becomes 160.
		if (getX() + getWidth() + 8 + 5 >= targetX) {
			setPosition(targetX - getWidth(), getY());
		}
		state = 0;
		setFrame(state);
	}

	// Cancels tasks and resets state
	public final synchronized void cancelTasks() {
		if (resetTask != null) {
			resetTask.cancel();
		}
		resetTask = null;
		if (moveTask != null) {
			moveTask.cancel();
		}
		moveTask = null;
		state = 0;
		setFrameMap(null);
		setOrientation(0);
		setFrame(state);
	}

	// Gets state
	public final synchronized int getState() {
		return state;
	}
	
	// Sets listener
	public final void setListener(final SpriteMoveListener listener) {
		this.listener = listener;
	}
	
}
