/*
 * Renders text from a bitmap font. A glyph table file and a strip image are loaded together, and
 * each glyph is cut out of the strip into an ARGB pixel array. Text is drawn by walking the string
 * and advancing x by each glyph's width plus spacing. Recolouring rewrites the cached glyph pixels
 * in place, so each draw call sets the colour it needs. Spaces advance by spaceWidth without
 * drawing anything, and characters with no glyph draw an outlined box spaceWidth + letterSpacing
 * wide and advance by that width.
 */
package com.dorridex.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dorridex.ui.AssetLoader;
import com.dorridex.ui.ByteReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class BitmapFont {

    /**
     * Fallback gap for a space when the font has no '.' glyph; loadGlyphs copies it into
     * spaceWidth before reading any glyphs.
     */
    private static int defaultSpaceWidth;
    private static int[] bitMasks;
    /**
     * Height in pixels of every glyph: the strip image height minus the two top rows that are
     * skipped. It stays 0 if loading never reaches the glyph table.
     */
    private int textHeight;
    /**
     * Advance used for ' ', and, with letterSpacing added, for characters that have no glyph.
     */
    private int spaceWidth;
    /**
     * Extra width added to the missing-glyph box and to the fallback measure.
     */
    private static int letterSpacing;
    /**
     * Gap added after each drawn glyph's own width.
     */
    private static int glyphSpacing;
    private int[] pixelBuffer;
    /**
     * Maps Character keys to Glyph values. It is empty when loading failed, which switches
     * measureText to its Paint fallback.
     */
    private Hashtable glyphs;

    static {
        defaultSpaceWidth = 5;
        letterSpacing = 3;
        glyphSpacing = 1;

        bitMasks = new int[8];
        for (int i = 0; i < BitmapFont.bitMasks.length; ++i) {
            BitmapFont.bitMasks[i] = 1 << i;
        }
    }
    
    private BitmapFont() {
        this.pixelBuffer = new int[1600];
        this.glyphs = new Hashtable(100);
    }
    
    /**
     * Loads '<s>spt.spt' as the glyph table and '<s>.png' as the strip image. Any exception is
     * printed and swallowed, so the caller still gets a font, possibly one with no glyphs and a
     * text height of 0.
     */
    public static BitmapFont load(final String s) {
        final BitmapFont bitmapFont = new BitmapFont();
        try {
            bitmapFont.loadGlyphs(AssetLoader.openAsset(s + "spt.spt"), BitmapFactory.decodeStream(AssetLoader.openAsset(s + ".png")));
        } 
        catch (Exception ex) {
            System.out.println(ex);
        }
        return bitmapFont;
    }
    
    /**
     * Reads the whole table into memory, then reads one 6-byte record per glyph after the 2-byte
     * count. For example, a count of 3 puts records at offsets 2, 8 and 14. Nothing is loaded if
     * either input is null.
     */
    private void loadGlyphs(final InputStream inputStream, final Bitmap bitmap) {
        if (inputStream != null && bitmap != null) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(600);
            try {
                int read;
                while ((read = inputStream.read()) != -1) {
                    byteArrayOutputStream.write(read);
                }
            } 
            catch (IOException ex) {}
            // A read error leaves only the bytes read so far, and those are parsed anyway.
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Layout: glyph count, then for each glyph its char, start x and end x in the strip image.
            final int glyphCount = ByteReader.readUnsignedShort(byteArray, 0);
            int offset = 2;
            // Glyph cells start at row 2 of the strip, so a 14-pixel-tall image gives a text
            // height of 12.
            this.textHeight = bitmap.getHeight() - 2;
            this.spaceWidth = BitmapFont.defaultSpaceWidth;
            for (int i = 0; i < glyphCount; ++i) {
                final char c = (char)ByteReader.readUnsignedShort(byteArray, offset);
                offset += 2;
                final int startX = ByteReader.readUnsignedShort(byteArray, offset);
                offset += 2;
                final int endX = ByteReader.readUnsignedShort(byteArray, offset);
                offset += 2;
                final Glyph glyph = new Glyph(this.textHeight);
                // endX is exclusive: a start of 10 and an end of 17 give a 7-pixel-wide glyph.
                glyph.width = endX - startX;
                final Bitmap glyphBitmap = Bitmap.createBitmap(bitmap, startX, 2, glyph.width, this.textHeight);
                glyph.pixels = new int[glyph.width * glyph.height];
                glyph.color = Color.BLACK;
                // Copies the cell's pixels row by row into the glyph. Pixels equal to 0 are left
                // untouched by the recolouring code and stay background.
                glyphBitmap.getPixels(glyph.pixels, 0, glyph.width, 0, 0, glyph.width, this.textHeight);
                if (c == '.') {
                    // The '.' glyph sets the space width: a 3-pixel '.' gives spaces 5 pixels
                    // wide. If the table holds several '.' records, the last one wins.
                    this.spaceWidth = glyph.width + 2;
                }
                // A repeated char replaces the glyph stored for it earlier.
                this.glyphs.put(new Character(c), glyph);
            }
        }
    }
    
    /**
     * Draws one glyph in a flat colour and returns how far x should advance. The alpha byte is
     * forced to 0xFF, and the glyph's cached pixels keep the new colour afterwards.
     */
    private int drawGlyph(final Canvas canvas, final char c, final int x, final int y, final int color) {
        final Glyph glyph = (Glyph) this.glyphs.get(new Character(c));
        int advance;
        if (glyph != null) {
            fillPixels(glyph.pixels, 0xff000000|color);
            canvas.drawBitmap(glyph.pixels, 0, glyph.width, x, y, glyph.width, this.textHeight, true, null);
            advance = glyph.width + glyphSpacing;
        }
        else {
            // For an unknown character, an outline box one advance wide marks its place.
            final Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(x, y, x + this.spaceWidth + letterSpacing, y + this.textHeight, paint);
            advance = this.spaceWidth + letterSpacing;
        }
        return advance;
    }
    
    /**
     * Draws one glyph with a vertical gradient that starts at color and lightens towards white row
     * by row, then returns the advance. Like drawGlyph, it rewrites the glyph's cached pixels.
     */
    private int drawTintedGlyph(final Canvas canvas, final char c, final int x, final int y, int color, final int style) {
        final Glyph glyph = (Glyph) this.glyphs.get(new Character(c));
        int advance;
        if (glyph != null) {
            // Alpha is forced to opaque. Each channel's per-row step is its distance to 255
            // divided by the glyph height using integer division, so red 55 on a 10-row glyph
            // steps by 20.
            color |= 0xFF000000;
            final int red = (0xFF0000 & color) >> 16;
            final int green = (0xFF00 & color) >> 8;
            final int blue = color & 0xFF;
            // Each pixel row moves the colour one step further towards white.
            final int redStep = (255 - red) / glyph.height;
            final int greenStep = (255 - green) / glyph.height;
            final int blueStep = (255 - blue) / glyph.height;
            int currentRed = red;
            int currentBlue = blue;
            int currentGreen = green;
            for (int i = 0; i < glyph.pixels.length; ++i) {
                if (glyph.pixels[i] != 0) {
                    glyph.pixels[i] = color;
                }
                // At the first pixel of each row, after that pixel is written, every channel moves
                // one step and is capped at 255. A channel already at 255 has a step of 0 and
                // stays there.
                if (i % glyph.width == 0) {
                    final int nextRed = currentRed + redStep;
                    if (red < 255) {
                        currentRed = Math.min(nextRed, 255);
                    }
                    else {
                        currentRed = Math.max(nextRed, 255);
                    }
                    final int nextGreen = currentGreen + greenStep;
                    if (green < 255) {
                        currentGreen = Math.min(nextGreen, 255);
                    }
                    else {
                        currentGreen = Math.max(nextGreen, 255);
                    }
                    final int nextBlue = currentBlue + blueStep;
                    if (blue < 255) {
                        currentBlue = Math.min(nextBlue, 255);
                    }
                    else {
                        currentBlue = Math.max(nextBlue, 255);
                    }
                    color = (0xFF000000|currentRed << 16|currentGreen << 8|currentBlue);
                }
            }
            canvas.drawBitmap(glyph.pixels, 0, glyph.width, x, y, glyph.width, this.textHeight, true, null);
            advance = glyph.width + glyphSpacing;
        }
        else {
            final Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(x, y, x + this.spaceWidth + letterSpacing, y + this.textHeight, paint);
            advance = this.spaceWidth + letterSpacing;
        }
        return advance;
    }
    
    /**
     * Draws gradient-tinted text. With align 0, x is the left edge and characters run rightwards.
     * With any other align, x is the right edge of the first character, and each later character
     * is placed just left of the one before.
     */
    public final void drawText(final Canvas canvas, final String s, int x, final int y, final int color, final int align) {
        final int length = s.length();
        if (align == 0) {
            for (int i = 0; i < length; ++i) {
                final char ch = s.charAt(i);
                final int currentX = x;
                int nextX;
                if (ch == ' ') {
                    nextX = this.spaceWidth + currentX;
                }
                else {
                    nextX = currentX + this.drawTintedGlyph(canvas, ch, currentX, y, color, -1);
                }
                x = nextX;
            }
        }
        else {
            for (int j = 0; j < length; ++j) {
                final char ch = s.charAt(j);
                final int currentX = x;
                int nextX;
                if (ch == ' ') {
                    nextX = currentX - this.spaceWidth;
                }
                else {
                    nextX = currentX - this.drawTintedGlyph(canvas, ch, currentX - this.measureChar(ch), y, color, -1);
                }
                x = nextX;
            }
        }
    }
    
    /**
     * Draws the text four times, each offset one pixel diagonally, in outlineColor, then once on
     * top in color. Every pass is left-aligned from its x.
     */
    public final void drawOutlinedText(final Canvas canvas, final String s, final int x, final int y, final int color, final int outlineColor) {
        this.drawRun(canvas, s, x + 1, y + 1, outlineColor, 0);
        this.drawRun(canvas, s, x - 1, y - 1, outlineColor, 0);
        this.drawRun(canvas, s, x + 1, y - 1, outlineColor, 0);
        this.drawRun(canvas, s, x - 1, y + 1, outlineColor, 0);
        this.drawRun(canvas, s, x, y, color, 0);
    }
    
    /**
     * The one-pixel down-right copy in shadowColor is drawn first so the main text covers it.
     */
    public final void drawShadowedText(Canvas canvas, String s, int x, int y, int color, int shadowColor, int align) {
        drawRun(canvas, s, x + 1, y + 1, shadowColor, align);
        drawRun(canvas, s, x, y, color, align);
    }

    /**
     * Flat-colour counterpart of drawText, with the same alignment rules.
     */
    public final void drawRun(final Canvas canvas, final String s, int x, final int y, final int color, final int align) {
        final int length = s.length();
        if (align == 0) {
            for (int i = 0; i < length; ++i) {
                final char ch = s.charAt(i);
                final int currentX = x;
                int nextX;
                if (ch == ' ') {
                    nextX = this.spaceWidth + currentX;
                }
                else {
                    nextX = currentX + this.drawGlyph(canvas, ch, currentX, y, color);
                }
                x = nextX;
            }
        }
        else {
            for (int j = 0; j < length; ++j) {
                final char ch = s.charAt(j);
                final int currentX = x;
                int nextX;
                if (ch == ' ') {
                    nextX = currentX - this.spaceWidth;
                }
                else {
                    nextX = currentX - this.drawGlyph(canvas, ch, currentX - this.measureChar(ch), y, color);
                }
                x = nextX;
            }
        }
    }
    
    public final void drawRedText(final Canvas canvas, final String s, final int x, final int y, final int align) {
        this.drawRun(canvas, s, x, y, Color.RED, align);
    }
    
    /**
     * Sums measureChar over the string. With no glyphs loaded, it instead uses the width of ' '
     * measured by a default Paint, plus letterSpacing, times the character count.
     */
    public final int measureText(final String s) {
        final int length = s.length();
        int width = 0;
        if (this.glyphs.isEmpty()) {
            final Paint paint = new Paint();
            final Rect rect = new Rect();
            paint.getTextBounds(" ", 0, 1, rect);
            width = (rect.right - rect.left + letterSpacing) * length;
        }
        else {
            for (int i = 0; i < length; ++i) {
                width += this.measureChar(s.charAt(i));
            }
        }
        return width;
    }
    
    /**
     * Width of one character: '\n' counts as 0, and an unknown character counts as spaceWidth +
     * letterSpacing.
     */
    private int measureChar(final char c) {
        int width;
        if (c == ' ') {
            width = this.spaceWidth;
        }
        else if (c == '\n') {
            width = 0;
        }
        else {
            final Glyph glyph = (Glyph) this.glyphs.get(new Character(c));
            if (glyph == null) {
                width = letterSpacing + this.spaceWidth;
            }
            else {
                width = glyph.width + glyphSpacing;
            }
        }
        return width;
    }
    
    public final int getTextHeight() {
        return this.textHeight;
    }
    
    /**
     * Recolours every non-zero pixel in place and leaves zero pixels as background.
     */
    private static void fillPixels(final int[] array, final int color) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i] != 0) {
                array[i] = color;
            }
        }
    }

}
