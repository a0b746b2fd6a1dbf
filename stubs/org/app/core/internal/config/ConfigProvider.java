// Stand-in for the outside config provider that ConfigAccess reads: nothing is configured.
package org.app.core.internal.config;

import android.content.Context;

public class ConfigProvider {

    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public String getLabel() {
        return "";
    }
}
