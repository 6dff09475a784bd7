package com.velviria.talvavan.plugin.talvavan_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderDbCotrollerTest {

    private static OrderWrapper order(String contactId, String service, String appId) {
        OrderWrapper order = new OrderWrapper();
        order.setContactId(contactId);
        order.setService(service);
        order.setExtendInfo("2022");
        order.setAppId(appId);
        order.setOrderId("order-" + service);
        order.setCreateDate(1640995200000L);
        return order;
    }

    @Test
    public void savedOrdersReadBackByContactAndAppAndAreDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        OrderDbCotroller orders = OrderDbCotroller.getInstance(context);
        orders.save(order("c1", "102740006", "mailingling"));
        orders.save(order("c1", "102740005", "other"));
        orders.save(order("c2", "102740004", "mailingling"));

        List<OrderWrapper> mine = orders.loadAppIdAll("mailingling");
        assertEquals(2, mine.size());
        OrderWrapper first = mine.get(0);
        assertEquals("102740006", first.getService());
        assertEquals("2022", first.getExtendInfo());
        assertEquals("order-102740006", first.getOrderId());
        assertEquals(Long.valueOf(1640995200000L), first.getCreateDate());
        assertEquals(2, orders.load("c1").size());

        orders.delete("c1");
        assertEquals(1, orders.loadAll().size());
        orders.deleteAll();
        assertTrue(orders.loadAll().isEmpty());
    }
}
