/*
 * Fixed position and type, plus a mutable state that starts at 1 and a skipFrame flag that starts
 * false.
 */
package com.dorridex.barman_free;

/**
 * A tip on the bar: type 0 is a coin, 1 a bill. State 1 is shown steadily, 2 blinks.
 */
final class Coin {

	final int x;

	final int y;

	final int type;

	int state = 1;

	boolean skipFrame;

	Coin(final int x, final int y, final int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
