/*
 * Checks that LevelProperties cuts a text stream into numbered levels at each "[Level]" header and
 * reads key=value pairs for the chosen level. It then checks that the shipped levels file holds 20
 * levels with usable tuning values.
 */
package com.dorridex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;

public class LevelPropertiesTest {
	@Test
	public void sectionsSplitLevelsAndCommentsBlanksAndJunkAreSkipped() {
		// The text mixes \r\n and \n endings and holds a comment, a blank line and a line with no
		// '='. The expected values show that keys and values are trimmed and that only the first
		// '=' splits a pair.
		final String text = "# comment\r\n[Level]\r\nA = 1\r\nB=x=y\r\n\r\n[Level]\nA=2\njunk line\n";
		final LevelProperties p = new LevelProperties(new ByteArrayInputStream(text.getBytes()), "[Level]");
		assertEquals(2, p.getLevelCount());
		p.setLevel(1);
		assertEquals("1", p.getProperty("A"));
		assertEquals("x=y", p.getProperty("B"));
		// Levels count from 1, so 2 picks the second header's block.
		p.setLevel(2);
		assertEquals("2", p.getProperty("A"));
		// Keys do not carry over from level 1, so a key missing from the chosen level reads as
		// null.
		assertNull(p.getProperty("B"));
	}

	@Test
	public void everyShippedLevelIsPlayable() throws IOException {
		final LevelProperties p;
		try (FileInputStream in = new FileInputStream("src/main/assets/levels.txt")) {
			p = new LevelProperties(in, "[Level]");
		}
		assertEquals(20, p.getLevelCount());
		for (int level = 1; level <= 20; level++) {
			p.setLevel(level);
			// parseInt throws if a key is missing or not a number, which fails the test as well.
			final int min = Integer.parseInt(p.getProperty("MIN_CUSTS_SPEED"));
			assertTrue(min > 0 && min <= Integer.parseInt(p.getProperty("MAX_CUSTS_SPEED")));
			assertTrue(Integer.parseInt(p.getProperty("MAX_CUSTS_IN_LANE")) > 0);
			assertTrue(Integer.parseInt(p.getProperty("CUSTS_ADD_CHANCE")) > 0);
			assertTrue(Integer.parseInt(p.getProperty("SURVIVE_TIME")) > 0);
			assertTrue(Integer.parseInt(p.getProperty("CUSTS_ADD_TIMER_REPEAT")) > 0);
			assertTrue(Integer.parseInt(p.getProperty("LANES_NUM")) > 0);
			assertTrue(Integer.parseInt(p.getProperty("TIP_CHANCE")) > 0);
		}
	}
}
