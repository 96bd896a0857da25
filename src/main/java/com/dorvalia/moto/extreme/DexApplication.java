/*
 * Application subclass that lets the base class attach its context first, then installs MultiDex
 * so the app can load classes from its extra dex files.
 */
package com.dorvalia.moto.extreme;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.dorvalia.one.BaseApplication;

public class DexApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
