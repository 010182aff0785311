/*
 * Reads a whole stream of key=value lines into one table, splitting them into numbered levels at
 * each separator line; setLevel then chooses which level getProperty reads.
 */
package com.dorridex.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class LevelProperties {
   private int currentLevel = 0;
   private Hashtable properties;
   private int levelCount;

   public LevelProperties(InputStream input, String separator) {
      this.properties = new Hashtable();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream(100);
      byte[] chunk = new byte[100];

      while(true) {
         try {
            // Reading stops at end of stream or at an IOException, and either way whatever was
            // already buffered is parsed.
            int read = input.read(chunk);
            if(read != -1) {
               buffer.write(chunk, 0, read);
               continue;
            }
         } catch (IOException ignored) {
         }

         chunk = buffer.toByteArray();
         // Bytes are decoded with the platform default charset.
         String[] lines = ViewUtils.split((new String(chunk)), "\n");
         int level = 0;

         int next;
         // levelCount is updated after every line, skipped ones included, so it ends as the number
         // of separator lines seen.
         for(int index = 0; index < lines.length; levelCount = next) {
            if(lines[index] == null || lines[index].trim().equals("") || lines[index].trim().startsWith("#")) {
               next = level;
               ++index;
               level = next;
               continue;
            }

            String line = lines[index].trim();
            if(line.equals(separator)) {
               next = level + 1;
            } else {
               next = level;
               if(line.indexOf("=") >= 0) {
                  Hashtable table = this.properties;
                  // Keys carry the level as a prefix: with separator "---", the lines "a=1",
                  // "---", "a=2" store level0a=1 and level1a=2, and levelCount ends at 1. Lines
                  // with no "=" are ignored.
                  Object key = "level" + level + line.substring(0, line.indexOf("=")).trim();
                  line = line.substring(line.indexOf("=") + 1).trim();
                  // A key repeated within one level keeps its last value.
                  table.put(key, line);
                  next = level;
               }
            }

            ++index;
            level = next;
         }

         return;
      }
   }

   public final void setLevel(int level) {
      this.currentLevel = level;
   }

   public final String getProperty(String name) {
      return (String)this.properties.get("level" + this.currentLevel + name);
   }

   public final int getLevelCount() {
      return this.levelCount;
   }
}
