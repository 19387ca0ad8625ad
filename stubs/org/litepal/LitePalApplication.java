/*
 * Stands in for LitePal 1.x (org.litepal.LitePalApplication), which no package registry serves:
 * the application base class that hands its context to the database (see tablemanager.Connector).
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
