/*
 * Timer task that takes a Coin effect out of TimedEffectLayer so it is no longer drawn, then drops
 * itself from the pending tasks.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

final class RemoveEffectTask extends TimerTask {
	
	final TimedEffectLayer layer;
	final Coin effect;
	
	RemoveEffectTask(final TimedEffectLayer layer, final Coin effect) {
		this.layer = layer;
		this.effect = effect;
	}
	
	@Override()
	public final void run() {
		layer.removeEffect(effect);
		layer.pendingTasks.removeElement(this);
	}

}
