/*
 * Keeps a lock-guarded list of ThrowSprite objects and draws them in insertion order, so later
 * sprites paint over earlier ones. Each method locks the list, so draw never sees a list that is
 * half changed.
 */
package com.dorridex.barman_free;

import android.graphics.Canvas;

import java.util.Vector;

import com.dorridex.render.Layer;

public final class SpriteList implements Layer {
    public SpriteList() {
        sprites = new Vector(50);
    }

    private Vector sprites;

    public final synchronized int size() {
        return sprites.size();
    }

    /**
     * An index at or above size gives null, but a negative index still throws.
     */
    public final synchronized ThrowSprite get(int index) {
        if (index >= sprites.size()) {
            return null;
        } else {
            return (ThrowSprite) sprites.elementAt(index);
        }
    }
    public final synchronized boolean contains(ThrowSprite s) {
        return sprites.contains(s);
    }
    @Override
    public final synchronized void draw(Canvas g) {
        // Reading count once is enough here, because the lock keeps the list the same size for the
        // whole loop.
        int i=0, count=sprites.size();
        while(i < count)
            ((ThrowSprite)sprites.elementAt(i++)).draw(g);
    }
    
    public final synchronized void add(ThrowSprite s) {
        sprites.addElement(s);
    }

    public final synchronized void removeAt(int index) {
        sprites.removeElementAt(index);
    }

    public final synchronized void clear() {
        sprites.removeAllElements();
    }
}
