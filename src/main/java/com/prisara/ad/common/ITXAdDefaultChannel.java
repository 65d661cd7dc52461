/*
 * Stores the application and then the main activity in BGSession for later readers, and hands the
 * ad SDK's init result to the caller. The do* calls and the teardown calls are empty here, so they
 * fire no listener events.
 */
package com.prisara.ad.common;

import android.app.Activity;
import android.app.Application;

import com.bg.adsdk.init.BGAdInitManager;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.init.BGInitListener;
import com.prisara.ad.listener.ITXAdListener;
import com.prisara.union.listener.ITXInitListener;

/**
 * Base of the ad channels: keeps the session and runs the ad init. A channel overrides the ad
 * calls; this default shows no ads.
 */
public class ITXAdDefaultChannel {

	protected String channelInfo;

	public void appInit(Application application) {
		BGSession.setApplicationContext(application);
		ITXAdLog.d("channel: " + channelInfo);
	}

	public void mainInit(Activity gameMainActivity, int orientation, final ITXInitListener initListener) {
		// Set before init, so the activity is already in the session when the init listener runs.
		BGSession.setMainActivity(gameMainActivity);
		BGAdInitManager.getInstance().init(gameMainActivity, new BGInitListener() {
			@Override
			public void initFinish(Object obj) {
				// A null listener is allowed. obj is passed on just as BGAdInitManager reported
				// it.
				if (initListener != null) {
					initListener.onInitFinish(obj);
				}
			}
		});
	}

	public void doChSplash(Activity activity, ITXAdListener listener) {
	}

	public void doChBanner(Activity activity, ITXAdListener listener) {
	}

	public void doChInter(Activity activity, ITXAdListener listener) {
	}

	public void doChReward(Activity activity, ITXAdListener listener) {
	}

	public void removeBannerAd() {
	}

	public void onDestroy() {
	}
}
