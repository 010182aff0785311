/*
 * Layer that draws the game's hit bitmap centred within the game's width and height each time the
 * layer is drawn.
 */
package com.dorridex.barman_free;

import android.graphics.Canvas;

import com.dorridex.render.Layer;
import com.dorridex.render.Painter;

final class PunchLayer implements Layer
{
	final GameScreen game;
	
	PunchLayer( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void draw( final Canvas canvas )
	{
		Painter.drawCentered( canvas, this.game.hitBitmap, this.game.width, this.game.height );
	}
}
