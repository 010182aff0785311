/*
 * Holds a widget's position and size in protected fields that subclasses read directly when
 * drawing. The setters store the values unchanged.
 */
package com.dorridex.ui.scroll;

public class BaseWidget {
	protected int left;
	
	protected int top;
	
	protected int width;
	
	protected int height;
	
	public void setPosition(int left, int top) {
		this.left = left;
		this.top = top;
	}
	
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public final int getLeft() {
		return left;
	}
	
	public final int getTop() {
		return top;
	}
}
