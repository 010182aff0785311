/*
 * Wraps one provider object, supplied by the caller or built by a static helper chosen once from
 * the SDK level.
 */
package android.support.v4.view.a;

import android.os.Build;

import java.util.List;

public final class o {
   /**
    * Picked once at class load: SDK 19 and up gets s, 16 to 18 gets q, anything lower gets u.
    */
   private static final p a = Build.VERSION.SDK_INT >= 19?new s():(Build.VERSION.SDK_INT >= 16?new q():new u());
   private final Object b;

   public o() {
      this.b = a.a(this);
   }

   public o(Object provider) {
      this.b = provider;
   }

   public static f b() {
      return null;
   }

   public static boolean c() {
      return false;
   }

   public static List d() {
      return null;
   }

   public final Object a() {
      return this.b;
   }
}
