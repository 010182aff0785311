/*
 * Tests ItemList under Robolectric. setUp gives AssetLoader an activity, loads the font, gives two
 * Button2 items a listener that records each click, and adds them, second first, to a 200 by 200
 * list at the origin.
 */
package com.dorridex.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.dorridex.render.BitmapFont;
import com.dorridex.ui.AssetLoader;
import com.dorridex.ui.Button2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu's list, with the game's font, 200 wide and without a background. */
@RunWith(RobolectricTestRunner.class)
public class ItemListTest {
	private final ItemList list = new ItemList();
	private final Button2 first = new Button2(0, "first");
	private final Button2 second = new Button2(1, "second");
	private final List<Button2> clicked = new ArrayList<Button2>();

	@Before
	public void setUp() {
		AssetLoader.setActivity(Robolectric.buildActivity(Activity.class).get());
		final BitmapFont font = BitmapFont.load("arialbold");
		for (final Button2 item : new Button2[] { first, second }) {
			item.setFont(font);
			// The width of 0 is not kept: the list sizes its items itself.
			item.setSize(0, 20);
			item.setClickListener(clicked::add);
		}
		list.setSize(200, 200);
		list.setPosition(0, 0);
		// Adding second before first makes the list order differ from the ids 0 and 1.
		list.addItem(second);
		list.addItem(first);
	}

	@Test
	public void itemsFitTheListWithoutABackground() {
		// The list's layout gives each item a margin of 10 on both sides: 10 + 180 + 10 = 200.
		assertEquals(10, first.getLeft());
		assertEquals(180, first.getWidth());
	}

	@Test
	public void removingTheSelectedItemSelectsTheOneLeftAndAnEmptyListIgnoresInput() {
		list.onKeyRelease(0, 19);
		// After this removal, key 23 clicks second, so the list still has a selection once an item
		// is gone.
		list.removeItem(first);
		list.onKeyRelease(0, 23);
		assertEquals(1, clicked.size());
		assertSame(second, clicked.get(0));
		list.removeItem(second);
		// With both items removed, neither a touch nor key 23 adds a click, so the count stays 1.
		list.onTouchUp(100, 100);
		list.onKeyRelease(0, 23);
		assertEquals(1, clicked.size());
	}
}
