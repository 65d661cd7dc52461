/*
 * Forwards static show requests to the one channel held in a static field. Each method posts a
 * Runnable to the main looper, and that Runnable reads the session's main activity and calls the
 * matching channel method when it runs, not when the proxy is called. Template, reward and
 * interstitial calls wrap the caller's BGSDKListener through toAdListener. The two banner calls
 * pass no listener, so their events reach no caller.
 */
package com.prisara.ad.channel.util;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.prisara.ad.channel.ITXAd3rdChannel;
import com.prisara.ad.listener.ITXAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge's way to the channel that the host set up. Each call runs on the main thread with
 * the session's main activity; the channel's events reach the listener's onFinish with
 * map "type" (the event id) and "msg" (the data).
 */
public class BGAdProxy {

    /**
     * Null until setChannel, and every posted Runnable dereferences it, so setChannel must come
     * before any show call.
     */
    private static ITXAd3rdChannel channel;

    public static void setChannel(ITXAd3rdChannel adChannel) {
        channel = adChannel;
    }

    public static void showBanner() {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                channel.doChBanner(BGSession.getMainActivity(), null);
            }
        });
    }

    /**
     * rule goes to doBanner unchanged, for example a RelativeLayout edge rule such as
     * ALIGN_PARENT_TOP.
     */
    public static void showBanner(final int rule) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                channel.doBanner(BGSession.getMainActivity(), rule, null);
            }
        });
    }

    public static void showTemplate(final int type, final BGSDKListener listener) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                channel.doTemplate(BGSession.getMainActivity(), type, toAdListener(listener));
            }
        });
    }

    public static void showTemplateTop(final int type, final BGSDKListener listener) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                channel.doTemplateTop(BGSession.getMainActivity(), type, toAdListener(listener));
            }
        });
    }

    public static void showReward(final BGSDKListener listener) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                channel.doChReward(BGSession.getMainActivity(), toAdListener(listener));
            }
        });
    }

    public static void showInter(final BGSDKListener listener) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                channel.doChInter(BGSession.getMainActivity(), toAdListener(listener));
            }
        });
    }

    /**
     * Builds a fresh map for each event, so a listener may keep it. The event id goes in boxed as
     * an Integer, and data appears both under "msg" and as onFinish's second argument. The
     * listener is called on each event without a null check, so it must be non-null.
     */
    private static ITXAdListener toAdListener(final BGSDKListener listener) {
        return new ITXAdListener() {
            @Override
            public void onAdEvent(int eventId, String data) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", eventId);
                map.put("msg", data);
                listener.onFinish(map, data);
            }
        };
    }
}
