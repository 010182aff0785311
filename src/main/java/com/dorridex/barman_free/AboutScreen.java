/*
 * Shows a scrollable instructions panel with an "ABOUT" title, a close control in the top-right
 * corner, and credit and version lines at the bottom. Key and touch input inside the text box goes
 * to the ScrollableTextBox, which scrolls it. Releasing a confirm or navigation key, or tapping
 * the close area, calls the listener's onDone. setFont and setTitleFont must be called before
 * setSize, setPosition or draw, because all three read font metrics. The text is only placed in
 * the box by reloadResources.
 */
package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import com.dorridex.ui.AssetLoader;
import com.dorridex.ui.PositionListener;
import com.dorridex.ui.TouchListener;
import com.dorridex.ui.ViewUtils;
import com.dorridex.render.BitmapFont;
import com.dorridex.render.Sprite;
import com.dorridex.ui.scroll.ScrollableTextBox;


public final class AboutScreen implements Sprite, PositionListener, TouchListener
{
	/**
	 * Prefixed with Main.appName, and handed to the text box only in reloadResources.
	 */
	private static final String instructionsText = Main.appName + "\\nInstructions:\\nIt's late at night and all you want to do is close the bar and go home.\\nBut the customers keep coming in for a drink and won't be happy if they dont get one.\\nYou can't afford breaking too many glasses or not serving the customers in time or you might find yourself out of a job.\\n"
			+ "Collect tips to get extra life or to go into the bonus level where you can earn extra points.\\nSurvive all 20 levels to close up for the day and go home to rest for tomorrow night.\\nHave Fun";
	/**
	 * originX/originY and panelWidth/panelHeight are the panel's top-left corner and size, set by
	 * setPosition and setSize. The text box and the close hit area are placed from them.
	 */
	private int originX;
	private int originY;
	private int panelWidth;
	private int panelHeight;
	private BitmapFont font;
	private BitmapFont titleFont;
	/**
	 * May stay null, in which case closing does nothing.
	 */
	private VoidCallback listener;
	private ScrollableTextBox textLayer;
	/**
	 * Null when the icon can't be loaded, which switches drawing and the close hit test to a red
	 * "Close" text fallback.
	 */
	private Bitmap closeIcon;
	
	/**
	 * Colors, border and bullet image are set up here, but no text is added. An asset failure is
	 * swallowed and leaves closeIcon null.
	 */
	public AboutScreen() {
		listener = null;
		textLayer = new ScrollableTextBox( );
		textLayer.setWhiteText( );
		textLayer.setRedBorder( );
		closeIcon = null;
		try {
			closeIcon = BitmapFactory.decodeStream( AssetLoader.openAsset( "close_icon.png" ) );
			textLayer.setThumb( BitmapFactory.decodeStream( AssetLoader.openAsset( "bulletpoint.png" ) ) );
		}
		catch ( Exception ex ) {
			
		}
	}
	
	private void notifyClose( ) {
		if ( listener != null ) {
			listener.onDone( );
		}
	}
	
	@Override
	public final void onKeyPress( final int event, final int keyCode ) {
		textLayer.onKeyPress( event, keyCode );
	}
	
	@Override
	public final void onKeyRelease( final int event, final int keyCode ) {
		// Confirm keys and anything ViewUtils treats as navigation close the panel on release, so
		// they never reach the text box's release handler. Their presses still go to it through
		// onKeyPress.
		if ( keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || ViewUtils.isNavigationKey( event ) ) {
			notifyClose( );
		}
		else {
			textLayer.onKeyRelease( event, keyCode );
		}
	}
	
	@Override
	public final void onKeyRepeat( final int event, final int keyCode ) {
		textLayer.onKeyRepeat( event, keyCode );
	}
	
	@Override
	public final void onTouchMove( final int x, final int y ) {
		// Moves outside the text box are dropped, so a drag that leaves it stops scrolling.
		if ( ViewUtils.contains( x, y, textLayer.getX(), textLayer.getY(), textLayer.getWidth(), textLayer.getHeight() ) ) {
			textLayer.onTouchMove( x, y );
		}
	}
	
	@Override
	public final void onTouchDown( final int x, final int y ) {
		if ( ViewUtils.contains( x, y, textLayer.getX(), textLayer.getY(), textLayer.getWidth(), textLayer.getHeight() ) ) {
			textLayer.onTouchDown( x, y );
		}
		else {
			// Hit area for close: anchored at the panel's top-right corner, the size of the icon,
			// or of the "Close" text plus 4 px of height when there is no icon.
			int top = originY;
			int width = 0;
			int left = 0;
			int height = 0;
			if ( closeIcon != null ) {
				left = ( originX + panelWidth ) - closeIcon.getWidth( );
				width = closeIcon.getWidth( );
				height = closeIcon.getHeight( );
			}
			else {
				// Uses font, so setFont must have run before a tap outside the text box when the
				// icon is missing.
				width = font.measureText( "Close" );
				height = font.getTextHeight( ) + 4;
				left = ( originX + panelWidth ) - ( width );
			}
			if ( ViewUtils.contains( x, y, left, top, width, height ) ) {
				notifyClose( );
			}
		}
	}
	
	@Override
	public final void onTouchUp( final int x, final int y ) {
		if ( ViewUtils.contains( x, y, textLayer.getX(), textLayer.getY(), textLayer.getWidth(), textLayer.getHeight() ) ) {
			textLayer.onTouchUp( x, y );
		}
	}
	
	@Override
	public final int getWidth( ) {
		return panelWidth;
	}
	
	@Override
	public final void setSize( final int width, final int height ) {
		panelWidth = width;
		panelHeight = height;
		// The box height is the panel height minus two text lines for the credits and version,
		// minus the header (the taller of icon and title), minus 6. Example: height 800, text
		// height 20, icon 48, title 30 gives 800-40-48-6 = 706.
		textLayer.setSize( width, ( height - font.getTextHeight() * 2 ) - Math.max( closeIcon != null ? closeIcon.getHeight( ) : 0, titleFont.getTextHeight( ) ) - 6 );
	}
	
	@Override
	public final void setPosition( final int x, final int y ) {
		originX = x;
		originY = y;
		// The box starts 2 px below the header. With y 0, icon 48 and title 30, it starts at 50.
		textLayer.setPosition( x, 2 + y + Math.max( ( closeIcon != null ? closeIcon.getHeight( ) : 0 ), titleFont.getTextHeight( ) ) );
	}
	
	@Override
	public final void draw( final Canvas graphics ) {
		final String closeText = "Close";
		final int height = font.getTextHeight( );
		int titleY = originY + 1;
		final String titleText = "ABOUT";
		final int width = titleFont.measureText( titleText );
		// Centers the title vertically on the icon. With an icon 48 high and a title 30 high,
		// titleY is originY+1+24-15 = originY+10.
		titleY += closeIcon != null ? closeIcon.getHeight( ) / 2 - titleFont.getTextHeight( ) / 2 : 0;
		titleFont.drawText( graphics, titleText, ( originX + panelWidth / 2 ) - width / 2, titleY, -2842601, 0 );
		if ( closeIcon != null ) {
			graphics.drawBitmap( closeIcon, ( originX + panelWidth ) - closeIcon.getWidth( ), originY, null );
		}
		else {
			font.drawRun( graphics, closeText, ( originX + panelWidth ) - font.measureText( closeText ), originY, Color.RED, 0 );
		}
		final String madeBy = "Made by " + Main.publisherName + "(c).";
		final int w2 = font.measureText( madeBy );
		// Credits and version are placed from panelWidth and panelHeight alone, without
		// originX/originY. With panelHeight 800 and text height 20 they sit at y 758 and 778.
		font.drawShadowedText( graphics, madeBy, ( panelWidth / 2 ) - w2 / 2, ( panelHeight - height * 2 ) - 2, 16777215, 16711680, 0 );
		final String version = "Version 3.5";
		final int w3 = font.measureText( version );
		font.drawShadowedText( graphics, version, ( panelWidth / 2 ) - w3 / 2, ( panelHeight - height ) - 2, 16777215, 16711680, 0 );
		// Drawn last, so the text box paints over anything it overlaps.
		textLayer.draw( graphics );
	}
	
	/**
	 * The same font also measures the text box's lines for wrapping.
	 */
	public final void setFont( final BitmapFont smallFont ) {
		font = smallFont;
		textLayer.setMeasurer( smallFont );
	}
	
	public final void setListener( final VoidCallback source ) {
		listener = source;
	}
	
	/**
	 * Reloads both images and sets the text. If opening an asset throws, the earlier bitmaps are
	 * kept and the text is still set.
	 */
	public final void reloadResources( ) {
		try {
			closeIcon = BitmapFactory.decodeStream( AssetLoader.openAsset( "close_icon.png" ) );
			textLayer.setThumb( BitmapFactory.decodeStream( AssetLoader.openAsset( "bulletpoint.png" ) ) );
		}
		catch ( Exception ex ) {
			
		}
		textLayer.setText( instructionsText );
	}
	
	public final void setTitleFont( final BitmapFont bigFont ) {
		titleFont = bigFont;
	}
}
