/*
 * Stores orders straight into the order database and checks what PurchaseStatus.create derives
 * from them. An order counts toward 2022 only when its extendInfo is "2022" and its appId is
 * mailingling. The basic services count whatever their extendInfo. clear() empties the database
 * after each test so no order leaks into the next.
 */
package oms.mmc.mll.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStatusTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an order with an empty contact id and saves it through the OrderDbCotroller
     * singleton.
     */
    private void store(String service, String extendInfo, String appId) {
        OrderWrapper order = new OrderWrapper();
        order.setContactId("");
        order.setService(service);
        order.setExtendInfo(extendInfo);
        order.setAppId(appId);
        OrderDbCotroller.getInstance(context).save(order);
    }

    @After
    public void clear() {
        OrderDbCotroller.getInstance(context).deleteAll();
    }

    @Test
    public void noStoredOrderMeansNothingPaid() {
        PurchaseStatus status = PurchaseStatus.create(context);
        assertFalse(status.hasAnyYear2022());
        assertFalse(status.hasAnyBasicService());
    }

    @Test
    public void a2022OrderOfThisAppUnlocksItsServiceOnly() {
        // The only order that counts: a 2022 order of this app for service 102740005, which the
        // test ties to isYear2022Guide.
        store("102740005", "2022", "mailingling");
        // Same year but another appId, so service 102740006 must stay locked.
        store("102740006", "2022", "another-app");
        // Right app but year 2021, so 102740004 must stay locked; hasAllYear2022 is therefore
        // false.
        store("102740004", "2021", "mailingling");
        PurchaseStatus status = PurchaseStatus.create(context);
        assertTrue(status.hasAnyYear2022());
        assertTrue(status.isYear2022Guide());
        assertFalse(status.isYear2022Fortune());
        assertFalse(status.isYear2022Review());
        assertFalse(status.hasAllYear2022());
    }

    @Test
    public void basicServicesCountWhateverTheYear() {
        // extendInfo null, "2020" and "" all still count, so the three basic services read as all
        // bought while nothing counts for 2022.
        store("102740001", null, "mailingling");
        store("102740002", "2020", "mailingling");
        store("102740003", "", "mailingling");
        PurchaseStatus status = PurchaseStatus.create(context);
        assertTrue(status.hasAllBasicServices());
        assertFalse(status.hasAnyYear2022());
    }
}
