/*
 * Static shortcuts that fetch ConfigProvider.getInstance(context) on each call and return its
 * enabled flag or label.
 */
package org.app.core.internal.config;

import android.content.Context;

// CHECKSTYLE:OFF
public class ConfigAccess {

    public static boolean isEnabled(Context context) {
        return ConfigProvider.getInstance(context).isEnabled();
    }

    public static String getLabel(Context context) {
        return ConfigProvider.getInstance(context).getLabel();
    }
}
//CHECKSTYLE:ON
