/*
 * Plain mutable rectangle; setBounds overwrites all four fields of the given instance, which must
 * not be null.
 */
package com.dorridex.ui;

public final class Bounds {
   public int x;
   public int y;
   public int width;
   public int height;

   public static void setBounds(Bounds bounds, int x, int y, int width, int height) {
      bounds.x = x;
      bounds.y = y;
      bounds.width = width;
      bounds.height = height;
   }
}
