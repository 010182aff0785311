/*
 * Draws the win image centred on the game area. The bitmap is loaded lazily on the first draw.
 */
package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dorridex.ui.AssetLoader;
import com.dorridex.render.Layer;
import com.dorridex.render.Painter;


final class WinLayer implements Layer
{
	final GameScreen game;
	Bitmap winBitmap;
	
	WinLayer( final GameScreen game )
	{
		this.game = game;
		this.winBitmap = null;
	}
	
	@Override
	public final void draw( final Canvas canvas )
	{
		// If loading throws, the field stays null and loading is tried again on the next draw.
		if ( this.winBitmap == null )
		{
			try
			{
				this.winBitmap = BitmapFactory.decodeStream( AssetLoader.openAsset( "win.png" ) );
			}
			catch ( Exception ex )
			{
			}
		}
		Painter.drawCentered( canvas, this.winBitmap, this.game.width, this.game.height );
	}
}
