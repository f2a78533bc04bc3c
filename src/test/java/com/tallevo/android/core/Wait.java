package com.tallevo.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the paused main looper (where Volley delivers from its own threads) until
 * condition holds or timeoutMs has passed; returns whether it held.
 */
public final class Wait {

    /**
     * The condition is checked after each run of the looper and before the timeout, so it is
     * always checked at least once.
     */
    public static boolean until(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // idle runs the tasks that are due without moving the clock; the 20 ms sleep lets
            // network threads post their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
