/*
 * An Application subclass that adds nothing of its own.
 */
package com.dorvalia.one;

import android.app.Application;

public class BaseApplication extends Application {
}
