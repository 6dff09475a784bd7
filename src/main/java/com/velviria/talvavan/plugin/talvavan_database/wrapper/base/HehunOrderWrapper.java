package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

/** A marriage-matching order: the fields of an order, stored apart from the other orders. */
public class HehunOrderWrapper extends OrderWrapper {
}
