// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): only what this channel calls.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StubAd;

public class MMBannerAd {
    private final ViewGroup container;
    private View placeholder;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        placeholder = StubAd.showPlaceholder(container, () -> listener.onAdClicked(), () -> listener.onAdDismissed());
        listener.onAdShow();
    }

    public void destroy() {
        container.removeView(placeholder);
    }

    public interface AdBannerActionListener {
        void onAdDismissed();

        void onAdClicked();

        void onAdShow();

        void onAdRenderFail(int errorCode, String errorMessage);
    }
}
