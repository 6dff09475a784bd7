/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): no chat service is
 * reachable here, so opening the service shows its title in a toast and keeps the session asked for.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
