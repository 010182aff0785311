/*
 * Opens application assets through a statically held Activity and keeps three image directory
 * paths; setActivity must run before openAsset.
 */
package com.dorridex.ui;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader {
   private static Activity activity;
   private static String largeImagePath;
   private static String mediumImagePath;
   private static String smallImagePath;

   public static void setActivity(Activity newActivity) {
      activity = newActivity;
   }

   public static void initImagePaths() {
      // Gives "/images/480-800/"; the medium path is "/images/480/".
      largeImagePath = "/images/" + 480 + "-" + 800 + "/";
      mediumImagePath = "/images/" + 480 + "/";
      smallImagePath = "/images/320/";
   }

   /**
    * Returns null when the asset cannot be opened, after printing the stack trace, so callers must
    * check for null.
    */
   public static InputStream openAsset(String path) {
      InputStream stream = null;

      try {
         stream = activity.getAssets().open(path);
      } catch (IOException e) {
         e.printStackTrace();
      }

      return stream;
   }
}
