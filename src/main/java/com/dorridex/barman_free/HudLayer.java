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
     * Points are drawn first; the remaining time is then drawn in the same mm:ss form as
     * formatTime.
     */
    @Override
    public final void draw(final Canvas g) {
        game.font.drawText(g, "Points: " + game.points, 5, 2, 0xFFC0C0C0, 0);
        switch (game.mode) {
            // remaining time as mm:ss
            case 0: {
                // For example, 95 seconds become "01:35". s is reused for the minutes, and seconds
                // ends up holding ":ss".
                int s = Math.max(game.surviveTime % 60, 0);
                String seconds = s < 10 ? "0" + s : String.valueOf(s);
                s = Math.max(0, game.surviveTime / 60);
                String minutes = ":" + seconds;
                seconds = minutes;
                minutes = s < 10 ? "0" + s : String.valueOf(s);
                game.font.drawText(g, "Time Left: " + minutes + seconds, game.width / 3 + 20, 2, 0xFFC0C0C0, 0);
                break;
            }
            case 1:
                int s = Math.max(game.miniGameTime % 60, 0);
                String seconds = s < 10 ? "0" + s : String.valueOf(s);
                s = Math.max(0, game.miniGameTime / 60);
                String minutes = ":" + seconds;
                seconds = minutes;
                minutes = s < 10 ? "0" + s : String.valueOf(s);
                game.font.drawText(g, "Time Left: " + minutes + seconds, game.width / 3 + 20, 2, 0xFFC0C0C0, 0);
                break;
        }
    }
}
