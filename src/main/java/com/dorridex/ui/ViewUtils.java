/*
 * Static helpers for string splitting, key code classification and an edge-inclusive
 * point-in-rectangle test.
 */
package com.dorridex.ui;

import java.util.Vector;

public final class ViewUtils {
   public static String[] split(String text, String delimiter) {
      Vector parts = new Vector();

      // Splitting "a\n\nb\n" on "\n" gives "a", "" and "b": inner empty pieces are kept and a
      // trailing empty one is dropped.
      while(true) {
         int index = text.indexOf(delimiter);
         if(index < 0) {
            if(!text.equals("")) {
               parts.addElement(text);
            }

            String[] result = new String[parts.size()];
            parts.copyInto(result);
            return result;
         }

         parts.addElement(text.substring(0, index));
         text = text.substring(index + delimiter.length());
      }
   }

   public static boolean isNavigationKey(int keyCode) {
      // Returns true only for the nine codes in the first group; the second group and the default
      // both give false.
      boolean result = true;
      switch(keyCode) {
      case -203:
      case -22:
      case -8:
      case -7:
      case -16:
      case 4:
      case 8:
      case 10:
      case 27:
         break;
      case -9:
      case -14:
      case -4:
      case -6:
      case -5:
      case -3:
      case 9:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 51:
      case 66:
         result = false;
         break;
      default:
         result = false;
      }

      return result;
   }

   public static boolean contains(int x, int y, int left, int top, int width, int height) {
      // Edges count as inside: with left 0 and width 10, x = 10 is contained.
      return x >= left && x <= left + width && y >= top && y <= top + height;
   }
}
