/*
 * Draws the game's miniBgBitmap unscaled at the canvas origin, reading the field anew on each
 * draw.
 */
package com.dorridex.barman_free;

import android.graphics.Canvas;

import com.dorridex.render.Layer;

final class BackgroundLayer implements Layer
{
	final GameScreen game;
	
	BackgroundLayer( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void draw( final Canvas canvas )
	{
		canvas.drawBitmap( game.miniBgBitmap, 0.0f, 0.0f, null );
	}
}
