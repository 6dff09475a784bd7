package oms.mmc.fortunetelling.fate.year_2021.mll;

import com.nineoldandroids.animation.ValueAnimator;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.FortuneServer;

/** What the tests of the feature screens share: the fortune API's stand-in and clean animations. */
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
    }

    /** Stores the purchase of the 2022 fortune (service 102740006) as the pay path saves it. */
    static void storeYear2022FortunePurchase() {
        OrderWrapper order = new OrderWrapper();
        order.setContactId("");
        order.setAppId("mailingling");
        order.setService("102740006");
        order.setExtendInfo("2022");
        OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication()).save(order);
    }
}
