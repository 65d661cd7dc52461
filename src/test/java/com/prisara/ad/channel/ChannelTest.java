/*
 * Calls the channel's ad methods directly with a recording listener. It checks event order, the
 * holders added to the decor view, their layout rules and the log, including the failure paths
 * that come from blank position ids.
 */
package com.prisara.ad.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisara.ad.channel.util.BGCfgManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

public class ChannelTest extends ChannelTestBase {

	@Test
	public void appInitSetsUpSdkAndTemplateSlots() throws Exception {
		// Only template slot 3 gets an id here. The splash reports shown, and the app-init log
		// names the app id and the app name.
		start("TEMPLATE_POS_ID_3", "0123456789");
		channel.doChSplash(activity, listener());
		assertEquals(Collections.singletonList(100001), events);
		assertTrue(logged("XIAO_Mi_ID:2882303761520000000 appName:Prisara Ad Channel"));

		channel.doTemplate(activity, 3, listener());
		assertEquals(1, templateHolders(3).size());
		// A template adds its holder but sends the listener no event.
		assertEquals(1, events.size());
	}

	@Test
	public void initReportsLoadsConfigAndRegistersBridge() throws Exception {
		start();
		assertTrue(initReported);
		assertNotNull(bridge());
		assertEquals("1", BGCfgManager.getInstance().getCfg().get("can_show_banner"));
		assertTrue(logged("申请读取外部存储权限失败"));

		// A second init with a null WebView still reports finish.
		initReported = false;
		channel.init(activity, null, (map, msg) -> initReported = true);
		assertTrue(initReported);
	}

	@Test
	public void splashShowsInHolderUntilDismissed() throws Exception {
		start();
		int before = decor().getChildCount();
		channel.doChSplash(activity, listener());
		// The splash adds two decor children, the holder and the ad, and removes both on dismiss.
		assertEquals("the holder and the ad", before + 2, decor().getChildCount());
		clickThenClose();
		assertEquals(Arrays.asList(100001, 100003, 100002), events);
		assertEquals(before, decor().getChildCount());
	}

	@Test
	public void splashRetriesUntilSdkIsReady() throws Exception {
		start();
		// A fresh channel that has had only appInit makes the splash wait. The splash shows after
		// 200 ms, with initCount at 1.
		channel = new ITXAd3rdChannel();
		channel.appInit(activity.getApplication());
		channel.doChSplash(activity, listener());
		assertTrue(events.isEmpty());
		idleFor(200);
		assertEquals(Collections.singletonList(100001), events);
		assertEquals(1, channel.initCount);
	}

	@Test
	public void missingAppIdFailsSdkInitAndSplashGivesUpAfterFiveTries() throws Exception {
		start("XIAO_Mi_APPID", "");
		assertTrue(logged("小米广告初始化失败"));
		int before = decor().getChildCount();
		channel.doChSplash(activity, listener());
		// With no app id the splash keeps waiting and gives up at exactly 1000 ms, reporting
		// closed and leaving nothing in the decor.
		idleFor(999);
		assertTrue(events.isEmpty());
		idleFor(1);
		assertEquals(Collections.singletonList(100002), events);
		assertEquals(before, decor().getChildCount());
	}

	@Test
	public void bannersKeepOneHolderPerEdgeAndReport() throws Exception {
		start();
		int before = decor().getChildCount();
		channel.doChBanner(activity, listener());
		// Two bottom banners share one holder, and the second replaces the first, so one "Ad" is
		// visible. A top banner then adds a second holder.
		channel.doChBanner(activity, listener());
		assertEquals(before + 1, decor().getChildCount());
		assertEquals(1, shown("Ad").size());
		channel.doBanner(activity, RelativeLayout.ALIGN_PARENT_TOP, listener());
		assertEquals(before + 2, decor().getChildCount());
		clickThenClose();
		// Three shown events come first, then the last banner's click and close. Each show and
		// each click is also logged as a report.
		assertEquals(Arrays.asList(100001, 100001, 100001, 100003, 100002), events);
		assertEquals(3, reports("ad_suc", "banner", "bannerCfg"));
		assertEquals(1, reports("ad_click", "banner", "bannerCfg"));
	}

	@Test
	public void removeBannerAdAndOnDestroyDestroyTheLastBanner() throws Exception {
		start();
		channel.doChBanner(activity, listener());
		channel.removeBannerAd();
		assertTrue(shown("Ad").isEmpty());
		channel.doBanner(activity, RelativeLayout.ALIGN_PARENT_TOP, listener());
		channel.onDestroy();
		assertTrue(shown("Ad").isEmpty());
	}

	@Test
	public void interstitialGivesShownClickedCompleteClosed() throws Exception {
		start();
		channel.doChInter(activity, listener());
		clickThenClose();
		assertEquals(Arrays.asList(100001, 100003, 100006, 100002), events);
		assertTrue(shown("Ad").isEmpty());
	}

	@Test
	public void imageInterstitialUsesItsOwnPositionId() throws Exception {
		start("INTERSTITIAL_POS_ID", "");
		// The image interstitial still shows with INTERSTITIAL_POS_ID blank, so it uses another
		// id, while doChInter fails with 100004.
		channel.doChInterFull(activity, listener());
		close();
		channel.doChInter(activity, listener());
		assertEquals(Arrays.asList(100001, 100006, 100002, 100004), events);
	}

	@Test
	public void rewardVideoGivesRewardBeforeClose() throws Exception {
		start();
		channel.doChReward(activity, listener());
		clickThenClose();
		// Video complete and reward both come before closed.
		assertEquals(Arrays.asList(100001, 100003, 100006, 100007, 100002), events);
	}

	@Test
	public void templateShowsAndItsDismissClearsBothEdges() throws Exception {
		start();
		channel.doTemplate(activity, 1, listener());
		channel.doTemplateTop(activity, 1, listener());
		assertEquals(2, templateHolders(1).size());
		// Closing one type-1 template clears both edges, with a single closed event.
		close();
		assertEquals(Arrays.asList(100001, 100001, 100002), events);
		assertTrue(templateHolders(1).isEmpty());

		// Type 5 gets a holder with no "Ad" view and sends no event.
		channel.doTemplate(activity, 5, listener());
		assertEquals(1, templateHolders(5).size());
		assertTrue(shown("Ad").isEmpty());
		assertEquals(3, events.size());
	}

	@Test
	public void templatePlacementPerType() throws Exception {
		start();
		channel.doTemplate(activity, 2, listener());
		channel.doTemplate(activity, 2, listener());
		assertEquals(1, templateHolders(2).size());
		// getRules is indexed by verb: TRUE means the rule is set, 0 means it is not.
		assertEquals(RelativeLayout.TRUE, rules(2)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		channel.doTemplateTop(activity, 2, listener());
		// The top request puts type 2 under ALIGN_PARENT_TOP.
		assertEquals(RelativeLayout.TRUE, rules(2)[RelativeLayout.ALIGN_PARENT_TOP]);

		channel.doTemplate(activity, 1, listener());
		channel.doTemplate(activity, 1, listener());
		assertEquals(1, templateHolders(1).size());
		// Type 1 is centered vertically whatever the call, and it is not pinned to the bottom.
		assertEquals(RelativeLayout.TRUE, rules(1)[RelativeLayout.CENTER_VERTICAL]);
		assertEquals(0, rules(1)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTemplateWidths() throws Exception {
		start();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		channel.doTemplate(activity, 1, listener());
		channel.doTemplate(activity, 2, listener());
		// Integer division applies: at a width of 900 pixels, type 1 gets 600 and type 2 gets 300.
		assertEquals(width * 2 / 3, params(1).width);
		assertEquals(width / 3, params(2).width);
	}

	@Test
	public void emptyPositionIdsFailWithMessage() throws Exception {
		start("SPLASH_POS_ID", "", "BANNER_POS_ID", "", "INTERSTITIAL_POS_ID", "", "REWARD_POS_ID", "");
		int before = decor().getChildCount();
		channel.doChSplash(activity, listener());
		assertEquals("a failed splash leaves no holder", before, decor().getChildCount());
		channel.doChBanner(activity, listener());
		channel.doChInter(activity, listener());
		channel.doChReward(activity, listener());
		// All four fail with 100004, and each message names the empty position id. The banner
		// failure is also reported under bannerCfg.
		assertEquals(Arrays.asList(100004, 100004, 100004, 100004), events);
		for (String message : messages) {
			assertTrue(message, message.contains("empty position id"));
		}
		assertEquals(1, reports("ad_fail", "banner", "bannerCfg"));
		assertTrue(shown("Ad").isEmpty());
	}

	/**
	 * Returns the layout params of the first child of the newest holder of that type. It fails
	 * with an index error if no such holder exists.
	 */
	private RelativeLayout.LayoutParams params(int type) {
		return (RelativeLayout.LayoutParams) ((ViewGroup) templateHolders(type).get(templateHolders(type).size() - 1))
				.getChildAt(0).getLayoutParams();
	}

	private int[] rules(int type) {
		return params(type).getRules();
	}
}
