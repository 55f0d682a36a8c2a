package com.uzmap.pkg.uzcore.engine.config;

/**
 * ClassName: Constants<br/>
 * Function: 引擎常量<br/>
 */
public final class Constants {

    /**
     * Name of the page's JavaScript interface.
     */
    public static final String MODULE_NAME = "uzmap";

    /**
     * Page-side function that receives the in-app browser's events: (name, json).
     */
    public static final String EVENT_FUNCTION = "onBrowserEvent";

}
