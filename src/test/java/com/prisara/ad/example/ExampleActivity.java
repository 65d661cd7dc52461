package com.prisara.ad.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.bg.sdk.common.BGSDKListener;
import com.prisara.ad.channel.ITXAd3rdChannel;
import com.prisara.ad.listener.ITXAdListener;

import java.util.Map;

/**
 * Example game screen: a WebView for the game's page; inits the ad channel and, once it reports,
 * shows the splash, as a game does at launch.
 */
public class ExampleActivity extends Activity {
	static final String TAG = "ExampleHost";

	WebView webView;

	private ITXAd3rdChannel channel() {
		// The channel comes from ExampleApp, which has already run appInit.
		return ((ExampleApp) getApplication()).channel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		// The splash is asked for only inside init's report, once the SDK is set up.
		channel().init(this, webView, new BGSDKListener() {
			@Override
			public void onFinish(Map<String, Object> map, String msg) {
				Log.i(TAG, "init finished");
				channel().doChSplash(ExampleActivity.this, new ITXAdListener() {
					@Override
					public void onAdEvent(int eventId, String data) {
						Log.i(TAG, "splash event " + eventId + (data == null ? "" : " " + data));
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The channel is torn down before super.onDestroy, while the activity is still alive.
		channel().onDestroy();
		super.onDestroy();
	}
}
