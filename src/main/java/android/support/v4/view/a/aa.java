/*
 * Declares three callbacks: a boolean check, a raw List and an Object.
 */
package android.support.v4.view.a;

import java.util.List;

/**
 * The bridge that the platform calls back.
 */
interface aa {
   boolean a();

   List b();

   Object c();
}
