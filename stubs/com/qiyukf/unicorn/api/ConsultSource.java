/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): no chat service is
 * reachable here, so opening the service shows its title in a toast and keeps the session asked for.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public long faqGroupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
