/*
 * A text button drawn with a bitmap font inside its own clipped bounds, over a background sprite
 * that is shown only while focused. Alignment bit flags pick where the text starts, and focus
 * picks one of two text colors. Position and size changes are copied onto the background. A touch
 * release inside the bounds, or a D-pad centre or Enter release, reports the button to the click
 * listener, while the containing list drives focus through setFocused.
 */
package com.dorridex.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import com.dorridex.render.BitmapFont;
import com.dorridex.render.Sprite;
import com.dorridex.ui.scroll.BaseWidget;

public final class Button2 extends BaseWidget implements Sprite, PositionListener, TouchListener {
   private BitmapFont font;
   /**
    * Bit 4 starts the text at the left edge, bit 1 centers it and bit 8 right-aligns it; bit 4 is
    * tested first.
    */
   private int horizontalAlign = 1;
   /**
    * Unless bit 16 is set, bit 2 centers the text vertically and bit 32 is tested next; with none
    * of them the text sits at the top.
    */
   private int verticalAlign = 2;
   private int textAlign;
   private int textColor;
   private int focusedTextColor;
   private boolean focused;
   private int id;
   private String text = "";
   private Sprite background = null;
   private ItemClickListener clickListener = null;

   private Button2(int id) {
      this.id = id;
      this.focused = false;
      // Height starts at -1 until setSize gives a real one.
      this.height = -1;
   }

   public Button2(int id, String text) {
      this(id);
      this.text = text;
   }

   @Override
   public final void draw(Canvas canvas) {
      // The clip keeps long text from drawing past the button's bounds; the restore at the end
      // undoes it.
      canvas.save(Canvas.CLIP_SAVE_FLAG);
      canvas.clipRect(this.left, this.top, this.left + this.width, this.top + this.height);
      int x = this.left;
      // The font must be set through setFont before draw, otherwise this call fails.
      int textWidth = this.font.measureText(this.text);
      if((this.horizontalAlign & 4) == 0) {
         if((this.horizontalAlign & 1) != 0) {
            // With width 100, text width 40 and textAlign 0, x becomes left + 50 - 20 = left + 30.
            x = x + (this.width >> 1) + (this.textAlign == 0 ? -textWidth / 2 : textWidth / 2);
         } else if((this.horizontalAlign & 8) != 0) {
            x = this.width + x + (this.textAlign == 0 ? -textWidth : 0);
         }
      } else {
         x += this.textAlign != 0 ? textWidth : 0;
      }

      int y = this.top;
      if((this.verticalAlign & 16) == 0) {
         int textHeight = this.font.getTextHeight();
         if((this.verticalAlign & 2) != 0) {
            // Height 40 and text height 10 give y = top + 20 - 5 = top + 15.
            y += (this.height >> 1) - (textHeight >> 1);
         } else if((this.verticalAlign & 32) != 0) {
            y += this.height >> 1 - textHeight;
         }
      }

      if(this.focused) {
         if(this.background != null) {
            this.background.draw(canvas);
         }

         this.font.drawText(canvas, this.text, x, y, this.focusedTextColor, this.textAlign);
      } else {
         this.font.drawText(canvas, this.text, x, y, this.textColor, this.textAlign);
      }

      canvas.restore();
   }

   @Override
   public final void onTouchMove(int x, int y) {
   }

   @Override
   public final void onTouchDown(int x, int y) {
   }

   @Override
   public final void onTouchUp(int x, int y) {
      // The release must fall inside the bounds, edges included, for the click to fire; where the
      // press happened is not checked.
      if(ViewUtils.contains(x, y, this.left, this.top, this.width, this.height)) {
         if(clickListener != null) {
            clickListener.onItemClick(this);
         }
      }

   }

   @Override
   public final void onKeyPress(int event, int keyCode) {
   }

   @Override
   public final void onKeyRelease(int event, int keyCode) {
      // Only D-pad centre and Enter fire the click.
      if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && this.clickListener != null) {
         clickListener.onItemClick(this);
      }

   }

   @Override
   public final void onKeyRepeat(int event, int keyCode) {
   }

   public final void resetHorizontalFlags() {
      this.horizontalAlign = 1;
   }

   public final void resetVerticalFlags() {
      this.verticalAlign = 2;
   }

   public final void setFont(BitmapFont font) {
      this.font = font;
   }

   public final BitmapFont getFont() {
      return this.font;
   }

   /**
    * The new background is sized and placed at once, so it matches bounds set earlier; later
    * changes are copied by setPosition and setSize.
    */
   public final void setBackground(Sprite background) {
      this.background = background;
      if(this.background != null) {
         background.setPosition(this.left, this.top);
         background.setSize(this.width, this.height);
      }

   }

   @Override
   public final void setPosition(int x, int y) {
      super.setPosition(x, y);
      if(this.background != null) {
         background.setPosition(this.left, this.top);
      }

   }

   @Override
   public final void setSize(int width, int height) {
      super.setSize(width, height);
      if(this.background != null) {
         background.setSize(width, height);
      }

   }

   public final void alignLeft() {
      this.textAlign = 0;
   }

   public final void setFocused(boolean focused) {
      this.focused = focused;
   }

   public final void setTextColorWhite() {
      this.textColor = Color.WHITE;
   }

   public final int getId() {
      return this.id;
   }

   public final void setFocusColorBlack() {
      this.focusedTextColor = Color.BLACK;
   }

   public final void setClickListener(ItemClickListener listener) {
      this.clickListener = listener;
   }

   public final void setText(String text) {
      this.text = text;
   }
}
