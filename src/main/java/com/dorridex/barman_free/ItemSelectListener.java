/*
 * Callback interface told which ThrowSprite has been selected.
 */
package com.dorridex.barman_free;

public interface ItemSelectListener {
	public void onSelected(final ThrowSprite item);
}
