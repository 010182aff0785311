/*
 * A single factory method that takes an o and returns an untyped Object.
 */
package android.support.v4.view.a;

/**
 * Makes the object that an o wraps; o picks one implementation by SDK level.
 */
interface p {
   Object a(o compat);
}
