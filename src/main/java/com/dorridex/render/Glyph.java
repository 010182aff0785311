/*
 * Holds one font glyph's row-major pixels with their width and height.
 */
package com.dorridex.render;

final class Glyph
{
    public int height;
    public int[] pixels;
    public int width;
    public int color;

    public Glyph(final int height) {
        this.height = height;
    }
}
