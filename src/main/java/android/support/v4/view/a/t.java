/*
 * Adapts o's static lookups to the aa interface; each method forwards to o, and b() converts every
 * returned node through its a() into a fresh list.
 */
package android.support.v4.view.a;

import java.util.ArrayList;
import java.util.List;

final class t implements aa {
   final s b;
   final o a;

   t(s impl, o compat) {
      this.b = impl;
      this.a = compat;
   }

   @Override
   public final boolean a() {
      return o.c();
   }

   @Override
   public final List b() {
      List nodes = o.d();
      ArrayList result = new ArrayList();
      // o.d() finds no nodes (null), which gives an empty list.
      int size = nodes == null ? 0 : nodes.size();

      for(int index = 0; index < size; ++index) {
         result.add(((f)nodes.get(index)).a());
      }

      return result;
   }

   @Override
   public final Object c() {
      // o.b() is called and its result dropped; null is returned every time.
      o.b();
      return null;
   }
}
