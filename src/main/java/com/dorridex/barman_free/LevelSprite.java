package com.dorridex.barman_free;

import android.graphics.Bitmap;

import com.dorridex.render.Layer;

/**
 * Sprite that stands in one of the equal columns; its x position follows the column index.
 * 
 * @see com.dorridex.barman_free.GameScreen
 *
 */
public final class LevelSprite extends TiledSprite implements Layer
{
	private int column;
	
	private int columnWidth;
	private int columnCount;
	private int yPos;
	
	public LevelSprite (Bitmap bitmap)
	{
		super (bitmap);
	}
	
	public final int getColumn ()
	{
		return column;
	}
	
	/**
	 * Moves the sprite into the given column.
	 * It also automatically transforms current position directly proportional to the 
	 * new value.
	 * 
	 * @param column New column index.
	 */
	public final void setColumn (int column)
	{
		this.column = column;
		// Centers the sprite in the column; y is kept. Example: column width 40, column 3, width
		// 20: 120 + 20 - 10 = 130. setColumnWidth must come first.
		setPosition (columnWidth * column + columnWidth / 2 - getWidth () / 2, getY ());
	}
	
	
	/** 
	 * Sets centering column width for the column position.
	 * 
	 * @param columnWidth New column width
	 */
	public final void setColumnWidth (int columnWidth)
	{
		this.columnWidth = columnWidth;
	}
	
	
	public final void setColumnCount (int columnCount)
	{
		this.columnCount = columnCount;
	}
	
	/**
	 * Sets new y position value
	 * 
	 * @param yPos New y position of the sprite
	 */
	public final void setYPos (int yPos)
	{
		this.yPos = yPos;
	}
}
