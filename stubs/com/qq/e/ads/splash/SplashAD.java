// Stand-in for the ads SDK's splash ad (com.qq.e): there is never an ad, so it reports onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;
import java.util.Map;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, ViewGroup container, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (listener != null) {
            listener.onNoAD(new AdError(5004, "no ad"));
        }
    }

    public Map<String, Object> getExt() {
        return null;
    }
}
