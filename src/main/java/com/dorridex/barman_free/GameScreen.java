/*
 * Runs a bar game: the barman throws full glasses down lanes to customers, empty glasses come
 * back, tips are collected, and a bill tip switches to a minigame where a glass moves between
 * screen columns. The constructor loads bitmaps and sounds, and resize, setScene, setTimer,
 * setActivity and setScoreReporter supply what startGame and endGame use. startGame reads the
 * level config, builds per-lane lists and layers, and schedules the Timer tasks of the current
 * mode. Key and touch callbacks move the barman and schedule BeerThrowTask, and static helpers
 * give the task classes access to private steps. One-shot transitions run through pendingTask,
 * which pause keeps as interruptedTask so that resume can finish it through restartLevel.
 */
package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.dorridex.ui.AssetLoader;
import com.dorridex.ui.LevelProperties;
import com.dorridex.ui.Pair;
import com.dorridex.ui.PositionListener;
import com.dorridex.ui.TouchListener;
import com.dorridex.ui.ViewUtils;
import com.dorridex.render.BitmapFont;
import com.dorridex.render.Layer;
import com.dorridex.render.LayerHost;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class GameScreen implements PositionListener, TouchListener, ItemSelectListener, SpriteMoveListener {

    LayerHost scene;
    /**
     * State of running
     */
    boolean running;
    /**
     * State of paused
     */
    boolean paused;
    /**
     * Set by setupLanes: the spawner's next tick with room always brings a customer, and clears it.
     */
    boolean forceSpawn;
    /**
     * State of input enabled
     */
    boolean inputEnabled;
    /**
     * Width of canvas
     */
    int width;
    /**
     * Height of canvas
     */
    int height;
    /**
     * Last time of throwing of beer
     */
    long lastSwooshTime = System.currentTimeMillis();
    /**
     * Activity used for sounds and the UI thread
     */
    private Main context;
    /**
     * Activity told about the end of the game
     */
    Main activity;
    /**
     * Shared Timer for every scheduled task; setTimer also hands it to the barman, and setupLanes
     * to each coin lane, so it must be set before setupLanes.
     */
    Timer timer;
    /**
     * The one-shot throw or transition currently scheduled; stopTasks cancels and clears it, and
     * pause keeps it in interruptedTask while input is off.
     */
    TimerTask pendingTask;
    // the transition (lost life, level end, bonus level start or end) that pause cut short
    private TimerTask interruptedTask;
    // scaling factor
    static int scale = 2;
    /**
     * Seeded with the construction time; it decides tip chances and tip types.
     */
    Random random;

    // the player character
    WalkingSprite barman;
    /**
     * Period in milliseconds of the customer spawner, from CUSTS_ADD_TIMER_REPEAT; Timer.schedule
     * rejects a period of zero or below with IllegalArgumentException.
     */
    private int customerAddRepeat;
    int customerAddChance;
    /**
     * Both speed bounds are scaled from the file values by width / 240 in loadLevelConfig.
     */
    int minCustomerSpeed;
    int maxCustomerSpeed;
    /**
     * Per-lane arrays, all indexed by lane number and sized to laneCount by setupLanes, which
     * replaces them rather than clearing them.
     */
    ParallaxLayer lanes[];
    SpriteList customerLists[];
    BitmapItemList beerLanes[];
    TimedEffectLayer coinLanes[];
    BitmapLayer coinBonus;
    /**
     * Coins picked up since the last bonus; the third gives a life and resets it to 0.
     */
    int coinStreak;
    /**
     * Lane of the barman, kept in 0..laneCount - 1 by the key and touch handlers.
     */
    int currentLane;
    /**
     * Percentage from TIP_CHANCE: a served customer tips when nextInt(100) is below it, so 0 means
     * never and 100 always.
     */
    int tipChance;
    /**
     * Its column is an index from 0 to miniGameColumns - 1.
     */
    LevelSprite miniGame;
    // assets for the elements above
    Bitmap spriteFrames[];
    private Bitmap tapBitmap;
    Bitmap barFillBitmap;
    private Bitmap barFillEndBitmap;
    private Bitmap barFillFloorBitmap;
    private Bitmap barFillBricksBitmap;
    Bitmap coinsBitmap;
    Bitmap billBitmap;
    Bitmap beerFillStepsBitmap;
    Bitmap beerFullBitmap;
    Bitmap beerEmptyBitmap;
    private Bitmap beerFullBreakBitmap;
    private Bitmap beerEmptyBreakBitmap;
    Bitmap hitBitmap;
    Bitmap miniBgBitmap;
    private Bitmap miniGlassBitmap;
    Bitmap miniCoinBitmap;
    // layers used / assets for layers
    private Layer hudLayer;
    private Layer backgroundLayer;
    private Layer miniGameLayer;
    /**
     * Its panel height is taken off height in resize, so the play area ends above it.
     */
    ScorePanel statusBar;
    // sound players by resource path
    private Hashtable sounds;

    /**
     * Seconds left in the minigame, set to 30 when a bill starts one and shown by HudLayer in mode
     * 1.
     */
    int miniGameTime;
    /**
     * Number of equal screen columns for the minigame glass; keys and touches keep its column in
     * 0..miniGameColumns - 1.
     */
    int miniGameColumns;

    // receives the final level and points
    HighScores scoreReporter;

    BitmapFont font;
    BitmapFont secondaryFont;
    // amount of points
    int points;
    // remaining lives
    int lives;
    private int hitCount;
    // current level
    int level;
    // parameters read by loadLevelConfig
    int maxCustomersPerLane;
    /**
     * Divides height into lanes; every per-lane loop uses it, so it must match the arrays built by
     * the last setupLanes.
     */
    int laneCount;
    /**
     * Seconds the level lasts, shown as mm:ss by HudLayer in mode 0.
     */
    int surviveTime;
    /**
     * 0 for the bar, 1 for the minigame; stopTasks, startTasks, rebuildScene and the input
     * handlers switch on it.
     */
    int mode;
    boolean soundEnabled;
    private boolean musicEnabled;
    // associated level configs
    private int levelCount;
    /**
     * loadLevelConfig calls setLevel on it before reading each property, and levelCount comes from
     * it.
     */
    private LevelProperties levelsFile;

    // timed tasks for spawning and moving of customers
    private TimerTask customerAddTask;
    private TimerTask customerMoveTask;
    private TimerTask timeTask;
    private TimerTask beerMoveTask;

    // timed tasks for minigame counting, spawning and moving of items
    private TimerTask miniTimeTask;
    private TimerTask miniSpawnTask;
    private TimerTask miniMoveTask;

    /**
     * Full height of the barman image; with frameWidth it sizes lanes, positions and touch boxes.
     */
    private int frameHeight;

    /**
     * One sixth of the barman image width, set in the constructor.
     */
    private int frameWidth;

    // ends the game: saves the score and returns to the menu
    static void endGame(GameScreen game) {
        // Input is turned back on, which onKeyRelease needs before a leaving key exits; the score
        // is reported before the scene and lanes are cleared, then the menu and the high-score
        // screen are opened.
        game.inputEnabled = true;
        game.running = false;
        game.activity.removeResumeItem();
        game.scoreReporter.addScore(new Pair(String.valueOf(game.level),
                                             String.valueOf(game.points)));
        game.scene.clearLayers();
        game.clearLanes();
        game.exitToMenu();
        game.activity.openHighScore();
    }

    // formats seconds as mm:ss
    static String formatTime(int time) {
        // Negative input clamps to zero, so -65 gives "00:00"; 95 gives "01:35", and 100 minutes
        // or more print all their digits.
        int seconds = Math.max(time % 60, 0);
        String secondsText = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        int minutes = Math.max(0, time / 60);
        return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":" + secondsText;
    }

    /**
     * Lets the task classes reach the private handleEvent; types 0, 1 and 2 are handled there.
     */
    static void triggerEvent(GameScreen game, int type, Object obj) {
        game.handleEvent(type, obj);
    }

    static void playSoundEffect(GameScreen game, String id) {
        game.playSound(id);
    }

    // sets up the minigame glass and starts the minigame
    static void startMiniGame(GameScreen game) {
        // Clears the scene and any minigame coins before placing the glass; restartLevel then
        // brings back the layers and tasks of the current mode, or runs a kept transition instead.
        game.scene.clearLayers();
        game.coinBonus.clear();
        // With width 240 and 5 columns, x is 240 / 5 * 5 / 2 + 48 minus half the glass width, i.e.
        // 168 minus half its width; y puts the glass bottom at height minus the panel height.
        game.miniGame.setPosition(game.width / game.miniGameColumns * game.miniGameColumns / 2
                                  + game.width / game.miniGameColumns - game.miniGame.getWidth() / 2,
                                  game.height - game.statusBar.getPanelHeight() - game.miniGame.getHeight());
        game.miniGame.setColumnWidth(game.width / game.miniGameColumns);
        game.miniGame.setColumnCount(game.miniGameColumns);
        // Starts in the middle column, 2 when there are 5.
        game.miniGame.setColumn(game.miniGameColumns / 2);
        game.restartLevel();
        game.inputEnabled = true;
    }

    // full glasses reaching a waiting customer are consumed; sometimes a tip is left on the table
    static void serveCustomers(GameScreen game, int lane) {
        BitmapItemList beers = game.beerLanes[lane];
        SpriteList customers = game.customerLists[lane];
        // Customers are locked before beers; any other code that takes both locks must take them
        // in the same order, or two threads could deadlock.
        synchronized (customers) {
            synchronized (beers) {
                for (int customerIndex = 0; customerIndex < customers.size(); customerIndex++) {
                    for (int beerIndex = 0; beerIndex < beers.size(); beerIndex++) {
                        MovingPoint beer = beers.get(beerIndex);
                        ThrowSprite customer = customers.get(customerIndex);
                        // Full glasses are the ones moving left with negative speed; a ready
                        // customer overlapping the full-glass bitmap at the glass position gets
                        // it, the glass is removed and start() is called on the customer.
                        if (beer.getSpeed() < 0 && customer.isReady()
                                && customer.overlapsBitmap(game.beerFullBitmap, beer.x, beer.y)) {
                            beers.remove(beer);
                            customer.start();
                            // With tipChance 30, draws 0..29 give a tip; a third of tips
                            // (nextInt(3) == 0) are type 1, drawn with the bill bitmap, the rest
                            // are coins, and only coins play the table sound.
                            if (game.random.nextInt(100) < game.tipChance) {
                                final int type = game.random.nextInt(3) == 0 ? 1 : 0;
                                TimedEffectLayer coins = game.coinLanes[lane];
                                // The tip lies two customer widths right of the customer, centred
                                // on the customer's bottom edge by subtracting half the tip
                                // bitmap's height.
                                int tipX = customer.getX() + customer.getWidth() * 2;
                                int tipBottom = customer.getY() + customer.getHeight();
                                int halfHeight = type == 0 ? game.coinsBitmap.getHeight() / 2
                                        : game.billBitmap.getHeight() / 2;
                                coins.addEffect(new Coin(tipX, tipBottom - halfHeight, type));
                                if (type == 0 && game.soundEnabled) {
                                    game.playSound("/sounds/cointable.mp3");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    static void selectFirstLane(GameScreen game) {
        game.setCurrentLane(0);
    }

    // throws a full glass down the current lane, at most once every 350 ms
    static void throwBeer(GameScreen game) {
        // Throws faster than one per 350 ms are ignored; lastSwooshTime starts at construction, so
        // a throw within 350 ms of it is ignored too.
        if (System.currentTimeMillis() - game.lastSwooshTime >= 350L) {
            // x is one glass width left of the barman; y is the lane bottom minus the bar-fill
            // height minus half a glass, so with height 300, 3 lanes and lane 1 it is 200 minus
            // those two heights.
            MovingPoint m = new MovingPoint(game.barman.getX() - game.beerFullBitmap.getWidth(),
                    game.currentLane * game.height / game.laneCount + game.height / game.laneCount
                    - game.barFillBitmap.getHeight() - game.beerFullBitmap.getHeight() / 2);
            // Negative speed marks a full glass moving left, which serveCustomers tests.
            m.setSpeed(-scale);
            game.beerLanes[game.currentLane].add(m);
            if (game.soundEnabled) {
                game.playSound("/sounds/swoosh1.mp3");
            }
            game.lastSwooshTime = System.currentTimeMillis();
        }
    }

    /**
     * Loads images, level definitions and sounds.
     */
    public GameScreen(final BitmapFont font, final BitmapFont font2,
            final Main activity) {
        // The game starts neither running nor ready for tasks: paused, at level 1 with 3 lives;
        // sizes, scene and timer arrive later through resize, setScene and setTimer.
        super();
        context = activity;
        running = false;
        paused = true;
        inputEnabled = true;
        random = new Random(System.currentTimeMillis());
        points = 0;
        this.font = font;
        this.secondaryFont = font2;
        lives = 3;
        hitCount = 0;
        level = 1;
        miniGameTime = 30;
        miniGameColumns = 5;
        spriteFrames = new Bitmap[5];

        final Bitmap barmanBitmap = BitmapFactory
                .decodeStream(AssetLoader.openAsset("barman.png"));
        tapBitmap = BitmapFactory.decodeStream(AssetLoader.openAsset("tap.png"));
        barFillBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("barfill.png"));
        barFillEndBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("barfillend.png"));
        barFillFloorBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("barfillfloor.png"));
        barFillBricksBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("barfillbricks.png"));
        coinsBitmap = BitmapFactory.decodeStream(AssetLoader.openAsset("coins.png"));
        billBitmap = BitmapFactory.decodeStream(AssetLoader.openAsset("bill.png"));
        beerFillStepsBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("beerfillsteps.png"));
        beerFullBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("beerfull.png"));
        beerEmptyBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("beerempty.png"));
        // Empty glasses and their broken image are mirrored horizontally with an x scale of -1,
        // matching the positive speed onSelected gives them, opposite to full glasses.
        Matrix mat = new Matrix();
        mat.setScale(-1, 1);
        beerEmptyBitmap = Bitmap.createBitmap(beerEmptyBitmap, 0, 0,
                beerEmptyBitmap.getWidth(), beerEmptyBitmap.getHeight(),
                mat, true);
        beerEmptyBreakBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("beeremptybreak.png"));
        // The matrix is reset before being reused for the second mirror.
        mat.reset();
        mat.setScale(-1, 1);
        beerEmptyBreakBitmap = Bitmap.createBitmap(beerEmptyBreakBitmap, 0, 0,
                beerEmptyBreakBitmap.getWidth(),
                beerEmptyBreakBitmap.getHeight(), mat, true);
        beerFullBreakBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("beerfullbreak.png"));
        // spriteFrames gets sprite1.png to sprite5.png in order.
        for (int i = 0; i < 5; i++) {
            spriteFrames[i] = BitmapFactory.decodeStream(AssetLoader
                    .openAsset("sprite" + (i + 1) + ".png"));
        }
        hitBitmap = BitmapFactory.decodeStream(AssetLoader.openAsset("hit.png"));

        miniBgBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("minigame1_bg.png"));
        miniGlassBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("minigame1_glass.png"));
        miniCoinBitmap = BitmapFactory.decodeStream(AssetLoader
                .openAsset("minigame1_coin.png"));

        statusBar = new ScorePanel(this);

        // the barman image holds 6 frames side by side
        this.frameWidth = (barmanBitmap.getWidth()) / 6;
        this.frameHeight = barmanBitmap.getHeight();
        barman = new WalkingSprite(barmanBitmap, frameWidth,
                frameHeight);
        barman.setListener(this);
        miniGame = new LevelSprite(miniGlassBitmap);
        this.currentLane = 0;

        this.levelsFile = new LevelProperties(AssetLoader.openAsset("levels.txt"),
                "[Level]");
        this.levelCount = levelsFile.getLevelCount();

        hudLayer = new HudLayer(this);
        backgroundLayer = new BackgroundLayer(this);
        miniGameLayer = new BackgroundLayer(this);
        coinBonus = new BitmapLayer(miniCoinBitmap);

        this.sounds = new Hashtable();

        // Each player is stored under a path-like id that playSound and stopSound look up; if any
        // creation or setter throws, registration stops there and the later ids are absent, which
        // playSound tolerates with its null check.
        try {
            MediaPlayer bgMusic = MediaPlayer.create(context, R.raw.bg);
            bgMusic.setLooping(true);
            bgMusic.setVolume(0.5f, 0.5f);
            sounds.put("/sounds/bg.mid", bgMusic);
            MediaPlayer coinGlass = MediaPlayer.create(context, R.raw.coinglass);
            coinGlass.setVolume(0.5f, 0.5f);
            sounds.put("/sounds/coinglass.mp3", coinGlass);
            MediaPlayer coinTable = MediaPlayer.create(context, R.raw.cointable);
            coinTable.setVolume(0.5f, 0.5f);
            sounds.put("/sounds/cointable.mp3", coinTable);
            MediaPlayer glass = MediaPlayer.create(context, R.raw.glass);
            glass.setVolume(0.5f, 0.5f);
            sounds.put("/sounds/glass.mp3", glass);
            MediaPlayer punch = MediaPlayer.create(context, R.raw.punch2);
            punch.setVolume(0.5f, 0.5f);
            sounds.put("/sounds/punch2.mp3", punch);
            MediaPlayer swoosh = MediaPlayer.create(context, R.raw.swoosh1);
            swoosh.setVolume(0.5f, 0.5f);
            sounds.put("/sounds/swoosh1.mp3", swoosh);
            MediaPlayer success = MediaPlayer.create(context, R.raw.success);
            success.setVolume(0.5f, 0.5f);
            sounds.put("/sounds/success.mp3", success);

        } catch (Exception ex) {
        }
    }

    // changes scale of components based on screen width
    public final void resize(int w, int h) {
        // scale is 2 per 240 pixels of width, truncated: 480 gives 4, 360 gives 3, and widths
        // below 120 give 0.
        this.width = w;
        scale = (int) ((2 * w) / 240.0f);
        this.height = h;
        // load score panel graphics
        statusBar.panelBackground = BitmapFactory.decodeStream(AssetLoader.openAsset("status_bar.png"));
        statusBar.soundOffIcon = BitmapFactory.decodeStream(AssetLoader.openAsset("soundoff.png"));
        statusBar.soundOnIcon = BitmapFactory.decodeStream(AssetLoader.openAsset("soundon.png"));
        statusBar.beerIcon = BitmapFactory.decodeStream(AssetLoader.openAsset("heart.png"));
        // The panel spans the full width at its image height and sits at the bottom of the full
        // height.
        statusBar.setSize(this.width, statusBar.panelBackground.getHeight());
        statusBar.setPosition(0, height - statusBar.getPanelHeight());

        // From here on height is the play area above the panel, used by lanes, barman positions
        // and the minigame.
        height = height - statusBar.getPanelHeight();
        // The barman's target x leaves a tap width at the right edge; reachedTarget is tested
        // before filling or throwing.
        barman.setTargetX(this.width - tapBitmap.getWidth());
    }

    // resets vars, creates layers, starts tasks
    public final void startGame() {
        // The order matters: loadLevelConfig sets laneCount and the speeds (which need width from
        // resize), setupLanes sizes the lane arrays from it, rebuildScene adds those arrays as
        // layers, and startTasks schedules on the timer.
        this.mode = 0;
        // a won game ends with input off and maybe a transition kept by pause
        inputEnabled = true;
        interruptedTask = null;
        // If the music is still playing it is paused and rewound, so the next start plays it from
        // the beginning.
        this.stopSound("/sounds/bg.mid", true);

        barman.reset();
        levelsFile.setLevel(1);
        this.level = 1;
        coinStreak = 0;
        points = 0;
        lives = 3;
        loadLevelConfig();
        setupLanes();
        rebuildScene();
        startTasks();
        running = true;
    }

    public final void restartLevel() {
        // A transition that pause cut short is finished first; it goes on with the game itself.
        final TimerTask transition = interruptedTask;
        interruptedTask = null;
        if (transition != null) {
            // The task is run directly on this thread; the cancel done by stopTasks only stops
            // Timer scheduling, so run() still does its work.
            transition.run();
            return;
        }
        // Without a kept transition, the scene and tasks of the current mode come back.
        rebuildScene();
        startTasks();
        running = true;
    }

    // removes all elements from all current lanes
    final void clearLanes() {
        // Empties the lists but keeps the arrays; it loops to laneCount, so that count must match
        // the arrays from the last setupLanes.
        int i = 0;
        while (i < laneCount) {
            customerLists[i].clear();
            beerLanes[i].clear();
            coinLanes[i].clear();
            i++;
        }
    }

    // re-adds the layers of the current mode
    final void rebuildScene() {
        // Clearing first keeps repeated calls from adding layers twice; for mode 0 each lane adds
        // its bar, customers, glasses and tips in that order, and a mode other than 0 or 1 leaves
        // the scene empty.
        scene.clearLayers();
        switch (mode) {
            case 0:
                scene.addLayer(backgroundLayer);
                int i = 0;
                while (i < laneCount) {
                    scene.addLayer(lanes[i]);
                    scene.addLayer(customerLists[i]);
                    scene.addLayer(beerLanes[i]);
                    scene.addLayer(coinLanes[i]);
                    i++;
                }
                scene.addLayer(barman);
                scene.addLayer(statusBar);
                scene.addLayer(hudLayer);
                break;
            case 1:
                scene.addLayer(miniGameLayer);
                scene.addLayer(miniGame);
                scene.addLayer(coinBonus);
                scene.addLayer(statusBar);
                scene.addLayer(hudLayer);
            break;
        }
    }

    // drops and rebuilds all active data structures for entities
    final synchronized void setupLanes() {
        this.forceSpawn = true;
        this.lanes = new ParallaxLayer[laneCount];
        this.beerLanes = new BitmapItemList[laneCount];
        this.coinLanes = new TimedEffectLayer[laneCount];
        this.customerLists = new SpriteList[laneCount];
        for (int i = 0; i < laneCount; i++) {
            this.lanes[i] = new ParallaxLayer(tapBitmap, barFillBitmap,
                    barFillEndBitmap, barFillFloorBitmap, barFillBricksBitmap);
            // Lane i starts at i * (height / laneCount): with height 300 and 3 lanes, at 0, 100
            // and 200; integer division leaves any remainder unused at the bottom.
            this.lanes[i].setY(i * (height / laneCount));
            // The lane proper stops short of the barman and tap, and setExtraWidth gives that
            // strip back.
            this.lanes[i].setSize(this.width - this.frameWidth
                                  - tapBitmap.getWidth(), this.height / laneCount);
            this.lanes[i].setExtraWidth(this.frameWidth + tapBitmap.getWidth());
            this.lanes[i].setExtraHeight(this.frameHeight);

            beerLanes[i] = new BitmapItemList(beerFullBitmap, beerEmptyBitmap,
                                              beerFullBreakBitmap, beerEmptyBreakBitmap);
            coinLanes[i] = new TimedEffectLayer(coinsBitmap, billBitmap);
            // The coin lanes need the timer here, so setTimer must come before setupLanes.
            coinLanes[i].setTimer(timer);
            customerLists[i] = new SpriteList();
        }
        // setStartPosition records this position; setCurrentLane(0) then moves the barman to the
        // top lane.
        this.barman.setPosition(this.width - this.frameWidth
                                - tapBitmap.getWidth(), this.currentLane * height / laneCount
                                + (height / laneCount) - this.frameHeight);
        barman.setStartPosition(barman.getX(), barman.getY());
        this.setCurrentLane(0);
    }

    /**
     * Cancels each customer's own task, pending tip effects and the barman's tasks without
     * emptying any list; completeLevel calls it after stopTasks.
     */
    private synchronized void resetLanes() {
        for (int i = 0; i < laneCount; i++) {
            for (int j = 0; j < customerLists[i].size(); j++) {
                customerLists[i].get(j).cancelTask();
            }
            coinLanes[i].cancelPending();
        }
        barman.cancelTasks();
    }

    // shows LEVEL COMPLETED and returns to the bar 2 s later
    final synchronized void endMiniGame() {
        // stopTasks runs while mode is still 1, so it cancels the minigame tasks; with input off,
        // pause keeps the 2 s GameUpdateTask for resume.
        this.stopTasks();
        inputEnabled = false;
        scene.addLayer(new LevelCompletedLayer(this));
        timer.schedule(pendingTask = new GameUpdateTask(this), 2000L);
    }

    public final void scheduleNextLevel(final boolean restartTasks) {
        // A delay of 0 runs ScheduledStepTask on the timer thread as soon as it is free; holding
        // it in pendingTask lets stopTasks cancel it.
        timer.schedule(pendingTask = new ScheduledStepTask(this, restartTasks), 0L);
    }

    final synchronized void completeLevel() {
        // Tasks are stopped and per-lane tasks cancelled before the level changes; input goes off,
        // so pause keeps any transition scheduled below.
        this.stopTasks();
        resetLanes();
        inputEnabled = false;
        // With 10 levels, level 9 moves on to 10 and finishing level 10 wins the game.
        if (level < levelCount) {
            level++;
            // laneCount may change here while the old arrays remain, so setupLanes has to run
            // before the lanes are used again.
            loadLevelConfig();
            scene.addLayer(new LevelNumberLayer(this));
            // Android shows dialogs on the UI thread, so the runnable is posted there.
            context.runOnUiThread(new ShowDialogRunnable(context));
        } else {
            // After the last level the score is reported here, lanes are cleared, WinLayer is
            // shown and PeriodicRefreshTask follows 2 s later.
            scoreReporter.addScore(new Pair(String.valueOf(level),
                                            String.valueOf(points)));
            if (soundEnabled) {
                playSound("/sounds/success.mp3");
            }
            scene.clearLayers();
            clearLanes();
            scene.addLayer(new WinLayer(this));
            timer.schedule(pendingTask = new PeriodicRefreshTask(this), 2000L);
        }
    }

    // ends the forced spawning that setupLanes starts
    final void endForcedSpawn() {
        this.forceSpawn = false;
    }

    // the next level starts on the top lane with input enabled
    final synchronized void resetLevelState() {
        setCurrentLane(0);
        inputEnabled = true;
    }

    // back from the minigame to the bar
    final synchronized void returnToBar() {
        this.mode = 0;
        inputEnabled = true;
    }

    // reads the parameters of the current level from the levels file
    private void loadLevelConfig() {
        // Speeds are scaled from a 240-pixel reference and truncated: MAX_CUSTS_SPEED 3 at width
        // 480 gives 6, so width must be set by resize first; a missing or non-numeric property
        // makes parseInt throw NumberFormatException.
        this.levelsFile.setLevel(this.level);
        this.maxCustomersPerLane = Integer.parseInt(levelsFile.getProperty("MAX_CUSTS_IN_LANE"));
        this.maxCustomerSpeed = (int) (Integer.parseInt(levelsFile
                                                        .getProperty("MAX_CUSTS_SPEED")) * this.width / 240.0f);
        this.minCustomerSpeed = (int) (Integer.parseInt(levelsFile
                                                        .getProperty("MIN_CUSTS_SPEED")) * this.width / 240.0f);
        this.customerAddChance = Integer.parseInt(levelsFile
                                                  .getProperty("CUSTS_ADD_CHANCE"));
        this.surviveTime = Integer.parseInt(levelsFile.getProperty("SURVIVE_TIME"));
        this.customerAddRepeat = Integer.parseInt(levelsFile
                                                  .getProperty("CUSTS_ADD_TIMER_REPEAT"));
        this.laneCount = Integer.parseInt(levelsFile.getProperty("LANES_NUM"));
        this.tipChance = Integer.parseInt(levelsFile.getProperty("TIP_CHANCE"));
    }

    /**
     * Puts the barman's bottom on the lane bottom and keeps x: height 300, 3 lanes, lane 2 and
     * frame height 40 give y = 200 + 100 - 40 = 260; onMoved then collects a tip the barman now
     * overlaps.
     */
    private synchronized void setCurrentLane(int i) {
        this.currentLane = i;
        this.barman.setPosition(this.barman.getX(),
                                this.currentLane * height / laneCount + (height / laneCount)
                                - this.frameHeight);
        onMoved(this.barman);
    }

    /**
     * Unknown ids are ignored, and a player already playing is not restarted, so a repeat during
     * playback is dropped; exceptions from the player are caught and ignored.
     */
    private void playSound(String id) {
        final MediaPlayer s = (MediaPlayer) sounds.get(id);
        if (s != null) {
            try {
                if (!s.isPlaying()) {
                    s.start();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Acts only on a playing player: pauses it and, with seekBegin, rewinds it to 0 so the next
     * start plays from the beginning.
     */
    private void stopSound(String id, boolean seekBegin) {
        final MediaPlayer s = (MediaPlayer) sounds.get(id);
        if (s != null && s.isPlaying()) {
            try {
                s.pause();
            } catch (Exception localException) {
            }
            if (seekBegin) {
                try {
                    s.seekTo(0);
                } catch (Exception localException1) {
                }
            }
        }
    }

    // switches to title screen
    final synchronized void exitToMenu() {
        // Tasks of the current mode stop before the scene is cleared and the activity returns to
        // the menu.
        this.stopTasks();
        scene.clearLayers();
        activity.returnToMenu();
    }

    @Override
    public final void onKeyPress(final int event, final int keyCode) {
        if (running && !paused) {
            switch (mode) {
                case 0:
                    // D-pad centre or Enter
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                            || keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Pressing only stops walking and, at the tap, sets state 1; the throw is
                        // scheduled on release in onKeyRelease.
                        barman.stopMovement();
                        if (barman.reachedTarget()) {
                            barman.setState(1);
                        }
                    }
                    // Left calls startMoving and right startReturning, as the touch handler does
                    // for touches left and right of the barman.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        barman.startMoving();
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        barman.startReturning();
                    }
                break;
                case 1:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // The column clamps at 0 and miniGameColumns - 1, so presses past an
                            // edge do nothing.
                            miniGame.setColumn(Math.max(miniGame.getColumn() - 1, 0));
                        break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            miniGame.setColumn(Math.min(miniGame.getColumn() + 1,
                                                       miniGameColumns - 1));
                        break;
                    }
                break;
            }
        }
    }

    @Override
    public final void onKeyRelease(final int event, final int keyCode) {
        // The listed event values, MENU and whatever ViewUtils.isNavigationKey accepts count as
        // leaving keys; they are tested against event, while lane moves and throws test keyCode.
        boolean isBack = false;
        switch (event) {
            case -202:
            case -21:
            case -6:
            case 9:
            case KeyEvent.KEYCODE_MENU:
                isBack = true;
            break;
        }
        // leaving keys return to the menu while input is enabled
        if (isBack || ViewUtils.isNavigationKey(event)) {
            // While input is off during a transition, a leaving key does not exit and falls
            // through to the checks below.
            if (inputEnabled) {
                exitToMenu();
                return;
            }
        }
        // check if running at all
        if (!this.running) {
            return;
        }
        if (!this.paused) {
            switch (mode) {
                case 0:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            barman.stopMovement();
                            // Lane moves clamp: Down on the last lane or Up on lane 0 only stops
                            // movement.
                            final int next = Math.min(currentLane + 1, laneCount - 1);
                            if (next != currentLane) {
                                setCurrentLane(next);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            barman.stopMovement();
                            final int prev = Math.max(currentLane - 1, 0);
                            if (prev != currentLane) {
                                setCurrentLane(prev);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            barman.stopMovement();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            barman.stopMovement();
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // Releasing at the tap schedules the throw 110 ms later through
                            // pendingTask, so stopTasks can cancel it; elsewhere the release only
                            // stops movement.
                            if (barman.reachedTarget()) {
                                pendingTask = new BeerThrowTask(this);
                                timer.schedule(pendingTask, 110);
                            } else {
                                barman.stopMovement();
                            }
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            if (barman.reachedTarget()) {
                                pendingTask = new BeerThrowTask(this);
                                timer.schedule(pendingTask, 110);
                            } else {
                                barman.stopMovement();
                            }
                            break;
                    }
                    break;
                case 1:
                    break;
            }
        }
    }

    @Override
    public final void onKeyRepeat(final int event, final int keyCode) {
    }

    @Override
    public final void onTouchMove(final int idx, final int event) {
    }

    @Override
    public final synchronized void onTouchDown(final int x, final int y) {
        if (this.running && !this.paused) {
            switch (mode) {
                case 0:
                    // touching the barman starts filling a glass
                    if (ViewUtils.contains(x, y, barman.getX() - 10,
                                           barman.getY() - 10, frameWidth + 20, frameHeight + 20)
                            && barman.reachedTarget()) {
                        barman.stopMovement();
                        barman.setState(1);
                    }
                    else if (ViewUtils.contains(x, y, lanes[currentLane].getX(),
                                                lanes[currentLane].getY(), lanes[currentLane].getWidth()
                                                + frameWidth + tapBitmap.getWidth(), Math.max(
                                                        lanes[currentLane].getHeight(), frameHeight))) {
                        if (x < barman.getX()) {
                            barman.startMoving();
                        }
                        if (x > barman.getX() + frameWidth) {
                            barman.startReturning();
                        }
                    } else {
                        // A touch on another lane's area selects that lane and stops walking; the
                        // first matching lane wins.
                        for (int l = 0; l < laneCount; l++) {
                            if (ViewUtils.contains(x, y, lanes[l].getX(),
                                                   lanes[l].getY(), lanes[l].getWidth() + frameWidth,
                                                   Math.max(lanes[l].getHeight(), frameHeight))) {
                                barman.stopMovement();
                                setCurrentLane(l);
                                break;
                            }
                        }
                    }
                break;
                case 1:
                    // the screen is split into equal columns
                    final int area = width / miniGameColumns;
                    for (int l = 0; l < miniGameColumns; l++) {
                        if (ViewUtils.contains(x, y, area * l, 0, area, height)) {
                            miniGame.setColumn(l);
                            break;
                        }
                    }
                break;
            }
        }
        // The status bar receives every touch, even when paused or not running.
        statusBar.onTouchDown(x, y);
    }

    @Override
    public final synchronized void onTouchUp(final int x, final int y) {
        if (running) {
            switch (mode) {
                case 0:
                    // Lifting on the barman at the tap throws after 100 ms if it is in state 1,
                    // otherwise it stops; lifting anywhere else stops walking and sets state 0.
                    if (ViewUtils.contains(x, y, barman.getX() - 10,
                                           barman.getY() - 10, frameWidth + 20, frameHeight + 20)
                            && barman.reachedTarget()) {
                        if (this.barman.getState() == 1) {
                            pendingTask = new BeerThrowTask(this);
                            timer.schedule(pendingTask, 100);
                        } else {
                            barman.stopMovement();
                        }
                    } else {
                        barman.stopMovement();
                        barman.setState(0);
                    }
                    break;

            }
        }
    }

    // cancel all running tasks; a transition still waiting (input off) is kept for the resume
    public final synchronized void pause() {
        // Captured before stopTasks, which cancels and clears pendingTask; with input on there is
        // no transition to keep.
        interruptedTask = inputEnabled ? null : pendingTask;
        this.stopTasks();
    }

    // start all currently pending tasks, or finish the transition that pause cut short
    public final synchronized void resume() {
        // A kept transition takes priority and is finished through restartLevel; otherwise only a
        // running game gets its tasks back.
        if (interruptedTask != null) {
            restartLevel();
        } else if (running) {
            this.startTasks();
        }
    }

    public final void setSoundEnabled(final boolean enable) {
        this.soundEnabled = enable;
    }

    public final void setMusicEnabled(final boolean enable) {
        this.musicEnabled = enable;
    }

    public final void setScoreReporter(final HighScores r) {
        this.scoreReporter = r;
    }

    public final void setActivity(final Main a) {
        this.activity = a;
    }

    public final void setScene(final LayerHost h) {
        this.scene = h;
    }

    public final void setTimer(final Timer tmr) {
        this.timer = tmr;
        barman.setTimer(timer);
    }

    public final synchronized void stopTasks() {
        // Only the tasks of the current mode are cancelled, so mode should change only after
        // stopTasks, as onMoved does; cleared fields make a second call harmless.
        switch (mode) {
            case 0:
                // the music is rewound only when no survive time is left
                if (musicEnabled) {
                    stopSound("/sounds/bg.mid", surviveTime <= 0);
                }
                barman.stopMovement();
                if (this.customerMoveTask != null) {
                    customerMoveTask.cancel();
                }
                this.customerMoveTask = null;
                if (this.beerMoveTask != null) {
                    beerMoveTask.cancel();
                }
                this.beerMoveTask = null;
                if (this.customerAddTask != null) {
                    customerAddTask.cancel();
                }
                this.customerAddTask = null;
                if (this.timeTask != null) {
                    timeTask.cancel();
                }
                this.timeTask = null;
                if (this.pendingTask != null) {
                    pendingTask.cancel();
                }
                this.pendingTask = null;
            break;
            case 1:
                if (this.miniTimeTask != null) {
                    miniTimeTask.cancel();
                }
                this.miniTimeTask = null;

                if (this.miniMoveTask != null) {
                    miniMoveTask.cancel();
                }
                this.miniMoveTask = null;

                if (this.miniSpawnTask != null) {
                    miniSpawnTask.cancel();
                }
                this.miniSpawnTask = null;

                if (this.pendingTask != null) {
                    pendingTask.cancel();
                }
                this.pendingTask = null;
            break;
        }
        // paused is set whatever the mode, which blocks key handling and touch-down game handling.
        this.paused = true;
    }

    public final synchronized void startTasks() {
        // Each call creates new tasks and overwrites the fields, so the previous set must be
        // stopped first or it keeps running without a way to cancel it.
        switch (mode) {
            case 0:
                customerMoveTask = new CollisionChecker(this);
                beerMoveTask = new PassedItemChecker(this);
                customerAddTask = new ItemSpawner(this);
                // Mode 0 runs customers every 36 ms, glasses every 112 ms, the spawner every
                // customerAddRepeat ms, and the level clock once a second after a 1 s delay.
                timer.schedule(customerMoveTask, 0L, 36);
                timer.schedule(beerMoveTask, 0L, 112);
                timer.schedule(customerAddTask, 0L, customerAddRepeat);
                timer.schedule(timeTask = new TimeTask(this), 1000L, 1000L);
                if (musicEnabled) {
                    playSound("/sounds/bg.mid");
                }
            break;
            case 1:
                // Mode 1 ticks the minigame clock each second after 1 s, the collector every 50 ms
                // and the spawner every 750 ms.
                timer.schedule(miniTimeTask = new MiniTimeTask(this), 1000L,
                               1000L);
                miniMoveTask = new CoinCollector(this);
                miniSpawnTask = new ItemSpawnTask(this);
                timer.schedule(miniMoveTask, 0L, 50L);
                timer.schedule(miniSpawnTask, 0L, 750L);
            break;
        }
        this.paused = false;
    }

    private synchronized void handleEvent(final int type, final Object obj) {
        // Every event costs a life and stops the current mode's tasks with input off. Type 0
        // starts a HitEffectTask repeating every 20 ms, type 1 marks the glass broken and sets
        // barman state 5, type 2 replaces the scene with the punch layer, and other types only
        // cost the life. EventResumeTask follows after 3 s in pendingTask, so pause keeps it.
        this.inputEnabled = false;
        lives--;
        this.stopTasks();
        switch (type) {
            case 0:
                timer.schedule(new HitEffectTask(this, obj), 0L, 20L);
            break;
            case 1:
                MovingPoint m = (MovingPoint) obj;
                if (soundEnabled) {
                    playSound("/sounds/glass.mp3");
                }
                m.broken = true;
                barman.stopMovement();
                barman.setState(5);
            break;
            case 2:
                scene.clearLayers();
                scene.addLayer(new PunchLayer(this));
                if (soundEnabled) {
                    playSound("/sounds/punch2.mp3");
                }
            break;
        }
        timer.schedule(pendingTask = new EventResumeTask(this), 3000L);
    }

    // sends an empty glass back along the lane of the given customer
    @Override
    public final synchronized void onSelected(ThrowSprite l) {
        // The first lane whose list holds the sprite gets an empty glass at the sprite's right
        // edge, at the same height formula as throwBeer, moving right at +scale; a sprite in no
        // lane adds nothing.
        if (this.running) {
            for (int i = 0; i < lanes.length; i++) {
                if (customerLists[i].contains(l)) {
                    MovingPoint m = new MovingPoint(l.getX() + l.getWidth()
                                                    - beerEmptyBitmap.getWidth(), height * i / laneCount
                                                    + (height / laneCount) - barFillBitmap.getHeight()
                                                    - beerFullBitmap.getHeight() / 2);
                    m.setSpeed(GameScreen.scale);
                    beerLanes[i].add(m);
                    return;
                }
            }
        }
    }

    // collects coins and bills that the moved sprite touches on the current lane
    @Override
    public final void onMoved(TiledSprite sender) {
        // Only tips on the current lane are tested, and at most one per call, since the method
        // returns after the first overlap.
        if (running) {
            synchronized (coinLanes[currentLane]) {
                for (int i = 0, j = coinLanes[currentLane].getCount(); i < j; i++) {
                    Coin e = coinLanes[currentLane].getEffect(i);
                    if (sender.overlapsBitmap(e.type == 0 ? coinsBitmap
                                              : billBitmap, e.x, e.y)) {
                        coinLanes[currentLane].removeEffect(e);
                        if (e.type == 0) {
                            // A streak of 2 plus one coin gives one extra life and sets the streak
                            // back to 0.
                            coinStreak++;
                            if (coinStreak == 3) {
                                lives++;
                                coinStreak = 0;
                                statusBar.showBonus();
                            }
                        } else {
                            // a bill starts the minigame
                            inputEnabled = false;
                            // stopTasks runs while mode is still 0, cancelling the bar tasks,
                            // before mode becomes 1; the 2 s MiniGameStartTask sits in
                            // pendingTask, so pause keeps it.
                            this.stopTasks();
                            mode = 1;
                            scene.addLayer(new MiniGameIntroLayer(this));
                            miniGameTime = 30;
                            timer.schedule(pendingTask = new MiniGameStartTask(this),
                                           2000L);
                        }
                        return;
                    }
                }
            }
        }
    }

    public final void releaseSounds() {
        // Stops, resets and releases each player, then empties the table, after which playSound
        // and stopSound find nothing; a second call does nothing.
        Iterator<MediaPlayer> i = sounds.values().iterator();
        while (i.hasNext()) {
            MediaPlayer s = i.next();
            s.stop();
            s.reset();
            s.release();
        }
        sounds.clear();
    }
}
