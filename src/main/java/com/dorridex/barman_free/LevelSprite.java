package com.dorridex.barman_free;

import android.graphics.Bitmap;

import com.dorridex.render.Layer;

/**
 * Sprite that marks the current level; its x position follows the level number.
 * 
 * @see com.dorridex.barman_free.GameScreen
 *
 */
public final class LevelSprite extends TiledSprite implements Layer
{
	private int level;
	
	private int column;
	private int columnCount;
	private int yPos;
	
	public LevelSprite (Bitmap bitmap)
	{
		super (bitmap);
	}
	
	public final int getLevel ()
	{
		return level;
	}
	
	/**
	 * Reassigns level number, that is shown on scene.
	 * It also automatically transforms current position directly proportional to the 
	 * new value.
	 * 
	 * @param level New level number.
	 */
	public final void setLevel (int level)
	{
		this.level = level;
		// Centers the sprite in the level's column; y is kept. Example: column 40, level 3, width
		// 20: 120 + 20 - 10 = 130. setColumn must come first.
		setPosition (column * level + column / 2 - getWidth () / 2, getY ());
	}
	
	
	/** 
	 * Sets centering column width for the level position.
	 * 
	 * @param column New column to place level text in 
	 */
	public final void setColumn (int column)
	{
		this.column = column;
	}
	
	
	public final void setColumnCount (int columnCount)
	{
		this.columnCount = columnCount;
	}
	
	/**
	 * Sets new y position value
	 * 
	 * @param yPos New y position of level text
	 */
	public final void setYPos (int yPos)
	{
		this.yPos = yPos;
	}
}
