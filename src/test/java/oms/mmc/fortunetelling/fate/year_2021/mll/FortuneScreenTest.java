/*
 * Subclasses inherit these @BeforeClass and @Before methods, which JUnit runs before their own, so
 * every screen test starts with the server up, no leftover animations and the package manager
 * prepared. storeYear2022FortunePurchase is a helper that subclasses call to seed a purchase.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.nineoldandroids.animation.ValueAnimator;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;

import standin.FortuneServer;

/**
 * What the tests of the app's screens share: the fortune API's stand-in, clean animations, and the
 * activity check a device makes (a screen the manifest doesn't declare fails to start).
 */
abstract class FortuneScreenTest {

    @BeforeClass
    public static void startServer() throws IOException {
        FortuneServer.start();
    }

    /**
     * NineOldAndroids keeps its running animations in static lists; one left from an earlier
     * test would keep it from scheduling frames on this test's looper.
     */
    @Before
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
        // With checkActivities on, starting an activity that no manifest declares throws, so the
        // two system screens below must be registered for share and install intents to resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        systemScreen("ChooserActivity", Intent.ACTION_CHOOSER, null);
        systemScreen("PackageInstallerActivity", Intent.ACTION_VIEW, "application/vnd.android.package-archive");
    }

    /** A screen of the system that a device has: the share chooser and the package installer. */
    private static void systemScreen(String name, String action, String type) {
        ComponentName screen = new ComponentName("android", "android.app." + name);
        // The installer filter matches on the package-archive type as well as the action, while
        // the chooser matches on the action alone.
        IntentFilter filter = type == null ? new IntentFilter(action) : IntentFilter.create(action, type);
        // startActivity treats an implicit intent as carrying CATEGORY_DEFAULT, so a filter
        // without this category would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adds the activity only when it is absent, because this runs before every test in the
        // same application.
        packages.addActivityIfNotPresent(screen);
        packages.addIntentFilterForActivity(screen, filter);
    }

    /** Stores the purchase of the 2022 fortune (service 102740006) as the pay path saves it. */
    static void storeYear2022FortunePurchase() {
        OrderWrapper order = new OrderWrapper();
        // An empty contact id ties the order to no contact.
        order.setContactId("");
        order.setAppId("mailingling");
        order.setService("102740006");
        order.setExtendInfo("2022");
        OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication()).save(order);
    }
}
