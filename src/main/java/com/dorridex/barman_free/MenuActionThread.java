/*
 * Runs a menu choice on its own thread, mostly by changing Main's fields: which layers the
 * renderer shows and which object receives key and touch input. Screen switches follow one order:
 * remove the banner ad, stop the menu background, clear the layers, then install the new screen
 * and route input to it.
 */
package com.dorridex.barman_free;

import android.content.Intent;
import android.net.Uri;

import com.dorridex.ui.Button2;

/**
 * Runs one menu choice by button id: 0 resume, 1 new game, 2 and 3 toggles, 4 high scores, 5 store
 * page, 6 about, 7 exit. Other ids do nothing.
 */
final class MenuActionThread extends Thread {

	final Main activity;
	final Button2 action;

	MenuActionThread(final Main activity, final Button2 action) {
		this.activity = activity;
		this.action = action;
	}

	@Override()
	public final void run() {
		switch (action.getId()) {
		case 0:
			activity.removeAdView();
			activity.menuBackground.stop();
			activity.renderer.clearLayers();
			activity.game.restartLevel();
			activity.keyListener = activity.game;
			activity.touchListener = activity.game;
			break;
		case 1:
			activity.removeAdView();
			activity.menuBackground.stop();
			// The resume item is removed and then added again, so it is in the menu once a new
			// game has started.
			activity.menuScene.removeItem(activity.resumeItem);
			activity.menuScene.addItem(activity.resumeItem);
			activity.renderer.clearLayers();
			activity.game.startGame();
			activity.keyListener = activity.game;
			activity.touchListener = activity.game;
			break;
		case 2:
			activity.musicOn = !activity.musicOn;
			// The label is rebuilt from the base text each time, for example menuItemLabels[2]
			// plus " On" after music is switched on.
			activity.musicItem
					.setText(Main.menuItemLabels[2]
							+ (activity.musicOn ? " On" : " Off"));
			activity.game.setMusicEnabled(activity.musicOn);
			break;
		case 3:
			activity.soundOn = !activity.soundOn;
			activity.soundItem
					.setText(Main.menuItemLabels[3]
							+ (activity.soundOn ? " On" : " Off"));
			activity.game.setSoundEnabled(activity.soundOn);
			break;
		case 4:
			activity.removeAdView();
			activity.menuBackground.stop();
			// Input routing is cleared while the high score view is being built, and is pointed at
			// it only once it is on the renderer.
			activity.keyListener = null;
			activity.touchListener = null;
			activity.renderer.clearLayers();

			activity.highScoreView = new HighScoreView(activity.highScores);
			activity.highScoreView.setListener(activity);
			activity.highScoreView.setFont(activity.smallFont);
			activity.highScoreView.setTitleFont(activity.bigFont);
			activity.highScoreView.setTimer(activity.timer);
			activity.highScoreView.setSize(activity.screenWidth - 1,
					activity.screenHeight);
			activity.highScoreView.setPosition(0, 0);
			activity.highScoreView.loadCloseIcon();
			activity.highScoreView.resetTextAlpha();

			// The view joins the renderer before scrolling starts and before it receives input.
			activity.renderer.addLayer(activity.highScoreView);
			activity.highScoreView.startScrolling();
			activity.keyListener = activity.highScoreView;
			activity.touchListener = activity.highScoreView;
			break;
		case 5:
			final Intent myIntent = new Intent(Intent.ACTION_VIEW);
			// If starting the store search intent throws, for example because no app handles the
			// market scheme, the same intent is retried with a web address.
			try {
				myIntent.setData(Uri
						.parse("market://search?q=pub:\"Acme Games\""));
				activity.startActivity(myIntent);
			} catch (final Exception e) {
				myIntent.setData(Uri
						.parse("http://play.google.com/store/apps/developer?id=Acme+Games"));
				activity.startActivity(myIntent);
			}
			break;
		case 6:
			activity.removeAdView();
			activity.menuBackground.stop();
			// As with high scores, input is detached until the about screen has been added to the
			// renderer.
			activity.keyListener = null;
			activity.touchListener = null;
			activity.renderer.clearLayers();
			activity.aboutScreen = new AboutScreen();
			activity.aboutScreen.setListener(activity);
			activity.aboutScreen.setFont(activity.smallFont);
			activity.aboutScreen.setTitleFont(activity.bigFont);
			activity.aboutScreen
					.setSize(activity.screenWidth - 1, activity.screenHeight);
			activity.aboutScreen.setPosition(0, 0);
			activity.aboutScreen.reloadResources();
			activity.renderer.addLayer(activity.aboutScreen);
			activity.keyListener = activity.aboutScreen;
			activity.touchListener = activity.aboutScreen;
			break;
		case 7:
			// High scores are stored before the exit promotion is shown.
			activity.saveHighScores();
			activity.removeAdView();
			activity.showPromotion();
			break;
		}
	}

}
