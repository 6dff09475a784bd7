/*
 * Wraps the single id by which an order refers to its record; PayParams.genPayParams copies it
 * into recordId.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * The record an order is placed for; an unsaved record has no id yet.
 */
public class RecordModel implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
