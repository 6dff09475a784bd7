/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): only the members the app
 * calls, with the HTTP work handed to OkHttp. The facade is the tree's own com.lzy.okgo.MMCHttp.
 */
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.request.base.Request;

public abstract class BaseCachePolicy<T> implements CachePolicy<T> {
    protected final Request<T, ? extends Request> request;

    public BaseCachePolicy(Request<T, ? extends Request> request) {
        this.request = request;
    }

    @Override
    public boolean isExpired(long cacheTime, long cacheTimeout, long now) {
        return cacheTimeout != -1 && now - cacheTime > cacheTimeout;
    }
}
