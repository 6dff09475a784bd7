/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): only the members the app
 * calls, with the HTTP work handed to OkHttp. The facade is the tree's own com.lzy.okgo.MMCHttp.
 */
package com.lzy.okgo.cache.policy;

public interface CachePolicy<T> {
    /** True when a cache entry written at cacheTime is stale at now. */
    boolean isExpired(long cacheTime, long cacheTimeout, long now);
}
