/*
 * Checks the order, contact and marriage-match database controllers against the Robolectric
 * application context. Rows saved through each controller's wrapper types are read back field by
 * field, filtered by contact, app id or gender, and then deleted. The controllers come from
 * getInstance and outlive a single test, so clear() empties every table after each test and no
 * count includes rows from another test. The last test writes a version-1 order table by hand and
 * opens it through MmcOpenHelper, to show that the upgrade keeps existing rows.
 */
package com.velviria.talvavan.plugin.talvavan_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.velviria.talvavan.plugin.talvavan_database.control.iml.ContactDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.HehunDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.HehunOrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.dao.DaoMaster;
import com.velviria.talvavan.plugin.talvavan_database.dao.DaoSession;
import com.velviria.talvavan.plugin.talvavan_database.dao.MmcOpenHelper;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunOrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.HehunWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderDbCotrollerTest {

    /**
     * Derives the order id from the service, so service "102740006" gives "order-102740006" and
     * each saved row can be told apart when read back. Extend info and create date are fixed so
     * the assertions can compare them exactly.
     */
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

    /** The controllers are process-wide singletons: each test leaves their tables empty. */
    @After
    public void clear() {
        Context context = RuntimeEnvironment.getApplication();
        OrderDbCotroller.getInstance(context).deleteAll();
        ContactDbCotroller.getInstance(context).deleteAll();
        HehunDbCotroller.getInstance(context).deleteAll();
        HehunOrderDbCotroller.getInstance(context).deleteAll();
    }

    @Test
    public void savedOrdersReadBackByContactAndAppAndAreDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        OrderDbCotroller orders = OrderDbCotroller.getInstance(context);
        // The three orders overlap so each query has its own answer: two share the app id, two
        // share contact c1, and only the c2 row is left once c1 is deleted.
        orders.save(order("c1", "102740006", "mailingling"));
        orders.save(order("c1", "102740005", "other"));
        orders.save(order("c2", "102740004", "mailingling"));

        List<OrderWrapper> mine = orders.loadAppIdAll("mailingling");
        assertEquals(2, mine.size());
        // The assertions expect loadAppIdAll to return rows in the order they were saved, so the
        // first saved order comes first.
        OrderWrapper first = mine.get(0);
        assertEquals("102740006", first.getService());
        assertEquals("2022", first.getExtendInfo());
        assertEquals("order-102740006", first.getOrderId());
        assertEquals(Long.valueOf(1640995200000L), first.getCreateDate());
        assertEquals(2, orders.load("c1").size());

        // Deleting by contact removes both c1 rows, which leaves one of the three orders.
        orders.delete("c1");
        assertEquals(1, orders.loadAll().size());
        orders.deleteAll();
        assertTrue(orders.loadAll().isEmpty());
    }

    @Test
    public void contactsAndMarriageMatchesKeepTheirOrders() {
        Context context = RuntimeEnvironment.getApplication();
        ContactWrapper contact = new ContactWrapper();
        contact.setContactId("c9");
        contact.setName("张三");
        contact.setGender(1);
        contact.setIsExample(false);
        // The contact carries its orders inside the wrapper; saveOrder stores them together with
        // it and loadOrder reads them back together, as the service of the first order shows.
        contact.setOrders(Arrays.asList(order("c9", "102740001", "mailingling")));
        ContactDbCotroller contacts = ContactDbCotroller.getInstance(context);
        contacts.saveOrder(contact);
        ContactWrapper read = contacts.loadOrder("c9");
        assertEquals("张三", read.getName());
        assertEquals(Integer.valueOf(1), read.getGender());
        assertEquals("102740001", read.getOrders().get(0).getService());
        // Only contact c9 was saved with gender 1, so loadGender(1) finds exactly one row.
        assertEquals(1, contacts.loadGender(1).size());

        HehunOrderWrapper match = new HehunOrderWrapper();
        match.setContactId("h1");
        match.setService("hehun");
        HehunWrapper couple = new HehunWrapper();
        couple.setContactId("h1");
        couple.setMaleName("甲");
        couple.setFemaleName("乙");
        couple.setMaleTimezone(8);
        couple.setIsExample(false);
        couple.setOrders(Arrays.asList(match));
        HehunDbCotroller hehun = HehunDbCotroller.getInstance(context);
        hehun.saveOrder(couple);
        HehunWrapper readCouple = hehun.loadOrder("h1");
        assertEquals("乙", readCouple.getFemaleName());
        assertEquals(Integer.valueOf(8), readCouple.getMaleTimezone());
        assertEquals("hehun", readCouple.getOrders().get(0).getService());
        // Saving the couple also writes its order to the table HehunOrderDbCotroller reads,
        // matched by the shared contact id h1.
        assertEquals(1, HehunOrderDbCotroller.getInstance(context).load("h1").size());
    }

    @Test
    public void anUpgradeFromTheFirstSchemaKeepsTheRows() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("upgrade.db"), null);
        // The table is created with plain SQL and only these columns, so the open helper finds the
        // older layout and not its current one.
        old.execSQL("CREATE TABLE \"MMC_ORDER_TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"MMC_ORDERID\" TEXT,"
                + " \"MMC_CONTACTID\" TEXT NOT NULL, \"MMC_SERVICE\" TEXT, \"MMC_APPID\" TEXT)");
        old.execSQL("INSERT INTO MMC_ORDER_TABLE (MMC_ORDERID, MMC_CONTACTID, MMC_SERVICE, MMC_APPID) VALUES (?, ?, ?, ?)",
                new Object[]{"o1", "c1", "102740006", "mailingling"});
        // Setting the user version to 1 is what tells the open helper that the file holds the
        // first schema when it opens it.
        old.setVersion(1);
        // The handle is closed so that MmcOpenHelper opens the file itself.
        old.close();

        DaoSession session = new DaoMaster(new MmcOpenHelper(context, "upgrade.db", null).getWritableDb()).newSession();
        // The row written under the old layout must come back through the current entity with its
        // order id and service intact.
        List<OrderEntity> rows = session.getOrderEntityDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("102740006", rows.get(0).getService());
        assertEquals("o1", rows.get(0).getOrderId());
        // Counting contacts throws if the upgrade left out the contact table, so this call checks
        // that the table exists even though its result is not compared.
        session.getContactEntityDao().count();
    }
}
