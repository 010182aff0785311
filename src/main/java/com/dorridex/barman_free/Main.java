/*
 * Activity that runs the game on a fixed 480x800 back buffer drawn by a RenderLoop. It sends key,
 * trackball and touch input to whichever keyListener and touchListener the current screen (menu,
 * game, about, high scores, promotion) has installed. onCreate builds the buffer, renderer, timer
 * and high scores. The first surfaceCreated then loads fonts and creates the GameScreen, the menu
 * ItemList and the ad dialog, and only then sets surfaceReady, which onPause and onResume check
 * before touching the game. Menu clicks run on MenuActionThread, sub-screens come back through
 * onDone, and the one Timer is shared with the game and the menu background until onDestroy
 * cancels it.
 */
package com.dorridex.barman_free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.ui.AssetLoader;
import com.dorridex.ui.Button2;
import com.dorridex.ui.ItemClickListener;
import com.dorridex.ui.Pair;
import com.dorridex.ui.PositionListener;
import com.dorridex.ui.TouchListener;
import com.dorridex.ui.list.ItemList;
import com.dorridex.render.BitmapFont;
import com.dorridex.render.RenderLoop;
import com.dorridex.render.Bar;
import com.dorridex.ui.scroll.BubbleView;
import com.dorridex.ui.scroll.DualBitmapView;
import com.dorridex.ui.scroll.ClippedBitmapView;
import com.dorridex.ui.scroll.TextButton;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, ItemClickListener, VoidCallback {
	/**
	 * appName is also read by AboutScreen, both for its instructions text and for the credits
	 * line.
	 */
	public static String appName;
	public static String publisherName;
	private static String storeUrl;
	private static String publisherUrl;
	public static final String[] difficultyLevels;
	public static final int defaultDifficulty;
	/**
	 * Indexed by the ids given to the Button2 items in surfaceCreated (0 to 7). The music and
	 * sound labels get " On" or " Off" appended.
	 */
	static final String[] menuItemLabels;
	private Button2 quitItem;
	BitmapFont smallFont;
	BitmapFont bigFont;
	Timer timer;
	Bitmap splashCompanyBitmap;
	Bitmap splashBitmap;
	/**
	 * screenWidth/screenHeight are the fixed game resolution, not the device's.
	 * deviceWidth/deviceHeight hold the real display size, used to scale touches.
	 */
	int screenWidth;
	int screenHeight;
	boolean splashDone;
	private boolean gameRunning;
	BubbleView menuBackground;
	private Bitmap backBuffer;
	Dialog dialog;
	TimerTask pendingTask;
	
	private int deviceWidth;
	private int deviceHeight;
	AdView adView;
	AdView skipAdView;
	GameScreen game;
	ItemList menuScene;
	HighScores highScores;
	HighScoreView highScoreView;
	AboutScreen aboutScreen;
	/**
	 * The current input receivers. While one is null, that kind of input is swallowed.
	 */
	PositionListener keyListener;
	TouchListener touchListener;
	RenderLoop renderer;
	
	/**
	 * Set only at the end of the one-time setup in surfaceCreated.
	 */
	private boolean surfaceReady;
	boolean soundOn;
	boolean musicOn;
	private int mode;
	Button2 resumeItem;
	private Button2 newGameItem;
	Button2 musicItem;
	Button2 soundItem;
	private Button2 highScoreItem;
	private Button2 moreGamesItem;
	private Button2 aboutItem;
	/**
	 * Trackball motion accumulated per axis until it passes 0.4, when it is turned into a D-pad
	 * key.
	 */
	private float trackballX;
	private float trackballY;
	boolean adShowing;
	/**
	 * Game coordinates where the current touch went down. Once a drag has left the 5 px box, they
	 * are set to -5 so every later move is forwarded.
	 */
	private int touchStartX;
	private int touchStartY;

	static {
		appName = "Bartender";
		publisherName = "Acme Studio";
		storeUrl = "http://store.example/content/10001";
		publisherUrl = "http://store.example/publisher/acme+studio";
		difficultyLevels = new String[] { "Easy", "Medium", "Hard" };
		defaultDifficulty = 2;
		menuItemLabels = new String[] { "Resume", "New Game", "Music:", "Sound Effects:", "High Score", "More Fun Games", "About", "Quit" };
	}
	
	public Main( ) {
		super( );
		trackballX = 0.0f;
		trackballY = 0.0f;
		adShowing = false;
		touchStartX = -5;
		touchStartY = -5;
	}
	
	// Replaces the scene with the promotion banner and a SKIP button.
	final void showPromotion( ) {
		Bitmap leftRaised = null;
		// Drops the menu layer; menuScene stays for returnToMenu. If the banner fails to load, the
		// scene stays empty.
		renderer.clearLayers( );
		// Inside this try, a failure after the banner layer is added leaves the banner up with the
		// old listeners and only prints the stack trace.
		try {
			final Bitmap banner = BitmapFactory.decodeStream( AssetLoader.openAsset( "promotion_banner.jpg" ) );
			// Scales only when the banner doesn't already match 480x800, so a matching asset is
			// used as is.
			final Bitmap scaled = banner.getWidth( ) != screenWidth || banner.getHeight( ) != screenHeight
					? Bitmap.createScaledBitmap( banner, screenWidth, screenHeight, false ) : banner;
			final ClippedBitmapView image = new ClippedBitmapView( scaled );
			image.setSize( screenWidth, screenHeight );
			renderer.addLayer( image );
			final TextButton skipButton = new TextButton( );
			Bitmap midRaised = null;
			Bitmap rightRaised = null;
			Bitmap midDown = null;
			Bitmap leftDown = null;
			Bitmap rightDown = null;
			// A missing button image leaves its variable null, and the Bar is built with that
			// null.
			try {
				midDown = BitmapFactory.decodeStream( AssetLoader.openAsset( "btn_down_mid.png" ) );
				rightDown = BitmapFactory.decodeStream( AssetLoader.openAsset( "btn_down_right.png" ) );
				leftDown = BitmapFactory.decodeStream( AssetLoader.openAsset( "btn_down_left.png" ) );
				midRaised = BitmapFactory.decodeStream( AssetLoader.openAsset( "btn_raised_mid.png" ) );
				rightRaised = BitmapFactory.decodeStream( AssetLoader.openAsset( "btn_raised_right.png" ) );
				leftRaised = BitmapFactory.decodeStream( AssetLoader.openAsset( "btn_raised_left.png" ) );
			}
			catch ( Exception ex ) {}
			// MainCallback is what the SKIP button fires.
			skipButton.setListener( new MainCallback( this ) );
			skipButton.setIdleDrawable( new Bar( midRaised, leftRaised, rightRaised ) );
			skipButton.setFocusDrawable( new Bar( midRaised, leftRaised, rightRaised ) );
			skipButton.setSelectedDrawable( new Bar( midDown, leftDown, rightDown ) );
			skipButton.centerHorizontally( );
			skipButton.centerVertically( );
			skipButton.alignLeft( );
			skipButton.resetNormalColor( );
			skipButton.setFocusColorDefault( );
			skipButton.setFont( bigFont );
			// Width is twice the text width, height the larger of font height and left cap height.
			// A 40 px wide "SKIP" gives an 80 px button.
			skipButton.setSize( bigFont.measureText( "SKIP" ) * 2, Math.max( bigFont.getTextHeight( ), leftRaised.getHeight( ) ) );
			skipButton.setText( "SKIP" );
			// Pins the button to the top-right corner of the game area.
			skipButton.setPosition( screenWidth - skipButton.getWidth( ), 0 );
			renderer.addLayer( skipButton );
			// Back key and touches now go to the promotion's own handlers, not the menu.
			keyListener = new BackKeyListener( this );
			touchListener = new MarketTouchListener( this, skipButton );
		}
		catch ( Exception ex ) {
			ex.printStackTrace( );
		}
	}
	
	/**
	 * Rendering is paused and shut down before finish so no frame is drawn into a closing
	 * activity.
	 */
	final void exitApp( ) {
		if ( renderer != null ) {
			renderer.pauseRendering( );
			renderer.shutdown( );
		}
		finish( );
	}
	
	final void startMusic( ) {
		if ( musicOn ) {
			// Plays nothing when music is off. The path goes to GameScreen's static sound player
			// together with the game.
			GameScreen.playSoundEffect( game, "/sounds/bg.mid" );
		}
	}
	
	final void addAdView( ) {
		// The ad view is a platform view, so changing it is posted to the UI thread; this may be
		// called from timer or worker threads.
		runOnUiThread( new AddAdViewRunnable( this ) );
	}
	
	/**
	 * Takes the banner off the screen while a game or a screen other than the menu is shown.
	 */
	final void removeAdView( ) {
		runOnUiThread( new RemoveAdViewRunnable( this ) );
	}
	
	/**
	 * Stores the scores in the form HighScores reads at start.
	 */
	final void saveHighScores( ) {
		// Writes keys highscore0, highscore1, ... with each Pair's toString. commit writes
		// synchronously before returning.
		final SharedPreferences.Editor editor = getSharedPreferences( "HIGH_SCORE", MODE_PRIVATE ).edit( );
		final Pair[] scores = highScores.getScores( );
		for ( int i = 0; i < scores.length; ++i ) {
			editor.putString( "highscore" + i, scores[i].toString( ) );
		}
		editor.commit( );
	}
	
	final void showAdDialog( ) {
		// Posted to the UI thread like the ad view changes.
		runOnUiThread( new ShowDialogRunnable( this ) );
	}
	
	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		adShowing = false;
		// The hardware volume keys adjust game audio.
		setVolumeControlStream( AudioManager.STREAM_MUSIC );
		final WindowManager wm = ( WindowManager ) getSystemService( Context.WINDOW_SERVICE );
		final Display d = wm.getDefaultDisplay( );
		// The physical display size, later used by onTouch to map touches onto the 480x800 game
		// area.
		deviceWidth = d.getWidth( );
		deviceHeight = d.getHeight( );
		screenWidth = 480;
		screenHeight = 800;
		// Every frame is drawn into this fixed-size buffer, which the renderer owns from here on.
		backBuffer = Bitmap.createBitmap( screenWidth, screenHeight, Bitmap.Config.ARGB_8888 );
		// AssetLoader needs the activity before any openAsset call, including those made while
		// setting up the surface.
		AssetLoader.setActivity( this );
		setContentView( R.layout.main );
		final SurfaceView surface = ( SurfaceView ) findViewById( R.id.SurfaceView01 );
		final SurfaceHolder holder = surface.getHolder( );
		// The heavier setup waits for the surfaceCreated callback registered here.
		holder.addCallback( this );
		splashDone = false;
		surfaceReady = false;
		smallFont = null;
		bigFont = null;
		soundOn = true;
		musicOn = true;
		mode = 0;
		renderer = new RenderLoop( backBuffer );
		timer = new Timer( );
		highScores = new HighScores( this );
	}
	
	@Override
	public Dialog onCreateDialog( final int id ) {
		// Only id 100 is served, returning the ad dialog built in surfaceCreated. Any other id
		// gets null.
		return id == 100 ? dialog : null;
	}
	
	final void setupSkipButton( ) {
		// Resets the dialog's skip button to a disabled "Skip 5" with its skip background.
		final Button skipButton = ( Button ) dialog.findViewById( R.id.Button02 );
		skipButton.setText( "Skip 5" );
		skipButton.setEnabled( false );
		skipButton.setBackgroundResource( R.drawable.skip_btn );
	}
	
	/**
	 * The volume and zoom keys go to the platform. Every other key is
	 * reported handled and forwarded to keyListener.onKeyPress.
	 */
	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event ) {
		boolean ret = true;
		if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_ZOOM_IN || keyCode == KeyEvent.KEYCODE_ZOOM_OUT ) {
			ret = super.onKeyDown( keyCode, event );
		}
		else if ( keyListener != null ) {
			// keyCode is passed as both the event and the key argument, so listeners that test the
			// first argument also see the key code.
			keyListener.onKeyPress( keyCode, keyCode );
		}
		return ret;
	}
	
	/**
	 * On release, the same system keys pass through. The rest go to keyListener.onKeyRelease.
	 */
	@Override
	public boolean onKeyUp( final int keyCode, final KeyEvent event ) {
		boolean ret = true;
		if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_ZOOM_IN || keyCode == KeyEvent.KEYCODE_ZOOM_OUT ) {
			ret = super.onKeyUp( keyCode, event );
		}
		else if ( keyListener != null ) {
			keyListener.onKeyRelease( keyCode, keyCode );
		}
		return ret;
	}
	
	/**
	 * Repeated keys, volume keys included, all go to onKeyRepeat and are always reported
	 * handled.
	 */
	@Override
	public boolean onKeyMultiple( final int keyCode, final int repeatCount, final KeyEvent event ) {
		if ( keyListener != null ) {
			keyListener.onKeyRepeat( keyCode, keyCode );
		}
		return true;
	}
	
	@Override
	public void onConfigurationChanged( final Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
	}
	
	/**
	 * Close callback for sub-screens. It drops their listeners, layers and the about and high
	 * score screens, then shows the menu again.
	 */
	@Override
	public final void onDone( ) {
		keyListener = null;
		touchListener = null;
		renderer.clearLayers( );
		aboutScreen = null;
		highScoreView = null;
		returnToMenu( );
	}
	
	public final void openHighScore( ) {
		// Goes through the normal menu click path, so the high score screen opens on a
		// MenuActionThread.
		this.onItemClick( highScoreItem );
	}
	
	/**
	 * Until surfaceCreated has finished setup, or while adShowing is set, pausing leaves rendering
	 * and the game untouched. Otherwise the game pauses and the menu is put back, so resuming lands
	 * on the menu.
	 */
	@Override
	public synchronized void onPause( ) {
		super.onPause( );
		if ( !adShowing && surfaceReady ) {
			if ( renderer != null ) {
				renderer.pauseRendering( );
			}
			// Cleared here and set again in onResume.
			gameRunning = false;
			if ( game != null ) {
				game.pause( );
			}
			returnToMenu( );
		}
	}
	
	@Override
	public synchronized void onResume( ) {
		super.onResume( );
		if ( surfaceReady ) {
			adShowing = false;
			gameRunning = true;
			if ( renderer != null ) {
				renderer.startRendering( );
			}
			// The game resumes only if the menu isn't among the render layers. Since onPause puts
			// the menu back, a plain pause and resume stays on the menu.
			if ( ( renderer == null || !renderer.getLayers( ).contains( menuScene ) ) && game != null ) {
				game.resume( );
			}
		}
	}
	
	public final void returnToMenu( ) {
		// Restarts the menu background animation, gives the menu all input, and shows the ad
		// again.
		renderer.clearLayers( );
		menuBackground.start( );
		renderer.addLayer( menuScene );
		keyListener = menuScene;
		touchListener = menuScene;
		runOnUiThread( new AddAdViewRunnable( this ) );
	}
	
	public final void removeResumeItem( ) {
		// Called by PeriodicRefreshTask before it opens the high score screen.
		menuScene.removeItem( resumeItem );
	}
	
	/**
	 * Synchronized on the activity, like onPause and onResume. Fonts are also pushed into the
	 * about and high score screens if they already exist.
	 */
	private synchronized void loadFontsAndImages( ) {
		smallFont = BitmapFont.load( "arialbold" );
		bigFont = BitmapFont.load( "arialboldbig" );
		try {
			splashCompanyBitmap = BitmapFactory.decodeStream( AssetLoader.openAsset( "splash_company.png" ) );
			splashBitmap = BitmapFactory.decodeStream( AssetLoader.openAsset( "splash.png" ) );
		}
		catch ( Exception ex ) {
		}
		if ( aboutScreen != null ) {
			aboutScreen.setFont( smallFont );
			aboutScreen.setTitleFont( bigFont );
		}
		if ( highScoreView != null ) {
			highScoreView.setFont( smallFont );
			highScoreView.setTitleFont( bigFont );
		}
	}
	
	@Override
	public final void onItemClick( final Button2 item ) {
		// Each click starts its own thread, so the menu action runs off the thread that delivered
		// the input.
		new MenuActionThread( this, item ).start( );
	}
	
	@Override
	public void onDestroy( ) {
		// Renderer first, then game tasks and sounds. Timer.cancel at the end drops every task
		// still scheduled on the shared timer.
		if ( renderer != null ) {
			renderer.shutdown( );
			renderer = null;
		}
		if ( game != null ) {
			game.stopTasks( );
			game.releaseSounds( );
			game = null;
		}
		if ( timer != null ) {
			timer.cancel( );
			timer = null;
		}
		super.onDestroy( );
	}
	
	@Override
	public boolean onTrackballEvent( final MotionEvent event ) {
		boolean ret = true;
		// Other trackball actions go to the default handler.
		if ( event.getAction( ) == MotionEvent.ACTION_MOVE ) {
			final float curX = event.getX( );
			final float curY = event.getY( );
			// A change of direction on an axis discards what was accumulated the other way.
			if ( ( curX > 0.0f && trackballX < 0.0f ) || ( curX < 0.0f && trackballX > 0.0f ) ) {
				trackballX = 0.0f;
			}
			if ( ( curY > 0.0f && trackballY < 0.0f ) || ( curY < 0.0f && trackballY > 0.0f ) ) {
				trackballY = 0.0f;
			}
			// Example: moves of 0.3 then 0.3. The first leaves 0.3. The second sees 0.6 > 0.4,
			// sends RIGHT, and leaves 0.3-0.4+0.3 = 0.2. At most one key per axis per event.
			if ( trackballX + curX > 0.4f ) {
				trackballX -= 0.4f;
				// Dispatched into this activity, so the synthetic keys pass through onKeyDown and
				// onKeyUp to the current keyListener.
				new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT ).dispatch( this );
				new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT ).dispatch( this );
			}
			else if ( trackballX + curX < -0.4f ) {
				trackballX += 0.4f;
				new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT ).dispatch( this );
				new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT ).dispatch( this );
			}
			if ( trackballY + curY > 0.4f ) {
				trackballY -= 0.4f;
				new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN ).dispatch( this );
				new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN ).dispatch( this );
			}
			else if ( trackballY + curY < -0.4f ) {
				trackballY += 0.4f;
				new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP ).dispatch( this );
				new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP ).dispatch( this );
			}
			trackballX += curX;
			trackballY += curY;
		}
		else {
			ret = super.onTrackballEvent( event );
		}
		return ret;
	}
	
	@Override
	public boolean onTouch( final View v, final MotionEvent event )
	{
		// Distance in game pixels a touch must move from its start before moves are forwarded.
		final int threshold = 5;
	
		final int curX = ( int ) event.getX( );
	
		final int curY = ( int ) event.getY( );
		// scale device coordinates onto the fixed 480x800 game surface
		final int gameCurX = ( int ) ( curX / ( float ) deviceWidth * 480.0f );
		// Example: on a 720x1280 display a touch at (360, 640) maps to (240, 400).
		final int gameCurY = ( int ) ( curY / ( float ) deviceHeight * 800.0f );
		boolean rtnVal = true;
		switch ( event.getAction( ) )
		{
			case MotionEvent.ACTION_DOWN:
				if ( touchListener != null )
				{
					touchListener.onTouchDown( gameCurX, gameCurY );
				}
	
				touchStartX = gameCurX;
				touchStartY = gameCurY;
				break;
			case MotionEvent.ACTION_UP:
				if ( touchListener != null )
				{
					touchListener.onTouchUp( gameCurX, gameCurY );
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves inside a 5 px box around the start on both axes are treated as jitter, so
				// taps aren't reported as drags.
				if ( gameCurX > touchStartX - threshold && gameCurX < touchStartX + threshold && gameCurY > touchStartY - threshold && gameCurY < touchStartY + threshold )
				{
					break;
				}
	
				// Game coordinates of 0 or more never fall inside the box around -5, so the rest
				// of this drag is forwarded.
				touchStartX = -threshold;
				touchStartY = -threshold;
				if ( touchListener != null )
				{
					touchListener.onTouchMove( gameCurX, gameCurY );
				}
				break;
			default:
				// Any other action, such as cancel, is reported unhandled.
				rtnVal = false;
				break;
		}
		return rtnVal;
	}
	
	@Override
	public void surfaceChanged( final SurfaceHolder arg0, final int arg1, final int arg2, final int arg3 ) {}
	
	@Override
	public void surfaceCreated( final SurfaceHolder arg0 ) {
		final SurfaceView surface = ( SurfaceView ) findViewById( R.id.SurfaceView01 );
		final SurfaceHolder holder = surface.getHolder( );
		// The holder is reattached and rendering started on every surface creation. The block
		// below runs only until surfaceReady is set.
		renderer.setSurfaceHolder( holder );
		renderer.startRendering( );
		if ( !surfaceReady ) {
			// Same monitor as the synchronized onPause and onResume, so they can't run in the
			// middle of this setup.
			synchronized ( this ) {
				AssetLoader.initImagePaths( );
				// With screenWidth fixed at 480, both branches run, ending with DELAY_MS 3510 and
				// effect delays of 6000 and 8000.
				if ( screenWidth > 300 ) {
					ThrowSprite.DELAY_MS = 3120;
				}
				if ( screenWidth >= 400 ) {
					ThrowSprite.DELAY_MS = 3510;
					TimedEffectLayer.showDelay = 6000;
					TimedEffectLayer.hideDelay = 8000;
				}
				renderer.setSize( screenWidth, screenHeight );
				loadFontsAndImages( );
				gameRunning = true;
				surface.setOnTouchListener( this );
				// Fonts must already be loaded because GameScreen takes them in its constructor.
				game = new GameScreen( smallFont, bigFont, this );
				game.setActivity( this );
				game.setTimer( timer );
				game.setSoundEnabled( soundOn );
				game.setMusicEnabled( musicOn );
				game.resize( screenWidth, screenHeight );
				game.setScene( renderer );
				game.setScoreReporter( highScores );
				// Each id equals the item's index in menuItemLabels.
				resumeItem = new Button2( 0, menuItemLabels[0] );
				newGameItem = new Button2( 1, menuItemLabels[1] );
				musicItem = new Button2( 2, menuItemLabels[2] + (!musicOn ? " Off" : " On") );
				highScoreItem = new Button2( 4, menuItemLabels[4] );
				soundItem = new Button2( 3, menuItemLabels[3] + (!soundOn ? " Off" : " On") );
				moreGamesItem = new Button2( 5, menuItemLabels[5] );
				aboutItem = new Button2( 6, menuItemLabels[6] );
				quitItem = new Button2( 7, menuItemLabels[7] );
				final Button2[] items = { resumeItem, newGameItem, musicItem, soundItem, highScoreItem, moreGamesItem, aboutItem, quitItem };
				Bitmap middleCap = null;
				Bitmap leftCap = null;
				try {
					middleCap = BitmapFactory.decodeStream( AssetLoader.openAsset( "menu_item_selected_mid.png" ) );
					leftCap = BitmapFactory.decodeStream( AssetLoader.openAsset( "menu_item_selected_left.png" ) );
				}
				catch ( Exception ex2 ) {}
				for ( int i = 0; i < items.length; ++i ) {
					items[i].setClickListener( this );
					items[i].setFont( smallFont );
					items[i].setBackground( new DualBitmapView( leftCap, middleCap ) );
					items[i].alignLeft( );
					items[i].resetVerticalFlags( );
					items[i].resetHorizontalFlags( );
					items[i].setTextColorWhite( );
					items[i].setFocusColorBlack( );
					// Width 0 is passed, and height is the larger of the highlight cap and the
					// font height.
					items[i].setSize( 0, Math.max( middleCap.getHeight( ), smallFont.getTextHeight( ) ) );
				}
				menuScene = new ItemList( );
				( menuBackground = new BubbleView( "menu_bg.png" ) ).setTimer( timer );
				menuScene.setListener( menuBackground );
				menuScene.setPosition( 0, 0 );
				menuScene.setSize( screenWidth, screenHeight );
				menuScene.setSpacing( );
				// resumeItem is built but left out of the initial menu.
				menuScene.setItems( new Button2[] { newGameItem, musicItem, soundItem, highScoreItem, moreGamesItem, aboutItem, quitItem } );
				renderer.startRendering( );
				renderer.addLayer( new MainCanvasLayer( this ) );
				// StartSequenceTask runs on the shared timer 2 s after setup.
				timer.schedule( new StartSequenceTask( this ), 2000L );
				runOnUiThread( new AdViewSetup( this ) );
				( dialog = new Dialog( this, R.style.MyDialogTheme ) ).requestWindowFeature( Window.FEATURE_NO_TITLE );
				// The ad dialog can't be dismissed by back or by touching outside; its skip button
				// is the way out.
				dialog.setContentView( R.layout.ad );
				dialog.setCancelable( false );
				dialog.setCanceledOnTouchOutside( false );
				final LinearLayout adLayout = ( LinearLayout ) dialog.findViewById( R.id.LinearLayout02 );
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
				adLayout.addView( skipAdView, 1, params );
				skipAdView.setKeepScreenOn( true );
				skipAdView.setVisibility( View.VISIBLE );
				final Button skipButton = ( Button ) dialog.findViewById( R.id.Button02 );
				skipButton.setOnClickListener( new DialogButtonListener( this ) );
				final TextView txt = ( TextView ) dialog.findViewById( R.id.TextView01 );
				txt.setTypeface( Typeface.createFromAsset( getAssets( ), "fonts/arial.ttf" ) );
				skipButton.setText( "Skip 5" );
				setupSkipButton( );
				// Set last so pause and resume treat the app as ready only after everything above
				// exists.
				surfaceReady = true;
			}
		}
		
	}
	
	@Override
	public void surfaceDestroyed( final SurfaceHolder arg0 ) {
	}
}
