/*
 * Factory that ignores its argument and always returns null.
 */
package android.support.v4.view.a;

/**
 * SDK 16 to 18 have no bridge: the wrapped object is null.
 */
final class q implements p {
   @Override
   public final Object a(o compat) {
      return null;
   }
}
