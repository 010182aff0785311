/*
 * Holds one object, set once at construction and returned unchanged by a().
 */
package android.support.v4.view.a;

/**
 * Wraps a platform node info object.
 */
public final class f {
   private final Object b;

   public f(Object info) {
      this.b = info;
   }

   public final Object a() {
      return this.b;
   }
}
