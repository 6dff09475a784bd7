package oms.mmc.app.fate.core;

import java.util.Calendar;

/**
 * The app's edition: the fortune year it sells (2022, the year its products carry) against the
 * calendar year now.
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

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
