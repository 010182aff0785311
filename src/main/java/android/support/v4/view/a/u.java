/*
 * Factory that ignores its argument and always returns null, the same as q.
 */
package android.support.v4.view.a;

/**
 * Below SDK 16 there is no bridge: the wrapped object is null.
 */
final class u implements p {
   @Override
   public final Object a(o compat) {
      return null;
   }
}
