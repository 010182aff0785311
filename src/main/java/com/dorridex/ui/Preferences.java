/*
 * Copies every entry of a named private SharedPreferences file into an in-memory table once, at
 * construction, and answers getString from that copy, so later writes to the file are not seen.
 */
package com.dorridex.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class Preferences {
   private String name = "Parameters";
   private Hashtable values = new Hashtable();
   SharedPreferences preferences;

   public Preferences(String name, Context context) {
      this.name = name;
      this.preferences = null;
      this.preferences = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
      this.load();
   }

   private void load() {
      this.values.clear();

      try {
         Map all = this.preferences.getAll();
         Iterator keys = all.keySet().iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            // A stored value that is not a String makes getString throw; the catch then ends the
            // copy, keeping the entries copied so far.
            this.values.put(key, this.preferences.getString(key, (String)null));
         }
      } catch (Exception e) {
         System.out.println(e);
      }

   }

   public final String getString(String key, String defaultValue) {
      String value = (String)this.values.get(key);
      if(value != null) {
         defaultValue = value;
      }

      return defaultValue;
   }
}
