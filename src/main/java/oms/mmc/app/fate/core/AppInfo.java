package oms.mmc.app.fate.core;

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
}
