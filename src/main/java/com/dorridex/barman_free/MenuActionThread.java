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
	final Main mainArg;

	MenuActionThread(final Main activity, final Button2 action,
			final Main mainArg) {
		this.activity = activity;
		this.action = action;
		this.mainArg = mainArg;
	}

	@Override()
	public final void run() {
		switch (action.getId()) {
		case 0:
			activity.initializeGameDialogLayers();
			activity.menuBackground.stop();
			activity.renderer.clearLayers();
			activity.game.restartLevel();
			activity.keyListener = activity.game;
			activity.touchListener = activity.game;
			break;
		case 1:
			activity.initializeGameDialogLayers();
			activity.menuBackground.stop();
			// Removed before it is added again, so repeated resumes re-add the same item.
			activity.menuScene.removeItem(activity.resumeItem);
			activity.menuScene.addItem(activity.resumeItem);
			activity.renderer.clearLayers();
			activity.game.startGame();
			activity.keyListener = activity.game;
			activity.touchListener = activity.game;
			break;
		case 2:
			// The label becomes menuItemLabels[2] followed by " On" or " Off" for the new value.
			activity.soundOn = !activity.soundOn;
			activity.musicItem
					.setText(Main.menuItemLabels[2]
							+ (activity.soundOn ? " On" : " Off"));
			activity.game.setMusicEnabled(activity.soundOn);
			break;
		case 3:
			activity.musicOn = !activity.musicOn;
			activity.soundItem
					.setText(Main.menuItemLabels[3]
							+ (activity.musicOn ? " On" : " Off"));
			activity.game.setSoundEnabled(activity.musicOn);
			break;
		case 4:
			activity.initializeGameDialogLayers();
			activity.menuBackground.stop();
			// Input goes nowhere while the screen is rebuilt; the high score view takes it only
			// after start.
			activity.keyListener = null;
			activity.touchListener = null;
			activity.renderer.clearLayers();

			activity.pauseLayer = new HighScoreView(activity.inputHandler);
			activity.pauseLayer.setListener(mainArg);
			activity.pauseLayer.setFont(activity.smallFont);
			activity.pauseLayer.setSmallFont(activity.bigFont);
			activity.pauseLayer.setTimer(activity.timer);
			activity.pauseLayer.setSize(activity.screenWidth - 1,
					activity.screenHeight);
			activity.pauseLayer.setPosition(0, 0);
			activity.pauseLayer.loadCloseIcon();
			activity.pauseLayer.resetTextAlpha();

			activity.renderer.addLayer(activity.pauseLayer);
			activity.pauseLayer.startScrolling();
			activity.keyListener = activity.pauseLayer;
			activity.touchListener = activity.pauseLayer;
			break;
		case 5:
			final Intent myIntent = new Intent(Intent.ACTION_VIEW);
			// Tries the store app link first; if starting it throws, the same intent is retried
			// with the web page.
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
			activity.initializeGameDialogLayers();
			activity.menuBackground.stop();
			activity.keyListener = null;
			activity.touchListener = null;
			activity.renderer.clearLayers();
			activity.aboutScreen = new AboutScreen();
			// Input is cleared before the about screen is built and handed to it once it is added.
			activity.aboutScreen.setListener(mainArg);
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
			activity.manageHighScore();
			activity.initializeGameDialogLayers();
			activity.showPromotion();
			break;
		}
	}

}
