/*
 * Checks that an entry stored with a 1-second lifetime reads back through a fresh ACache.get and
 * reads as null afterwards.
 */
package com.tallevo.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void entryExpiresAfterItsSeconds() throws Exception {
        ACache.get(RuntimeEnvironment.getApplication()).put("floors", "{\"code\":1}", 1);
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        assertEquals("{\"code\":1}", cache.getAsString("floors"));
        // This waits 100 ms past the lifetime to clear the boundary.
        Thread.sleep(1100);
        assertNull(cache.getAsString("floors"));
    }
}
