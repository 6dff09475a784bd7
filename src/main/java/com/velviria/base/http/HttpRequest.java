/*
 * Builder collects the URL, method, timeout, retry count and parameters. build hands them to a
 * request whose fields HttpClient reads directly within the package.
 */
package com.velviria.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form request: URL, method (0 GET, 1 POST), parameters, timeout and retry count.
 */
public class HttpRequest {

    final String url;
    final int method;
    final int timeoutMs;
    final int maxRetries;
    /**
     * This is the same map the Builder filled, not a copy, so params added on the Builder after
     * build also appear in requests already built.
     */
    private final Map<String, String> params;

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        timeoutMs = builder.timeoutMs;
        maxRetries = builder.maxRetries;
        params = builder.params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static class Builder {
        private final String url;
        private int method = 0;
        /**
         * Defaults are GET, a 10000 ms call timeout and no retry.
         */
        private int timeoutMs = 10000;
        private int maxRetries = 0;
        /**
         * LinkedHashMap keeps the parameters in insertion order in the query or form. Adding a key
         * twice keeps its first position with the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder setRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
            this.timeoutMs = timeoutMs;
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addParam(String key, int value) {
            return addParam(key, String.valueOf(value));
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
