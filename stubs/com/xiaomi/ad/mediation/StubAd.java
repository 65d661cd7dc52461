// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): only what this channel calls.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Not of the SDK: what the stand-in ads share. A load fails for a null or empty position id; a
 * shown ad is one solid block with the word "Ad" (a tap is a click) and a "Close" button that
 * removes it and ends the ad.
 */
public class StubAd {
    public static final int ERROR_NO_POSITION_ID = -2;

    protected final String positionId;

    protected StubAd(String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    /** The load's error, or null when it loads. */
    protected MMAdError loadError() {
        if (positionId == null || positionId.isEmpty()) {
            return new MMAdError(ERROR_NO_POSITION_ID, "empty position id");
        }
        return null;
    }

    public static ViewGroup windowOf(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public static View showPlaceholder(ViewGroup container, Runnable onClick, Runnable onClose) {
        LinearLayout block = new LinearLayout(container.getContext());
        block.setOrientation(LinearLayout.VERTICAL);
        block.setGravity(Gravity.CENTER);
        block.setBackgroundColor(Color.rgb(21, 101, 192));
        TextView word = new TextView(container.getContext());
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        block.addView(word);
        Button close = new Button(container.getContext());
        close.setText("Close");
        block.addView(close);
        block.setOnClickListener(v -> onClick.run());
        close.setOnClickListener(v -> {
            container.removeView(block);
            onClose.run();
        });
        container.addView(block, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return block;
    }
}
