/*
 * Tests ScrollableTextBox under Robolectric, reading its lines, visibleLineCount and topIndex
 * fields directly. setUp gives the box the font as measurer and a thumb image, and makes it 200 by
 * 100 at the origin. The first test checks how setText wraps lines. The second drives keys, taps
 * and drags and reads the top line after each.
 */
package com.dorridex.ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.dorridex.render.BitmapFont;
import com.dorridex.ui.AssetLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page's text box, with the game's font and thumb, in a box that holds 4 lines. */
@RunWith(RobolectricTestRunner.class)
public class ScrollableTextBoxTest {
	private final ScrollableTextBox box = new ScrollableTextBox();
	private BitmapFont font;

	@Before
	public void setUp() {
		AssetLoader.setActivity(Robolectric.buildActivity(Activity.class).get());
		font = BitmapFont.load("arialbold");
		box.setMeasurer(font);
		box.setThumb(BitmapFactory.decodeStream(AssetLoader.openAsset("bulletpoint.png")));
		box.setSize(200, 100);
		box.setPosition(0, 0);
	}

	@Test
	public void textWrapsAtSpacesWithinTheWidthAndBreaksAtBackslashNOrInAWordTooLong() {
		final String words = "one two three four five six seven eight nine ten eleven twelve";
		// "\\n" is a backslash and an n, not a newline, and the box breaks a line at that pair.
		box.setText(words + "\\nlast");
		final StringBuilder joined = new StringBuilder();
		// Every line but the last must fit within 200 pixels. Joining the lines with single spaces
		// gives back the words, so wrapping drops only the spaces it breaks at.
		for (int i = 0; i < box.lines.size() - 1; i++) {
			final String line = (String) box.lines.elementAt(i);
			assertTrue(line, font.measureText(line) <= 200);
			joined.append(i == 0 ? "" : " ").append(line);
		}
		assertTrue(box.lines.size() > 2);
		assertEquals(words, joined.toString());
		assertEquals("last", box.lines.lastElement());
		// A height of 100 holds 4 lines of this font.
		assertEquals(4, box.visibleLineCount);
		// This word has no spaces and is wider than 200 pixels, so it is cut inside the word with
		// no characters lost.
		final String word = "abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz";
		box.setText(word);
		assertTrue(box.lines.size() > 1);
		assertEquals(word, String.join("", box.lines));
	}

	@Test
	public void keysTapsBesideTheThumbAndDragsScrollWithinTheText() {
		// 20 lines with 4 visible let topIndex range from 0 to 16.
		final StringBuilder text = new StringBuilder("line 1");
		for (int i = 2; i <= 20; i++) {
			text.append("\\nline ").append(i);
		}
		box.setText(text.toString());
		// Trace: key 20 gives 1, key 22 adds a page of 4 to give 5, key 21 takes 4 to give 1, and
		// key 19 gives 0 twice, since it stops at 0.
		box.onKeyRelease(0, 20);
		assertEquals(1, box.topIndex);
		box.onKeyRelease(0, 22);
		assertEquals(5, box.topIndex);
		box.onKeyRelease(0, 21);
		box.onKeyRelease(0, 19);
		box.onKeyRelease(0, 19);
		assertEquals(0, box.topIndex);
		// Six pages would reach 24 but stop at 16, the last full page.
		for (int i = 0; i < 6; i++) {
			box.onKeyRelease(0, 22);
		}
		assertEquals(16, box.topIndex);
		box.onKeyRelease(0, 19);
		// After key 19 the top is 15. A tap at y 3 moves it up one line to 14, and a tap at y 98
		// moves it down one line to 15.
		box.onTouchDown(190, 3);
		assertEquals(14, box.topIndex);
		box.onTouchDown(190, 98);
		assertEquals(15, box.topIndex);
		for (int i = 0; i < 4; i++) {
			box.onKeyRelease(0, 21);
		}
		assertEquals(0, box.topIndex);
		// Dragging from y 5 down to y 95 scrolls to the end, 16. A move after touch up no longer
		// scrolls.
		box.onTouchDown(190, 5);
		box.onTouchMove(190, 95);
		assertEquals(16, box.topIndex);
		box.onTouchUp(190, 95);
		box.onTouchMove(190, 5);
		assertEquals(16, box.topIndex);
	}
}
