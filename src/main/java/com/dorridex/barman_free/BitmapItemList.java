/*
 * Keeps a lock-guarded list of MovingPoint items and paints each one as a bitmap at its x, y
 * position. The bitmap is one of four supplied ones, picked by the item's travel direction and its
 * broken flag. Every method locks this list instance, so draw never runs while an add, remove or
 * clear is midway.
 */
package com.dorridex.barman_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

import com.dorridex.render.Layer;

public final class BitmapItemList implements Layer{
  private Bitmap leftBitmap;
  private Bitmap rightBitmap;
  private Bitmap leftBrokenBitmap;
  private Bitmap rightBrokenBitmap;
  /**
   * Holds only MovingPoint objects, because get and draw cast every element to that type.
   */
  private Vector items;
  
  public BitmapItemList(Bitmap leftBitmap, Bitmap rightBitmap,
                        Bitmap leftBrokenBitmap, Bitmap rightBrokenBitmap) {
    this.leftBitmap = leftBitmap;
    this.rightBitmap = rightBitmap;
    this.leftBrokenBitmap = leftBrokenBitmap;
    this.rightBrokenBitmap = rightBrokenBitmap;
    items = new Vector(50);
  }
  public final synchronized int size() {
    return items.size();
  }
  
  /**
   * An index at or past the end gives null, but a negative index still reaches elementAt and
   * throws.
   */
  public final synchronized MovingPoint get(int index) {
    if (index >= items.size())
      return null;
    return (MovingPoint) items.elementAt(index);
  }
  @Override
  public final synchronized void draw(Canvas g) {
    int i = 0;
    int size = items.size();
    while (i < size) {
      MovingPoint mp = (MovingPoint) items.elementAt(i++);
      // pick the bitmap by direction of travel and broken state
      Bitmap bitmap;
      // Only a negative speed counts as leftward, so speed 0 uses the right-facing bitmaps: a
      // stopped, broken point shows rightBrokenBitmap.
      if (mp.speed < 0)
        bitmap = mp.broken ?
            this.leftBrokenBitmap : this.leftBitmap;
      else
        bitmap = mp.broken ?
            this.rightBrokenBitmap : this.rightBitmap;
      g.drawBitmap(bitmap, mp.x, mp.y, null);
    }
  }
  public final synchronized void add(MovingPoint p) {
    items.addElement(p);
  }
  /**
   * Removes just the first element that is the same object, as MovingPoint does not override
   * equals; an absent item leaves the list unchanged.
   */
  public final synchronized void remove(MovingPoint p) {
    items.removeElement(p);
  }
  public final synchronized void removeAt(int index) {
    items.removeElementAt(index);
  }
  public final synchronized void clear() {
    items.removeAllElements();
  }
}
