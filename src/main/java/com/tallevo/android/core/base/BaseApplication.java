/*
 * Abstract Application base that BaseService takes as its type parameter.
 */
package com.tallevo.android.core.base;

import android.app.Application;

public abstract class BaseApplication extends Application {
    private final static String TAG = "BaseApplication";

}
