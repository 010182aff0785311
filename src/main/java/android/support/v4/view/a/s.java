/*
 * Factory that builds a new t from itself and the given o on every call.
 */
package android.support.v4.view.a;

/**
 * SDK 19 and up: the wrapped object is the bridge t.
 */
final class s implements p {
   @Override
   public final Object a(o compat) {
      return new t(this, compat);
   }
}
