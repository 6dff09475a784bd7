/*
 * Declares nothing beyond its constructors. The full constructor passes all eleven values to
 * OrderEntity unchanged and in the same order.
 */
package com.velviria.talvavan.plugin.talvavan_database.entity;

/** A marriage-matching order: the fields of an order, kept in its own table. */
public class HehunOrderEntity extends OrderEntity {

    public HehunOrderEntity() {
    }

    public HehunOrderEntity(Long id, String orderId, String contactId, String title, String content, String service, String extendInfo, Long createDate, Long purchaseDate, String appId, String extra) {
        super(id, orderId, contactId, title, content, service, extendInfo, createDate, purchaseDate, appId, extra);
    }
}
