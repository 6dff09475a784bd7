/*
 * Generic holder for a list reply. Gson fills list, which stays null when the key is absent.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * A list reply of the pay server: {"list": [...]}.
 */
public class ResultModel<T> implements Serializable {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
