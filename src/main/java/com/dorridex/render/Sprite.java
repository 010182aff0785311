/*
 * A layer that can be sized and placed; Bar implements it.
 */
package com.dorridex.render;

public interface Sprite extends Layer {
	
	public int getWidth();
	public void setSize(int width, int height);
	public void setPosition(int x, int y);
	
}
