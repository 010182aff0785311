/*
 * A vertical list of Button2 items drawn over an optional background, all clipped to the list's
 * bounds. layoutItems centers the stack vertically and is rerun after each change to the items,
 * the size, the background or the spacing. One item at a time is selected and focused: D-pad up
 * and down move the selection with wraparound, a touch press selects the item under it, and key
 * and touch releases are passed on to the selected item so it can fire its click. Access to the
 * items is synchronized on the list.
 */
package com.dorridex.ui.list;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.dorridex.ui.Button2;
import com.dorridex.ui.PositionListener;
import com.dorridex.ui.TouchListener;
import com.dorridex.ui.ViewUtils;
import com.dorridex.render.Layer;
import com.dorridex.render.Sprite;
import com.dorridex.ui.scroll.BaseWidget;

import java.util.Vector;

public final class ItemList extends BaseWidget implements Layer, PositionListener, TouchListener {
   /**
    * Items are shown top to bottom in vector order, so index 0 is the topmost.
    */
   private Vector items = new Vector(10);
   private int spacing;
   /**
    * Index of the focused item, or -1 while the list is empty; setItems, addItem and removeItem
    * keep it a valid index whenever the list is non-empty.
    */
   private int selectedIndex = -1;
   private Sprite background = null;

   /**
    * Stores the background sprite and fits it to the list's current bounds; with null there is no
    * background, and items use the list's own width.
    */
   public final void setListener(Sprite sprite) {
      this.background = sprite;
      if(this.background != null) {
         Sprite bg = this.background;
         int bgWidth = this.width;
         bg.setSize(bgWidth, this.height);
         bg = this.background;
         bg.setPosition(this.left, this.top);
      }

      // The items are placed by the background's width.
      this.layoutItems();
   }

   /**
    * The background is refitted to the new bounds and the items are laid out again, since their
    * position and width depend on the list size.
    */
   @Override
   public final void setSize(int width, int height) {
      super.setSize(width, height);
      if(this.background != null) {
         Sprite bg = this.background;
         width = this.width;
         bg.setSize(width, this.height);
      }

      this.layoutItems();
   }

   /**
    * Moving the list moves only the background; items keep their positions until the next
    * layoutItems call.
    */
   @Override
   public final void setPosition(int x, int y) {
      super.setPosition(x, y);
      if(this.background != null) {
         Sprite bg = this.background;
         bg.setPosition(this.left, this.top);
      }

   }

   /**
    * Sums each item's font text height, so every item must have a font set.
    */
   private synchronized int totalTextHeight() {
      int count = this.items.size();
      int total = 0;

      for(int index = 0; index < count; ++index) {
         total += ((Button2)this.items.elementAt(index)).getFont().getTextHeight();
      }

      return total;
   }

   @Override
   public final void draw(Canvas canvas) {
      canvas.save(Canvas.CLIP_SAVE_FLAG);
      canvas.clipRect(this.left, this.top, this.left + this.width, this.top + this.height);
      // The background is drawn first so the items paint over it.
      if(this.background != null) {
         Sprite bg = this.background;
         bg.draw(canvas);
      }

      synchronized(this) {
         int count = this.items.size();

         for(int index = 0; index < count; ++index) {
            ((Button2)this.items.elementAt(index)).draw(canvas);
         }
      }

      canvas.restore();
   }

   /**
    * Replaces all items with the first seven buttons of the array, which must hold at least seven,
    * then selects and focuses the first.
    */
   public final synchronized void setItems(Button2[] buttons) {
      this.items.removeAllElements();

      for(int index = 0; index < 7; ++index) {
         this.items.addElement(buttons[index]);
      }

      this.selectedIndex = 0;
      ((Button2)this.items.elementAt(0)).setFocused(true);
      this.layoutItems();
   }

   private synchronized void layoutItems() {
      if(this.items.size() != 0) {
         // Adds 2 per item plus the spacing between neighbours: three items of text height 20 with
         // spacing 3 give 60 + 6 + 6 = 72, so with top 0 and height 200, startY = 100 - 36 = 64.
         int totalHeight = this.totalTextHeight() + this.items.size() * 2 + Math.max(0, this.items.size() - 1) * this.spacing;
         int startY = this.top + this.height / 2 - totalHeight / 2;

         for(int index = 0; index < this.items.size(); ++index) {
            Button2 item = (Button2)this.items.elementAt(index);
            int left = this.left;
            // Items step by their own height plus spacing. Each is offset 10 right of the centered
            // background edge, or of the list's edge without a background, and is made 20
            // narrower, leaving 10 on each side.
            item.setPosition(this.width / 2 + left - (this.background == null ? this.width : this.background.getWidth()) / 2 + 10, (item.getHeight() + this.spacing) * index + startY);
            item.setSize(Math.min(this.width, this.background == null ? this.width : this.background.getWidth()) - 20, item.getHeight());
         }

      }
   }

   public final synchronized void addItem(Button2 button) {
      // New items go on top and push every other item down one index; incrementing selectedIndex
      // keeps the same item selected, for example 2 becomes 3.
      this.items.insertElementAt(button, 0);
      if(this.items.size() == 1) {
         this.selectedIndex = 0;
         ((Button2)this.items.elementAt(0)).setFocused(true);
      } else if(this.selectedIndex >= 0) {
         ++this.selectedIndex;
      }

      this.layoutItems();
   }

   public final synchronized void removeItem(Button2 button) {
      if(this.items.contains(button)) {
         // Focus is cleared so the removed button leaves the list unfocused.
         button.setFocused(false);
         int index = this.items.indexOf(button);
         this.items.removeElement(button);
         // Removing at or before the selection moves the index back one. If it falls to -1 and
         // any item remains, item 0 is selected.
         if(index <= this.selectedIndex) {
            --this.selectedIndex;
            if(this.selectedIndex >= 0) {
               ((Button2)this.items.elementAt(this.selectedIndex)).setFocused(true);
            } else if(this.items.size() > 0) {
               this.selectedIndex = 0;
               ((Button2)this.items.elementAt(this.selectedIndex)).setFocused(true);
            }
         }

         this.layoutItems();
      }

   }

   @Override
   public final void onKeyPress(int event, int keyCode) {
   }

   @Override
   public final void onKeyRelease(int event, int keyCode) {
      Button2 current;
      synchronized(this) {
         int count = this.items.size();
         if(count == 0) {
            return;
         }

         // The button selected before the key is kept, so the release below goes to it and not to
         // the newly selected one.
         current = (Button2)this.items.elementAt(this.selectedIndex);
         // Up moves the selection back and wraps to the last item.
         if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            current.setFocused(false);
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = count - 1;
            }

            ((Button2)this.items.elementAt(this.selectedIndex)).setFocused(true);
         }

         if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            current.setFocused(false);
            // Down moves forward and wraps: with 7 items, index 6 becomes 0.
            this.selectedIndex = (this.selectedIndex + 1) % count;
            ((Button2)this.items.elementAt(this.selectedIndex)).setFocused(true);
         }
      }

      // Forwarded outside the lock; for D-pad centre or Enter the button fires its click listener.
      current.onKeyRelease(event, keyCode);
   }

   @Override
   public final void onKeyRepeat(int event, int keyCode) {
   }

   @Override
   public final void onTouchMove(int x, int y) {
   }

   @Override
   public final void onTouchDown(int x, int y) {
      // Each item containing the point is selected in turn, so if items overlap, the last one
      // containing the point stays selected.
      if(ViewUtils.contains(x, y, this.left, this.top, this.width, this.height)) {
         synchronized(this) {
            int count = this.items.size();

            for(int index = 0; index < count; ++index) {
               Button2 item = (Button2)this.items.elementAt(index);
               if(ViewUtils.contains(x, y, item.getLeft(), item.getTop(), item.getWidth(), item.getHeight())) {
                  if(this.selectedIndex != -1) {
                     ((Button2)this.items.elementAt(this.selectedIndex)).setFocused(false);
                  }

                  this.selectedIndex = index;
                  ((Button2)this.items.elementAt(this.selectedIndex)).setFocused(true);
                  item.onTouchDown(x, y);
               }
            }
         }
      }

   }

   @Override
   public final void onTouchUp(int x, int y) {
      // A release outside the list is ignored, so no item click fires.
      if(ViewUtils.contains(x, y, this.left, this.top, this.width, this.height)) {
         synchronized(this) {
            // Only the selected item receives the release, and only when the point lies inside it.
            // An empty list has no selection.
            if(this.selectedIndex == -1) {
               return;
            }

            Button2 item = (Button2)this.items.elementAt(this.selectedIndex);
            if(ViewUtils.contains(x, y, item.getLeft(), item.getTop(), item.getWidth(), item.getHeight())) {
               item.onTouchUp(x, y);
            }
         }
      }

   }

   /**
    * Sets the gap between rows to 3 and lays the items out again so it takes effect at once.
    */
   public final void setSpacing() {
      this.spacing = 3;
      this.layoutItems();
   }
}
