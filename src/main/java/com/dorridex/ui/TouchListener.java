/*
 * Receives touch move, press and release events at screen coordinates.
 */
package com.dorridex.ui;

public interface TouchListener {
   void onTouchMove(int x, int y);

   void onTouchDown(int x, int y);

   void onTouchUp(int x, int y);
}
