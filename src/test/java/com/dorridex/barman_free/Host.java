/*
 * Each Host owns one activity from creation to close. Tests drive it only through these methods,
 * wait with waitFor, and read Main's private state by reflection.
 */
package com.dorridex.barman_free;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.dorridex.ui.Button2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part: builds Main, gives the media player its sounds, calls the surface
 * callbacks that Robolectric's surface never calls, runs the main looper in real time and
 * delivers input as Android does.
 */
final class Host {
	final ActivityController<Main> controller;
	final Main main;
	final SurfaceView surface;

	Host() {
		// Every media source reports a 1000 ms length and no preparation delay. This must be set
		// before the activity is built so that players created during setup find it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		surface = main.findViewById(R.id.SurfaceView01);
		main.surfaceCreated(surface.getHolder());
	}

	/**
	 * Runs queued main-looper work, sleeps 10 ms, and repeats until ms of wall time have passed;
	 * the do-while makes even idle(0) run the looper once.
	 */
	void idle(final long ms) {
		final long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Turns interrupts into an unchecked exception so callers need no throws clause.
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Idles until the condition holds; false when it did not within ms. */
	boolean waitFor(final BooleanSupplier condition, final long ms) {
		// The condition is checked before each 20 ms idle, so one that already holds returns true
		// without running the looper. The deadline may be overshot by about one idle step.
		final long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(20);
		}
		return true;
	}

	boolean onMenu() {
		// True only when the menu scene is among the renderer's layers and is also the key
		// listener.
		return main.renderer.getLayers().contains(main.menuScene) && main.keyListener == main.menuScene;
	}

	Host toMenu() {
		// Waits up to 8 s, enough for the start splashes, and returns this so a new Host can chain
		// toMenu.
		if (!waitFor(this::onMenu, 8000)) {
			throw new AssertionError("no menu");
		}
		return this;
	}

	/** Starts a new game from the menu with the centre key, as a player does. */
	GameScreen newGame() {
		toMenu();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Waits up to 3 s for the game to be running, unpaused and receiving keys, or fails.
		if (!waitFor(() -> main.game.running && !main.game.paused && main.keyListener == main.game, 3000)) {
			throw new AssertionError("no game");
		}
		return main.game;
	}

	boolean shows(final Class<?> layer) {
		// Iterates over a copy because the layer list may change while the looper and timers run.
		for (final Object o : new ArrayList<Object>(main.renderer.getLayers())) {
			if (layer.isInstance(o)) {
				return true;
			}
		}
		return false;
	}

	List<String> labels() {
		final List<String> labels = new ArrayList<String>();
		// Reads the menu scene's private items list and each item's text field by name, so
		// renaming either field breaks these helpers.
		for (final Object item : new ArrayList<Object>((List<?>) field(main.menuScene, "items"))) {
			labels.add((String) field(item, "text"));
		}
		return labels;
	}

	void tapItem(final String label) {
		for (final Object item : new ArrayList<Object>((List<?>) field(main.menuScene, "items"))) {
			if (label.equals(field(item, "text"))) {
				// Taps 10 px right of and 5 px below the item's top-left corner so the touch lands
				// inside it.
				tap(((Button2) item).getLeft() + 10, ((Button2) item).getTop() + 5);
				return;
			}
		}
		throw new AssertionError("no item " + label);
	}

	MediaPlayer sound(final String id) {
		// The game's private sounds map is keyed by resource path such as /sounds/bg.mid; an
		// unknown key gives null.
		return (MediaPlayer) ((Map<?, ?>) field(main.game, "sounds")).get(id);
	}

	static Object field(final Object target, final String name) {
		// Walks up the class hierarchy until some class declares the field, and throws
		// IllegalArgumentException with the name when none does.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				final Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	void key(final int code) {
		// A press followed by a release, both through Main, makes one key stroke.
		main.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		main.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	void touch(final int action, final int x, final int y) {
		// Down time and event time are 0 with no meta state; x and y are surface pixels.
		main.onTouch(surface, MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(final int x, final int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void close() {
		// Takes the activity through pause, stop and destroy in that order.
		controller.pause().stop().destroy();
	}
}
