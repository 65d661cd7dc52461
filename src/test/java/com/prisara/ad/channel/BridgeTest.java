/*
 * Drives the page-facing bridge registered on the WebView and checks the outcome through the ad
 * log, the page's JavaScript and the views shown. Strategy entries are merged into the loaded
 * config for each test.
 */
package com.prisara.ad.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bg.sdk.common.helper.BGSPHelper;
import com.prisara.ad.channel.util.BGCfgManager;

import org.junit.Test;

public class BridgeTest extends ChannelTestBase {

	@Test
	public void showBannerRepeatsBottomBannerAndTemplate2() throws Exception {
		start();
		bridge().showBanner();
		idle();
		// One call gives both a bottom banner and a template2, and the page is told the template's
		// settings.
		assertEquals(1, reports("ad_suc", "banner", "bannerCfg"));
		assertEquals(1, reports("ad_suc", "template2", "bannerCfg"));
		assertEquals("javascript:onTemplateShow({\"priority\":\"1\",\"name\":\"2\"})", lastJs());
		// After 30000 ms the banner shows again, which makes a second report.
		idleFor(30000);
		assertEquals(2, reports("ad_suc", "banner", "bannerCfg"));
	}

	@Test
	public void showTopBannerFollowsSwitchAndRefreshDefault() throws Exception {
		start();
		cfg("{\"can_show_top_banner\": \"0\"}");
		// Without banner_refresh the template repeats at 30000 ms: there is still one report at
		// 29000 ms and there are two at 30000 ms.
		BGCfgManager.getInstance().getCfg().remove("banner_refresh");
		bridge().showTopBanner();
		idle();
		assertEquals(0, reports("ad_suc", "banner", "bannerCfg"));
		// With the top switch at "0" no banner shows, and template2 goes to the top instead.
		assertEquals(1, templateHolders(2).size());
		assertEquals(1, channel.templateTopViewList.size());
		idleFor(29000);
		assertEquals(1, reports("ad_suc", "template2", "bannerCfg"));
		idleFor(1000);
		assertEquals(2, reports("ad_suc", "template2", "bannerCfg"));
	}

	@Test
	public void showInterAdVideoHoldsBackWithinRefreshAfterClose() throws Exception {
		start();
		bridge().showInterAdVideo();
		idle();
		close();
		bridge().showInterAdVideo();
		idle();
		assertTrue(shown("Ad").isEmpty());
		// Backdating the last close by 31000 ms puts it outside the hold-back, so the next request
		// shows.
		BGSPHelper.saveCustom("inter_close_time", "" + (System.currentTimeMillis() - 31000));
		bridge().showInterAdVideo();
		idle();
		assertEquals(1, shown("Ad").size());
	}

	@Test
	public void interTemplateOfLowestPriorityWithExtraTemplates() throws Exception {
		start();
		// Priority "1" beats "2", so template1 is chosen. Its "template" list "2,3" adds templates
		// 2 and 3, which makes three ads in all.
		cfg("{\"interCfg\": {\"inter\": {\"priority\": \"2\"}, \"template1\": {\"priority\": \"1\", \"template\": \"2,3\"}}}");
		bridge().showInterAdVideo();
		idle();
		assertEquals(1, reports("ad_suc", "template1", "interCfg"));
		assertEquals(1, reports("ad_suc", "template2", "interCfg"));
		assertEquals(1, reports("ad_suc", "template3", "interCfg"));
		assertEquals(3, shown("Ad").size());
	}

	@Test
	public void rateDrawsTheTemplateOrFallsBack() throws Exception {
		start();
		// A rate of "1" for template 3 draws it in place of template1, and at "0" the priority
		// choice wins again. cfg merges top-level keys, so interCfg is still set in the second
		// half.
		cfg("{\"interCfg\": {\"template1\": {\"priority\": \"1\", \"template\": \"2\"}}, \"rate\": {\"inter\": {\"3\": \"1\"}}}");
		bridge().showInterAdVideo();
		idle();
		assertEquals(1, reports("ad_suc", "template3", "interCfg"));
		assertEquals(1, shown("Ad").size());

		cfg("{\"rate\": {\"inter\": {\"3\": \"0\"}}}");
		bridge().showInterAdVideo();
		idle();
		assertEquals(1, reports("ad_suc", "template1", "interCfg"));
	}

	@Test
	public void sequencesWalkTheirItemsAndStartAgain() throws Exception {
		start();
		cfg("{\"interSequence\": [{\"type\": \"template1\"}, {\"type\": \"inter\"}],"
				+ " \"rewardSequence\": [{\"type\": \"reward\"}, {\"type\": \"template3\"}]}");
		// The inter sequence goes template1, then inter (one "Ad"), then wraps back to template1.
		bridge().showInterAdVideo();
		idle();
		assertEquals(1, reports("ad_suc", "template1", "interCfg"));
		close();
		bridge().showInterAdVideo();
		idle();
		assertEquals(1, reports("ad_suc", "template1", "interCfg"));
		assertEquals(1, shown("Ad").size());
		close();
		bridge().showInterAdVideo();
		idle();
		assertEquals(2, reports("ad_suc", "template1", "interCfg"));

		bridge().showRewardAdVideo("cb");
		idle();
		// This request comes while the reward is still open, and nothing more is counted. After
		// the close, the next item, template3, shows.
		bridge().showRewardAdVideo("cb");
		idle();
		close();
		bridge().showRewardAdVideo("cb");
		idle();
		close();
		assertEquals(1, reports("ad_suc", "reward", "rewardCfg"));
		assertEquals(1, reports("ad_suc", "template3", "rewardCfg"));
	}

	@Test
	public void failedRewardInSequenceLetsTheNextRequestThrough() throws Exception {
		// An empty reward position id makes the reward fail. The page callback gets 100004, and
		// the next request tries again, which gives a second failure report.
		start("REWARD_POS_ID", "");
		cfg("{\"rewardSequence\": [{\"type\": \"reward\"}]}");
		bridge().showRewardAdVideo("cb");
		idle();
		assertEquals("javascript:cb(100004)", lastJs());
		bridge().showRewardAdVideo("cb");
		idle();
		assertEquals(2, reports("ad_fail", "reward", "rewardCfg"));
	}

	@Test
	public void showRewardAdVideoCallsBackWithReward() throws Exception {
		start();
		bridge().showRewardAdVideo("cb");
		idle();
		assertEquals("javascript:cb(100001)", lastJs());
		close();
		assertEquals("javascript:cb(100007)", lastJs());
		assertEquals(1, reports("ad_suc", "reward", "rewardCfg"));
	}

	@Test
	public void closedTemplateOrInterstitialCountsAsReward() throws Exception {
		start();
		// With template1 or inter first in rewardCfg, closing it still calls back 100007. Each cfg
		// call replaces rewardCfg whole, so the second call drops template1.
		cfg("{\"rewardCfg\": {\"template1\": {\"priority\": \"1\"}, \"reward\": {\"priority\": \"2\"}}}");
		bridge().showRewardAdVideo("cb");
		idle();
		close();
		assertEquals("javascript:cb(100007)", lastJs());

		cfg("{\"rewardCfg\": {\"inter\": {\"priority\": \"1\"}, \"reward\": {\"priority\": \"2\"}}}");
		bridge().showRewardAdVideo("cb");
		idle();
		close();
		assertEquals("javascript:cb(100007)", lastJs());
		assertEquals(1, reports("ad_suc", "inter", "rewardCfg"));
	}

	@Test
	public void showTemplateShowsAtBottomAndTellsThePage() throws Exception {
		start();
		// showTemplate() reports template1 under adType "unknown" and passes no settings, so the
		// page gets null. Neither call places anything at the top.
		bridge().showTemplate();
		bridge().showTemplate(3);
		idle();
		assertEquals(1, reports("ad_suc", "template1", "unknown"));
		assertEquals(1, reports("ad_suc", "template3", "unknown"));
		assertEquals("javascript:onTemplateShow(null)", lastJs());
		assertNull(channel.templateTopViewList.get(1));
		assertEquals(1, templateHolders(3).size());
	}
}
