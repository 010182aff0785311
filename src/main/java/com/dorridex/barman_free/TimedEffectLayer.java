package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorridex.render.Layer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

// Class for animated effects that appear and vanish
public final class TimedEffectLayer implements Layer {

	// Hide timeouts
	public static int showDelay = 4000;
	/**
	 * Both delays count from addEffect and are read there, so changing them affects only later
	 * effects.
	 */
	public static int hideDelay = 6000;

	// Frames
	private Bitmap coinBitmap;
	private Bitmap billBitmap;

	// Timer
	private Timer timer;

	// Boxes for rendering
	private Vector effects;

	// Pending tasks
	Vector pendingTasks;

	// Constructing layer of bitmap items
	public TimedEffectLayer(final Bitmap coinBitmap, final Bitmap billBitmap) {
		this.coinBitmap = coinBitmap;
		this.billBitmap = billBitmap;
		effects = new Vector(50);
		pendingTasks = new Vector(10);
	}

	// Gets number of effects
	public final synchronized int getCount() {
		return effects.size();
	}

	// Gets one effect
	public final synchronized Coin getEffect(final int index) {
		// An index at or past the end gives null; a negative one still throws.
		return index >= effects.size() ? null : (Coin) effects.elementAt(index);
	}

	// Cancel delayed tasks
	public final void cancelPending() {
		// Stops the hide and remove tasks still waiting; any Throwable raised here is ignored.
		try {
			for (int i = 0; i < pendingTasks.size(); i++) {
				final TimerTask task = (TimerTask) pendingTasks.elementAt(i);
				task.cancel();
			}
			pendingTasks.removeAllElements();
		} catch (final Throwable t) {
		}
	}

	// Rendering all effects; inactive ones blink
	public final synchronized void draw(final Canvas canvas) {
		for (int i = 0, n = effects.size(); i < n; i++) {
			final Coin item = (Coin) effects.elementAt(i);
			// State 1 is drawn on every paint; any other state only on alternate paints, so the
			// effect blinks.
			if (item.state == 1) {
				canvas.drawBitmap(item.type == 0 ? coinBitmap : billBitmap,
						item.x, item.y, null);
			} else {
				if (item.skipFrame) {
					item.skipFrame = false;
				} else {
					canvas.drawBitmap(item.type == 0 ? coinBitmap : billBitmap,
							item.x, item.y, null);
					item.skipFrame = true;
				}
			}
		}
	}

	// Adds effect to the list
	public final synchronized void addEffect(final Coin effect) {
		effects.addElement(effect);
		final TimerTask inactiveTask = new HideEffectTask(this, effect);
		// Shown steadily for showDelay ms, then blinks until it is removed hideDelay ms after
		// adding, e.g. 4000 and 6000. setTimer must be called first.
		timer.schedule(inactiveTask, showDelay);
		final TimerTask removeTask = new RemoveEffectTask(this, effect);
		timer.schedule(removeTask, hideDelay);
		// Kept so cancelPending can stop them; each task removes itself from this list once it
		// runs.
		pendingTasks.addElement(inactiveTask);
		pendingTasks.addElement(removeTask);
	}

	// Removes item
	public final synchronized void removeEffect(final Coin effect) {
		effects.removeElement(effect);
	}

	// Removes all effects
	public final synchronized void clear() {
		// Only the effects are dropped; their pending tasks still run unless cancelPending is
		// called.
		effects.removeAllElements();
	}

	// Sets timer used for tasks
	public final void setTimer(final Timer timer) {
		this.timer = timer;
	}
}
