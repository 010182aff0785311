/*
 * Callback interface told, after each walking step, which sprite has moved.
 */
package com.dorridex.barman_free;

public interface SpriteMoveListener {
	public void onMoved(final TiledSprite sprite);
}
