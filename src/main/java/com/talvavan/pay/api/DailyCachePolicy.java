/*
 * A cache policy that judges expiry by age alone: an entry more than one day old counts as
 * expired, and the request's own timeout is not consulted.
 */
package com.talvavan.pay.api;

import com.lzy.okgo.cache.policy.BaseCachePolicy;
import com.lzy.okgo.request.base.Request;

/**
 * <p>描述：按天缓存</p>
 */
public class DailyCachePolicy<T> extends BaseCachePolicy<T> {

    public DailyCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    /**
     * 判断条件为：时间间隔大于一天
     */
    @Override
    public boolean isExpired(long cacheTime, long cacheTimeout, long now) {
        // 24*60*60*1000 is 86,400,000 ms, and an entry exactly that old is still fresh.
        return (now - cacheTime) > 24 * 60 * 60 * 1000L;
    }
}
