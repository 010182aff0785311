package com.dorridex.barman_free;

import android.graphics.Canvas;

import com.dorridex.render.Layer;

/**
 * Composite of info bars rendered on top of minigame and normal gameplay.
 */
final class HudLayer implements Layer {

    /** The game. */
    final GameScreen game;

    /**
     * Instantiates a new hud layer.
     */
    HudLayer(final GameScreen g) {
        super();
        game = g;
    }

    /**
     * Points are drawn first; the remaining time is then drawn as mm:ss.
     */
    @Override
    public final void draw(final Canvas g) {
        game.font.drawText(g, "Points: " + game.points, 5, 2, 0xFFC0C0C0, 0);
        switch (game.mode) {
            // remaining time as mm:ss
            case 0:
                // For example, 95 seconds become "01:35".
                game.font.drawText(g, "Time Left: " + GameScreen.formatTime(game.surviveTime), game.width / 3 + 20, 2, 0xFFC0C0C0, 0);
                break;
            case 1:
                game.font.drawText(g, "Time Left: " + GameScreen.formatTime(game.miniGameTime), game.width / 3 + 20, 2, 0xFFC0C0C0, 0);
                break;
        }
    }
}
