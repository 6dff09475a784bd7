/*
 * Polls a condition, idling the main looper and sleeping 20 ms between checks, and fails the test
 * once 10 seconds have passed. The final idle runs whatever was posted as the condition turned
 * true, before the caller asserts.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while replies arrive on OkHttp's threads. */
final class Idle {

    static void until(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
