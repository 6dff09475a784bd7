/*
 * Serializable pay channel with getters only; ChannelAdapter shows getName as the text of each
 * row.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * A pay channel: mark is its kind ("alipay_app", "wechat_app", "google_iap" ...).
 */
public class PayChannelModel implements Serializable {

    private String id;
    private String mark;
    private String name;

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }
}
