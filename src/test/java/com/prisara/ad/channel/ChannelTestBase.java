/*
 * Boots the channel in a Robolectric app and overrides channel params by reflection. It gives the
 * tests helpers to act and to look: a listener that records into two parallel lists, view searches
 * over the decor view, taps, looper control, and counts over the ITXAd log tag.
 */
package com.prisara.ad.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGSession;
import com.google.gson.Gson;
import com.prisara.ad.channel.util.BGCfgManager;
import com.prisara.ad.channel.util.BGMiJsInterface;
import com.prisara.ad.listener.ITXAdListener;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Sets the channel up as a host does (appInit, then init with an Activity and a WebView) and acts
 * as the user and the page: records events, taps the stand-in's "Ad" and "Close", idles the looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
	ITXAd3rdChannel channel;
	Activity activity;
	WebView webView;
	boolean initReported;
	/**
	 * events and messages fill in step, one entry each per event, so index i of both lists belongs
	 * to the same event.
	 */
	final List<Integer> events = new ArrayList<>();
	final List<String> messages = new ArrayList<>();

	/** Host start; params given as key, value pairs replace the asset's before appInit. */
	void start(String... params) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BGSession.setApplicationContext(app);
		// Loads the params asset for this context first. getParams clears and reloads whenever the
		// context changes, which would wipe any override written before it.
		BGCHParams.getParams("XIAO_Mi_APPID");
		Field field = BGCHParams.class.getDeclaredField("params");
		field.setAccessible(true);
		// params come in key, value pairs, and an odd count throws at the last key.
		for (int i = 0; i < params.length; i += 2) {
			((Properties) field.get(null)).setProperty(params[i], params[i + 1]);
		}
		channel = new ITXAd3rdChannel();
		channel.appInit(app);
		// Runs whatever appInit posted to the main looper before the activity exists.
		idle();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new WebView(activity);
		activity.setContentView(webView);
		channel.init(activity, webView, (map, msg) -> initReported = true);
		idle();
	}

	ITXAdListener listener() {
		return (eventId, data) -> {
			events.add(eventId);
			messages.add(data);
		};
	}

	BGMiJsInterface bridge() {
		return (BGMiJsInterface) shadowOf(webView).getJavascriptInterface("ITXADSDK");
	}

	void cfg(String json) {
		// putAll merges top-level keys into the live config, so a key given here replaces its
		// whole section.
		BGCfgManager.getInstance().getCfg().putAll(new Gson().fromJson(json, Map.class));
	}

	/**
	 * idle runs only the tasks due now. idleFor advances the clock, so delayed posts such as
	 * refresh timers fire.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	ViewGroup decor() {
		return (ViewGroup) activity.getWindow().getDecorView();
	}

	/** The views under the decor that show this text. */
	List<View> shown(String text) {
		List<View> found = new ArrayList<>();
		collect(decor(), text, found);
		return found;
	}

	private static void collect(View view, String text, List<View> found) {
		// contentEquals is used because getText returns a CharSequence, which is not always a
		// String.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text, found);
			}
		}
	}

	/** Taps the latest ad's block, then its Close button. */
	void clickThenClose() {
		List<View> ads = shown("Ad");
		((View) ads.get(ads.size() - 1).getParent()).performClick();
		close();
	}

	void close() {
		List<View> closes = shown("Close");
		closes.get(closes.size() - 1).performClick();
		// Lets the work posted by the close run before the test checks.
		idle();
	}

	/** Decor children that hold a template of this type. */
	List<View> templateHolders(int type) {
		List<View> holders = new ArrayList<>();
		for (int i = 0; i < decor().getChildCount(); i++) {
			// Holders carry their type as a String tag, such as "3".
			if (String.valueOf(type).equals(decor().getChildAt(i).getTag())) {
				holders.add(decor().getChildAt(i));
			}
		}
		return holders;
	}

	static int reports(String action, String type, String adType) {
		// The trailing space makes adType match whole, so "interCfg" cannot count lines for a
		// longer name that starts with it.
		String line = "report action=" + action + " type=" + type + " adType=" + adType + " ";
		return (int) ShadowLog.getLogsForTag("ITXAd").stream().filter(l -> l.msg.startsWith(line)).count();
	}

	static boolean logged(String msg) {
		return ShadowLog.getLogsForTag("ITXAd").stream().anyMatch(l -> l.msg.contains(msg));
	}

	String lastJs() {
		// Returns only the most recent script, so a test sees just the last callback.
		return shadowOf(webView).getLastEvaluatedJavascript();
	}
}
