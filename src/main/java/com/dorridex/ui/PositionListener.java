package com.dorridex.ui;

/**
 * Key-style callbacks; each receives an event value and a key code.
 */
public interface PositionListener {
   void onPositionStart(int event, int keyCode);

   void onKeyDown(int event, int keyCode);

   void onPositionEnd(int event, int keyCode);
}
