/*
 * Immutable holder of two objects, either of which may be null; toString prints both, for example
 * "first:a, second:null".
 */
package com.dorridex.ui;

public final class Pair {
   private Object first = null;
   private Object second = null;

   public Pair() {
   }

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   public final Object getFirst() {
      return this.first;
   }

   public final Object getSecond() {
      return this.second;
   }

   @Override
   public final String toString() {
      return "first:" + this.first + ", second:" + this.second;
   }
}
