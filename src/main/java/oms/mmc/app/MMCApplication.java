/*
 * Builds the factory in onCreate through an overridable hook, so getPageFactory returns null
 * before onCreate runs or when an override skips super.initPageFactory().
 */
package oms.mmc.app;

import android.app.Application;

import oms.mmc.pay.base.PageFactory;

/**
 * Base Application: builds the page factory through which pay pages are created by name.
 */
public class MMCApplication extends Application {

    private PageFactory pageFactory;

    @Override
    public void onCreate() {
        super.onCreate();
        initPageFactory();
    }

    /** Subclasses register their pages here, after calling super. */
    protected void initPageFactory() {
        pageFactory = new PageFactory();
    }

    public PageFactory getPageFactory() {
        return pageFactory;
    }
}
