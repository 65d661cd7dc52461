package com.prisara.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: launches the example game under Robolectric and prints what came back (the host's
 * events and the channel's log). Run with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

	@Test
	public void launch() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// Two seconds is past the splash's 1000 ms of retries, so its outcome shows up in the log.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		// True only when init registered the bridge on the activity's WebView.
		System.out.println("bridge ITXADSDK on the WebView: "
				+ (shadowOf(activity.webView).getJavascriptInterface("ITXADSDK") != null));
	}
}
