package com.prisara.ad.example;

import android.app.Application;

import com.prisara.ad.channel.ITXAd3rdChannel;

/**
 * Example game app: makes the ad channel and sets up its SDK at start, as a game app does.
 */
public class ExampleApp extends Application {
	ITXAd3rdChannel channel;

	@Override
	public void onCreate() {
		super.onCreate();
		channel = new ITXAd3rdChannel();
		// Runs once per process, before any Activity calls init.
		channel.appInit(this);
	}
}
