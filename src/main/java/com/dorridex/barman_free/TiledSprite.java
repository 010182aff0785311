package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Sprite drawn from one tile of a sheet bitmap. Tiles are numbered row by row from 0 to
 * rows*columns-1; an optional frame map chooses the tiles an animation uses.
 */
public class TiledSprite extends Sprite {

	// Bitmap containing sprite frames
	private Bitmap sheet;

	// Sheet columns
	private int columns;

	// Sheet rows
	private int rows;

	// Current frame number
	private int frameIndex;

	// Animation frame map
	private int[] frameMap;

	// Orientation flag
	private int orientation;

	// X coordinate of anchor point
	private int anchorX;

	// Y coordinate of anchor point
	private int anchorY;

	// Width of a single sprite tile
	private int tileWidth;

	// Height of a single sprite tile
	private int tileHeight;

	// Collision rectangle offsets
	private int posX;

	private int posY;

	// Constructs sprite and initializes data objects
	public TiledSprite(final Bitmap image) {
		// The whole bitmap becomes a single frame.
		this(image, image.getWidth(), image.getHeight());
	}

	// Constructing sprite splitting bitmap into tiles
	public TiledSprite(final Bitmap b, final int frameWidth,
			final int frameHeight) {
		super(frameWidth, frameHeight);
		// The sheet must split into whole tiles. Example: a 96x32 sheet with 32x32 tiles gives 3
		// columns and 1 row, while a 100 px wide one throws.
		if (b.getWidth() % frameWidth != 0 || b.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException();
		}
		sheet = b;
		columns = sheet.getWidth() / frameWidth;
		rows = sheet.getHeight() / frameHeight;
		posX = 0;
		posY = 0;
		tileWidth = frameWidth;
		tileHeight = frameHeight;
	}

	// Detects overlap of sprite and bitmap image
	public final boolean overlapsBitmap(final Bitmap b, final int x,
			final int y) {
		if (b == null) {
			throw new IllegalArgumentException();
		}
		// Invisible sprites never overlap anything.
		if (isVisible()) {
			return checkOverlap(b, x, y);
		} else {
			return false;
		}
	}

	// Determines overlapping of two sprites
	public final boolean overlapsSprite(final TiledSprite sprite) {
		if (sprite == null) {
			throw new NullPointerException();
		}
		if (sprite.isVisible()) {
			if (isVisible()) {
				return checkOverlap(sprite, 0, 0);
			}
		}
		return false;
	}

	// Sets animation sequence
	public final void setFrameMap(final int[] sequence) {
		// Null returns to indexing tiles directly.
		if (sequence == null) {
			frameMap = null;
		} else {
			final int upperBound = rows * columns - 1;
			final int n = sequence.length;
			// Every entry must name an existing tile and an empty map throws. The array is kept as
			// given, so later edits to it take effect.
			if (n != 0) {
				for (int i = 0; i < n; i++) {
					final int element = sequence[i];
					if (element > upperBound || element < 0) {
						throw new ArrayIndexOutOfBoundsException();
					}
				}
				frameMap = sequence;
				frameIndex = 0;
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	// Sets current frame
	public final void setFrame(final int sequenceIndex) {
		// With a map the index is a position in the map, otherwise a tile number.
		final int n = frameMap == null ? rows * columns : frameMap.length;
		if (sequenceIndex < 0 || sequenceIndex >= n) {
			throw new IndexOutOfBoundsException();
		}
		frameIndex = sequenceIndex;
	}

	// Switches to next frame in the animation sequence
	public final void nextFrame() {
		final int sequenceIndex = frameIndex;
		final int n = frameMap == null ? rows * columns : frameMap.length;
		// Wraps to 0 after the last frame; with map {3, 4} the index goes 0, 1, 0, 1.
		if (sequenceIndex == n - 1) {
			frameIndex = 0;
		} else {
			frameIndex++;
		}
	}

	// Rendering current tile
	public final void draw(final Canvas canvas) {
		if (isVisible()) {
			final int frameNumber = frameMap == null ? frameIndex
					: frameMap[frameIndex];
			final int width = getWidth();
			final int height = getHeight();
			// Tile n is at column n % columns, row n / columns. Example: tile 4 with 3 columns and
			// 32 px tiles is cut at (32, 32).
			final int offsetX = (frameNumber % columns) * width;
			final int offsetY = height * (frameNumber / columns);

			final Matrix matrix = new Matrix();
			// Orientation codes 0 to 7 pick a mirror or rotation for the cut tile; any other value
			// throws.
			switch (orientation) {
			case 0:
				break;
			case 1:
				matrix.setScale(-1, 1);
				matrix.postRotate(180);
				break;
			case 2:
				matrix.setScale(-1, 1);
				break;
			case 3:
				matrix.setRotate(180);
				break;
			case 4:
				matrix.setScale(-1, 1);
				matrix.postRotate(270);
				break;
			case 5:
				matrix.setRotate(90);
				break;
			case 6:
				matrix.setRotate(270);
				break;
			case 7:
				matrix.setScale(-1, 1);
				matrix.postRotate(90);
				break;
			default:
				throw new IllegalArgumentException();
			}

			canvas.drawBitmap(Bitmap.createBitmap(sheet, offsetX,
					offsetY, width, height, matrix, true), getX(),
					getY(), null);
		}
	}

	// Sets the rendering transformation
	public final void setOrientation(final int transform) {
		// Setting the current orientation again neither moves the sprite nor throws.
		final int o1 = orientation;
		if (o1 != transform) {
			final int w = getWidth();
			final int h = getHeight();

			int ax1, ay1;
			switch (transform) {
			case 0:
				ax1 = anchorX;
				ay1 = anchorY;
				break;
			case 1:
				ax1 = w - anchorX;
				ay1 = h - anchorY;
				break;
			case 2:
				ax1 = w - anchorX;
				ay1 = anchorY;
				break;
			case 3:
				ax1 = anchorX;
				ay1 = h - anchorY;
				break;
			case 4:
				ax1 = h - anchorY;
				ay1 = anchorX;
				break;
			case 5:
				ax1 = h - anchorY;
				ay1 = w - anchorX;
				break;
			case 6:
				ax1 = anchorY;
				ay1 = anchorX;
				break;
			case 7:
				ax1 = anchorY;
				ay1 = w - anchorX;
				break;
			default:
				throw new IllegalArgumentException();
			}

			int ax2, ay2;
			switch (o1) {
			case 0:
				ax2 = anchorX;
				ay2 = anchorY;
				break;
			case 1:
				ax2 = w - anchorX;
				ay2 = h - anchorY;
				break;
			case 2:
				ax2 = w - anchorX;
				ay2 = anchorY;
				break;
			case 3:
				ax2 = anchorX;
				ay2 = h - anchorY;
				break;
			case 4:
				ax2 = h - anchorY;
				ay2 = anchorX;
				break;
			case 5:
				ax2 = h - anchorY;
				ay2 = w - anchorX;
				break;
			case 6:
				ax2 = anchorY;
				ay2 = anchorX;
				break;
			case 7:
				ax2 = anchorY;
				ay2 = w - anchorX;
				break;
			// An unknown current orientation leaves both position and orientation unchanged.
			default:
				return;
			}
			// Shifts by the difference between the anchor's old and new transformed spots. With
			// the anchor at 0,0 and width w, going from 0 to 2 moves by -w, and back again by +w.
			move(ax2 - ax1, ay2 - ay1);

			orientation = transform;
		}
	}

	// Checks bounding box overlap with another sprite or a bitmap placed
	// at the given coordinates
	private final synchronized boolean checkOverlap(final Object o,
			int x2, int y2) {
		// For a sprite argument the loop runs twice: this box goes into x1, y1, w1, h1, then the
		// other box into x2, y2, w2, h2. For a bitmap it runs once and x2, y2 are its position.
		int h2 = 0;
		int w2 = 0;
		int h1 = 0;
		int w1 = 0;
		int y1 = 0;
		int x1 = 0;
		boolean bFound = true;
		TiledSprite s1 = this;

		while (bFound) {
			final int rectX = s1.posY;
			final int rectY = s1.posX;
			final int w = s1.tileWidth;
			final int h = s1.tileHeight;

			// A zero-sized box never overlaps.
			if (w == 0 || h == 0) {
				return false;
			}
			int x, y, width, height;
			switch (s1.orientation) {
			case 0:
				x = s1.getX() + rectX;
				y = s1.getY() + rectY;
				width = w;
				height = h;
				break;
			case 1:
				x = s1.getX() + rectX;
				y = s1.getY() + (s1.getHeight() - rectY - 1) - h;
				width = w;
				height = h;
				break;
			case 2:
				x = s1.getWidth() - rectX - 1 + s1.getX() - w;
				y = s1.getY() + rectY;
				width = w;
				height = h;
				break;
			case 3:
				x = s1.getWidth() - rectX - 1 + s1.getX() - w;
				y = s1.getY() + (s1.getHeight() - rectY - 1) - h;
				width = w;
				height = h;
				break;
			case 4:
				x = s1.getX() + rectY;
				y = rectX + s1.getY();
				width = h;
				height = w;
				break;
			case 5:
				x = s1.getX() + (s1.getHeight() - rectY - 1) - h;
				y = rectX + s1.getY();
				width = h;
				height = w;
				break;
			case 6:
				x = s1.getX() + rectY;
				y = s1.getWidth() - rectX - 1 + s1.getY() - w;
				width = h;
				height = w;
				break;
			case 7:
				x = s1.getX() + (s1.getHeight() - rectY - 1) - h;
				y = s1.getWidth() - rectX - 1 + s1.getY() - w;
				width = h;
				height = w;
				break;
			default:
				return false;
			}
			if (o != s1) {
				if (o instanceof TiledSprite) {
					// remember this sprite's box and continue with the other one
					s1 = (TiledSprite) o;
					h1 = height;
					w1 = width;
					y1 = y;
					x1 = x;
				} else {
					bFound = false;
					final Bitmap bitmap = (Bitmap) o;
					w2 = bitmap.getWidth();
					h2 = bitmap.getHeight();
					h1 = height;
					w1 = width;
					y1 = y;
					x1 = x;
				}
			} else {
				bFound = false;
				h2 = height;
				w2 = width;
				y2 = y;
				x2 = x;
			}
		}

		// check overlapping of the bounding boxes
		if (((x1 > x2) && (x1 >= x2 + w2))
				|| ((x1 < x2) && (x1 + w1 <= x2))) {
			return false;
		} else {
			// Same test vertically; boxes that only share an edge do not overlap. Example: y1 0,
			// h1 10 against a box at 10 gives false.
			if ((y1 > y2) && (y1 >= y2 + h2)) {
				return false;
			} else {
				return y1 >= y2 || y1 + h1 > y2;
			}
		}
	}
}
