/*
 * One Robolectric test: new o().a() must yield a t whose a(), c() and b() give false, null and an
 * empty list.
 */
package android.support.v4.view.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: on SDK 19 and up the compat object wraps the bridge t, which finds no nodes. */
@RunWith(RobolectricTestRunner.class)
public class OTest {
	@Test
	public void newCompatWrapsTheBridge() {
		final Object bridge = new o().a();
		// The instanceof assertion stops the test before the casts below can throw
		// ClassCastException.
		assertTrue(bridge instanceof t);
		assertFalse(((t) bridge).a());
		assertNull(((t) bridge).c());
		assertTrue(((t) bridge).b().isEmpty());
	}
}
