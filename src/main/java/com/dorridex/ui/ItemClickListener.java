/*
 * Callback that receives the Button2 that was clicked.
 */
package com.dorridex.ui;

public interface ItemClickListener {
   void onItemClick(Button2 button);
}
