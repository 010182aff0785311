/*
 * Timer task that sets a Coin effect to state 2, which TimedEffectLayer draws blinking, then drops
 * itself from the layer's pending tasks.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class HideEffectTask extends TimerTask {
	
	final TimedEffectLayer layer;
	final Coin effect;
	
	HideEffectTask(final TimedEffectLayer layer, final Coin effect) {
		this.layer = layer;
		this.effect = effect;
	}
	
	@Override()
	public final void run() {
		effect.state = 2;
		layer.pendingTasks.removeElement(this);
	}
}
