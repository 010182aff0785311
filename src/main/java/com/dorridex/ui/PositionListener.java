/*
 * Receives key press, release and repeat events with a key code.
 */
package com.dorridex.ui;

public interface PositionListener {
   void onKeyPress(int event, int keyCode);

   void onKeyRelease(int event, int keyCode);

   void onKeyRepeat(int event, int keyCode);
}
