/*
 * Checks where the splash screen routes on each launch: to the guide on the first run, to the free
 * main screen afterwards, and to the paid main screen once a 2022 fortune purchase is stored.
 * routeAfterSplash pins the timing: nothing is started after 1.9 s, and the splash has finished
 * and started the next screen by 2.1 s. The guide-seen state carries over between launches in one
 * test, while stored orders are deleted after each test.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends FortuneScreenTest {

    private static Intent routeAfterSplash() {
        WelcomeActivity splash = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The default is true, so this passes only when the splash sets the extra to false
        // explicitly.
        assertFalse(next.getBooleanExtra("mll_anim_activity_switch", true));
        return next;
    }

    @After
    public void clearOrders() {
        OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
    }

    @Test
    public void firstRunShowsTheGuideThenTheFreeMainScreen() {
        assertEquals(MllGuideActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
        // The second call in the same test is a later launch, so the guide is not shown again.
        assertEquals(MllFreeMainAcitivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void aStored2022PurchaseOpensThePaidMainScreen() {
        // This first launch uses up the guide, so the next launch shows the effect of the stored
        // purchase.
        routeAfterSplash();
        FortuneScreenTest.storeYear2022FortunePurchase();
        assertEquals(MllMainActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
