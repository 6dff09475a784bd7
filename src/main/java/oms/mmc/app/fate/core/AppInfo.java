/*
 * A stateless singleton whose year getters all return constants. getYear gives 2022, and 2021
 * comes only from getDefaultVersion and, through it, getSpecialType. getLatestYear does not call
 * getYear, so changing the edition year means editing both.
 */
package oms.mmc.app.fate.core;

import oms.mmc.mll.config.AppConfig;

/**
 * The app's edition: the fortune year it shows and sells (2022, the year its products carry), on a
 * code base whose default edition is 2021.
 */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public int getYear() {
        return 2022;
    }

    /** The newest fortune year the app has content for. */
    public int getLatestYear() {
        return 2022;
    }

    /** The year the edition is set to show; this build shows its own year. */
    public int getCurrentYear() {
        return getYear();
    }

    public int getDefaultYear() {
        return getYear();
    }

    /** The edition's version is its year; the code base's default version is 2021. */
    public int getVersion() {
        return getYear();
    }

    public int getDefaultVersion() {
        return 2021;
    }

    public int getSelectedYear() {
        return getYear();
    }

    /** The edition type is its version; the special type is the code base's default (ox) edition. */
    public int getCurrentType() {
        return getVersion();
    }

    public int getSpecialType() {
        return getDefaultVersion();
    }

    /**
     * Returns a new Config on each call; Config holds no state, so callers may keep it or discard
     * it.
     */
    public static Config getConfig() {
        return new Config();
    }

    /** The app's sales channel (AppConfig.appId) against its main channel (AppConfig.channelId). */
    public static class Config {
        public int getChannel() {
            // Parses the string on every call; a non-numeric value throws NumberFormatException
            // here, not when the config is loaded.
            return Integer.parseInt(AppConfig.appId);
        }

        public int getMainChannel() {
            return Integer.parseInt(AppConfig.channelId);
        }
    }
}
