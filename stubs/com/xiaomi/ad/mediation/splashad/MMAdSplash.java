// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): only what this channel calls.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

/**
 * Shows at once and ignores splashAdTimeOut, which bounds the real SDK's network load.
 */
public class MMAdSplash extends StubAd {

    public MMAdSplash(Context context, String positionId) {
        super(positionId);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        MMAdError error = loadError();
        if (error != null) {
            listener.onError(error);
            return;
        }
        showPlaceholder(config.container, () -> listener.onAdClicked(), () -> listener.onAdDismissed());
        listener.onAdShow();
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();
    }
}
