/*
 * Draws "LEVEL" and, one text height lower, the current level number. Both are white with a red
 * outline and centred horizontally around a quarter of the game height.
 */
package com.dorridex.barman_free;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dorridex.render.Layer;

final class LevelNumberLayer implements Layer
{
	final GameScreen game;
	
	LevelNumberLayer( final GameScreen game )
	{
		this.game = game;
	}
	
	@Override
	public final void draw( final Canvas canvas )
	{
		final String s = "LEVEL";
		final int sfW = this.game.secondaryFont.measureText( s );
		final String s2 = "" + this.game.level;
		final int sfW2 = this.game.secondaryFont.measureText( s2 );
		this.game.secondaryFont.drawOutlinedText( canvas, s, this.game.width / 2 - sfW / 2, this.game.height / 4 - this.game.secondaryFont.getTextHeight( ) / 2, Color.WHITE, Color.RED );
		this.game.secondaryFont.drawOutlinedText( canvas, s2, this.game.width / 2 - sfW2 / 2, this.game.height / 4 + this.game.secondaryFont.getTextHeight( ) / 2, Color.WHITE, Color.RED );
	}
}
