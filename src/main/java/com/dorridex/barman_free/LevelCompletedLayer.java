/*
 * Draws "LEVEL" above "COMPLETED" in white with a red outline. Both are centred horizontally,
 * their y positions half a text height above and below the vertical middle of the game area.
 */
package com.dorridex.barman_free;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dorridex.render.Layer;

final class LevelCompletedLayer implements Layer
{
	final GameScreen game;
	
	LevelCompletedLayer( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void draw( final Canvas canvas )
	{
		final String s = "LEVEL";
		final int sfW = this.game.secondaryFont.measureText( s );
		final String s1 = "COMPLETED";
		final int sfW2 = this.game.secondaryFont.measureText( s1 );
		this.game.secondaryFont.drawOutlinedText( canvas, s, this.game.width / 2 - sfW / 2, this.game.height / 2 - this.game.secondaryFont.getTextHeight( ) / 2, Color.WHITE, Color.RED );
		this.game.secondaryFont.drawOutlinedText( canvas, s1, this.game.width / 2 - sfW2 / 2, this.game.height / 2 + this.game.secondaryFont.getTextHeight( ) / 2, Color.WHITE, Color.RED );
	}
}
