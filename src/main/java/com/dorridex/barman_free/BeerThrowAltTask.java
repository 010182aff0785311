package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Runs on the timer thread; state 2 is set before the throw.
 */
final class BeerThrowAltTask extends TimerTask {

    final GameScreen game;
    
    BeerThrowAltTask(GameScreen p) {
        super();
        game = p;
    }

    @Override
    public final void run() {
        game.barman.setState(2);
        GameScreen.throwBeer(game);
    }
}
