/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): only the members the app
 * calls, with the HTTP work handed to OkHttp. The facade is the tree's own com.lzy.okgo.MMCHttp.
 */
package com.lzy.okgo.cache;

/** Kept for the callers' settings; this stand-in keeps no cache, every mode requests the network. */
public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST, VALID_FOR_TODAY
}
