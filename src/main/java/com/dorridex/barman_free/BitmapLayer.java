package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorridex.render.Layer;

import java.util.Vector;

// Class for bitmap-based layer
public final class BitmapLayer implements Layer {

	// Frame
	private Bitmap bitmap;

	// Boxes for rendering
	private Vector items;

	// Constructing layer of bitmap items
	public BitmapLayer(final Bitmap bitmap) {
		this.bitmap = bitmap;
		items = new Vector(50);
	}

	// Gets number of items
	public final synchronized int getCount() {
		return items.size();
	}

	// Gets one item
	public final synchronized RateAccumulator getItem(final int index) {
		// An index at or past the end gives null; a negative one throws.
		return index >= items.size() ? null : (RateAccumulator) items
				.elementAt(index);
	}

	// Rendering all item boxes; disabled ones blink
	public final synchronized void draw(final Canvas canvas) {
		for (int i = 0, n = items.size(); i < n; i++) {
			final RateAccumulator item = (RateAccumulator) items.elementAt(i);
			// Disabled items are drawn on alternate paints so they blink; active only tracks that
			// toggle.
			if (!item.enabled) {
				if (item.active) {
					item.active = false;
				} else {
					canvas.drawBitmap(bitmap, item.x,
							item.y, null);
					item.active = true;
				}
			} else {
				canvas.drawBitmap(bitmap, item.x,
						item.y, null);
			}
		}
	}

	// Adds item
	public final synchronized void addItem(final RateAccumulator item) {
		// An item added twice is drawn twice; removeItem drops only its first copy.
		items.addElement(item);
	}

	// Removes item
	public final synchronized void removeItem(final RateAccumulator item) {
		items.removeElement(item);
	}

	// Removes all items
	public final synchronized void clear() {
		items.removeAllElements();
	}
}
