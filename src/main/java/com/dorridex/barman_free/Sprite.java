/*
 * Abstract base with a mutable top-left position, which starts at 0,0, and a size fixed by the
 * subclass constructor. setPosition places the sprite, and move shifts it by a delta.
 */
package com.dorridex.barman_free;

/**
 * Position and size of a sprite; TiledSprite draws it.
 */
public abstract class Sprite {

	private int x;

	private int y;

	private final int width;

	private final int height;

	protected Sprite(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Deltas are added without bounds checks, so x and y may go negative or past the screen.
	 */
	public final void move(final int dx, final int dy) {
		x += dx;
		y += dy;
	}

	// Nothing hides a sprite in this game.
	public final boolean isVisible() {
		return true;
	}
}
