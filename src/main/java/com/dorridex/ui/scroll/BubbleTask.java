/*
 * Timer task that moves each bubble of one BubbleView on every run and respawns bubbles that come
 * near the top. It does nothing until the view's first draw has placed the bubbles.
 */
package com.dorridex.ui.scroll;

import com.dorridex.ui.Pair;

import java.util.TimerTask;

final class BubbleTask extends TimerTask {
	
	final BubbleView owner;
	
	BubbleTask(BubbleView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (owner.initialized) {
			int maxDelta = 10;
			for(int i=0; i<owner.bubbles.length; i++) {
				int x = ((Integer)owner.bubbles[i].getFirst()).intValue();
				int y = ((Integer)owner.bubbles[i].getSecond()).intValue();
				// nextInt(20) - 10 shifts x by -10 to 9, clamped at 0. y always drops by 4 to 23,
				// so bubbles only ever rise.
				x = Math.max(0, x + owner.random.nextInt(2*maxDelta) - maxDelta);
				y = y - (owner.random.nextInt(2*maxDelta) + 4);
				
				// a bubble that reached the top starts again at a random place
				if (y <= 20) {
					owner.bubbles[i] = new Pair(new Integer(owner.random.nextInt(owner.width - owner.bubbleImages[2].getWidth())), 
													new Integer(owner.random.nextInt(owner.height - owner.bubbleImages[2].getHeight() - 20) + 70));
				} else {
					owner.bubbles[i] = new Pair(new Integer(x), new Integer(y));
				}
			}
		}
	}
}
