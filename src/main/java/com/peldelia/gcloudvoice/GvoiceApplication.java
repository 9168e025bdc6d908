/*
 * Keeps a static reference to the running Application, assigned once when the process creates it.
 */
package com.peldelia.gcloudvoice;

import android.app.Application;

public class GvoiceApplication extends Application {

    static private GvoiceApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

}
