/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): only the members the app
 * calls, with the HTTP work handed to OkHttp. The facade is the tree's own com.lzy.okgo.MMCHttp.
 */
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
