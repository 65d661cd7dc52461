/*
 * Bridges JavaScript in a WebView to native ads: the page calls the @JavascriptInterface methods,
 * and each reads the shared config map from BGCfgManager to pick banner, template, interstitial or
 * reward ads shown through BGAdProxy. An ad is picked by the lowest "priority" in a config
 * section, by a weighted random draw from "rate", or by walking a configured sequence while
 * remembering which items were used. SDK results arrive in the listener from
 * getDefaultTemplateListener or in resumeStateSpecial. Both log through AdReportAction, drive
 * BGAdJsInterfaceWrapper and post resumeTimers to the main thread. Reward flows also report back
 * to the page by running the JavaScript function it named, gated by the shared hasReward flag.
 */
package com.prisara.ad.channel.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.helper.BGSPHelper;
import com.google.gson.internal.LinkedTreeMap;
import com.prisara.ad.channel.util.helper.BGAdJsInterfaceWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class BGMiJsInterface {
    /**
     * JSInterface的原生对象通道名称
     */
    public static final String INTERFACE_NAME = "ITXADSDK";

    /**
     * Target of resumeTimers and of the JavaScript callbacks; both calls are made only from
     * runnables posted to the main-looper handler below, because JavascriptInterface methods are
     * invoked off the UI thread.
     */
    private final WebView webView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true before a reward flow starts, so that resumeStateSpecial will deliver callbacks.
     * Cleared inside resumeStateSpecial on result 100007, 100002 or 100004. While it is true, the
     * sequence path of showRewardAdVideo returns without showing anything.
     */
    private boolean hasReward = false;
    /**
     * Handles to the self-rescheduling refresh runnables, kept so that a repeated
     * showBanner/showTopBanner call removes the earlier loop before starting a new one instead of
     * running two loops.
     */
    private Runnable bannerLoop, topBannerLoop;
    /**
     * Sequence items already shown in the current round, one list for interstitial sequences and
     * one for reward sequences. Items are matched with List.contains, i.e. by map equality.
     */
    private List<Map<String, String>> usedInterList = new ArrayList<>();
    private List<Map<String, String>> usedRewardList = new ArrayList<>();

    public BGMiJsInterface(WebView webView) {
        this.webView = webView;
        // The wrapper is bound to the same WebView, so that the later setupJs, bringToFront and
        // checkHandle calls act on this page.
        BGAdJsInterfaceWrapper.getInstance().setup(webView);
    }

    @JavascriptInterface
    public void showBanner() {
        try {
            // banner_refresh is read once, when the call is made, and is captured by the loop as a
            // number of seconds: "15" gives a repeat every 15000 ms. When the key is absent, the
            // fixed 30000 ms branch is used.
            Object bannerRefresh = BGCfgManager.getInstance().getCfg().get("banner_refresh");
            handler.removeCallbacks(bannerLoop);
            if (bannerRefresh != null) {
                // The first run is posted at once. Each run then re-posts itself, so the loop
                // continues until removeCallbacks is given this runnable.
                handler.post(bannerLoop = new Runnable() {
                    @Override
                    public void run() {
                        showBannerAd();
                        // Each tick shows the native banner (only if can_show_banner allows it)
                        // and also the bottom "template2" template from bannerCfg.
                        showTemplateBanner("template2", true);
                        handler.postDelayed(this, Long.parseLong(bannerRefresh.toString()) * 1000);
                    }
                });
            } else {
                handler.post(bannerLoop = new Runnable() {
                    @Override
                    public void run() {
                        showBannerAd();
                        showTemplateBanner("template2", true);
                        handler.postDelayed(this, 30000);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up bannerCfg[type], strips "template" from the key to get the numeric template id
     * ("template2" gives 2), and shows it at the bottom or top according to isBottom. It returns
     * silently when the config, the section or the entry is missing. Timers are resumed first, so
     * a tick still resumes them even when it shows nothing.
     */
    private void showTemplateBanner(String type, boolean isBottom) {
        resume();
        if (BGCfgManager.getInstance().getCfg().size() == 0) {
            return;
        }
        Map<String, LinkedTreeMap<String, String>> cfgMap = (Map) BGCfgManager.getInstance().getCfg().get("bannerCfg");
        if (cfgMap == null) {
            return;
        }
        LinkedTreeMap<String, String> linkedTreeMap = cfgMap.get(type);
        if (linkedTreeMap == null) {
            return;
        }
        try {
            String templateType = type.replace("template", "");
            // The config entry is changed in place, so the stored bannerCfg entry keeps this
            // "name" value, which setupJs later receives.
            linkedTreeMap.put("name", templateType);
            if (isBottom) {
                BGAdProxy.showTemplate(Integer.parseInt(templateType),
                        getDefaultTemplateListener("bannerCfg", type, linkedTreeMap));
            } else {
                BGAdProxy.showTemplateTop(Integer.parseInt(templateType),
                        getDefaultTemplateListener("bannerCfg", type, linkedTreeMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showBannerAd() {
        Object canShowBanner = BGCfgManager.getInstance().getCfg().get("can_show_banner");
        // Only a value whose toString is exactly "1" enables the banner; any other value or a
        // missing key skips it.
        if (canShowBanner != null && "1".equals(canShowBanner.toString())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resume();
                    BGAdProxy.showBanner();
                }
            });
        }
    }

    @JavascriptInterface
    public void showTopBanner() {
        try {
            Object bannerRefresh = BGCfgManager.getInstance().getCfg().get("banner_refresh");
            handler.removeCallbacks(topBannerLoop);
            if (bannerRefresh != null) {
                handler.post(topBannerLoop = new Runnable() {
                    @Override
                    public void run() {
                        showTopBannerAd();
                        showTemplateBanner("template2", false);
                        handler.postDelayed(this, Long.parseLong(bannerRefresh.toString()) * 1000);
                    }
                });
            } else {
                handler.post(topBannerLoop = new Runnable() {
                    @Override
                    public void run() {
                        showTopBannerAd();
                        showTemplateBanner("template2", false);
                        handler.postDelayed(this, 30000);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTopBannerAd() {
        Object canShowTopBanner = BGCfgManager.getInstance().getCfg().get("can_show_top_banner");
        if (canShowTopBanner != null && "1".equals(canShowTopBanner.toString())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resume();
                    // Same banner call as showBannerAd, but anchored to the parent's top edge.
                    BGAdProxy.showBanner(RelativeLayout.ALIGN_PARENT_TOP);
                }
            });
        }
    }

    /**
     * callback is the name of a page-side JavaScript function; resumeStateSpecial later calls it
     * with a numeric result code. With rewardSequence configured, the sequence flow is used and a
     * second request is refused while hasReward is set. Otherwise rewardCfg is chosen by priority.
     */
    @JavascriptInterface
    public void showRewardAdVideo(String callback) {
        if (BGCfgManager.getInstance().getCfg().size() == 0) {
            return;
        }
        Map<String, LinkedTreeMap<String, String>> cfgMap = (Map) BGCfgManager.getInstance().getCfg().get("rewardCfg");
        if (cfgMap == null) {
            return;
        }
        try {
            Object rewardSequence = BGCfgManager.getInstance().getCfg().get("rewardSequence");
            if (rewardSequence != null) {
                if (hasReward) {
                    return;
                }
                hasReward = true;
                showSequenceAd(rewardSequence, false, callback);
            } else {
                showRewardAd(cfgMap, callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the rewardCfg entry with the lowest "priority". When it sits under a key containing
     * "template", that template is shown. Otherwise the entries are ranked again and the winner's
     * key decides between showReward (key "reward") and showInter (any other key). Example:
     * {"reward":{priority 2},"template3":{priority 1}} shows template 3; with the priorities
     * swapped it calls showReward.
     */
    private void showRewardAd(Map<String, LinkedTreeMap<String, String>> rewardCfg, String callback) {
        LinkedTreeMap<String, String> min = null;
        // Maps entry to key only for template keys, so that containsKey(min) tells whether the
        // winning entry is a template.
        Map<LinkedTreeMap<String, String>, String> entryKeys = new HashMap<>();
        for (String key : rewardCfg.keySet()) {
            if (key.contains("template")) {
                entryKeys.put(rewardCfg.get(key), key);
            }
            if (min == null) {
                min = rewardCfg.get(key);
            } else {
                LinkedTreeMap<String, String> entry = rewardCfg.get(key);
                // A missing or non-numeric "priority" throws NumberFormatException here; it is
                // caught by the try in showRewardAdVideo, and nothing is shown.
                if (Integer.parseInt(min.get("priority")) > Integer.parseInt(entry.get("priority"))) {
                    min = entry;
                }
            }
        }
        // Set before any ad is requested, so that the results this flow produces pass the
        // hasReward check in resumeStateSpecial and reach the page.
        hasReward = true;
        if (entryKeys.containsKey(min)) {
            String type = entryKeys.get(min);
            String templateType = type.replace("template", "");
            boolean useRate = false;
            try {
                // The rate-based draw is used only when the config's "rate" map has a "reward"
                // entry; if that value is not a Map, the exception leaves useRate false.
                useRate = BGCfgManager.getInstance().getCfg().get("rate") != null && ((Map) BGCfgManager.getInstance().getCfg().get("rate")).get("reward") != null;
            } catch (Exception e) {

            }
            if (useRate) {
                // The draw can replace the priority winner with a different template id. finalMin
                // is still the winner's config, so only "name" and the reported type change. If
                // the draw returns null, the winner's own id is kept.
                templateType = getRandomType("reward");
                if (templateType == null) {
                    templateType = type.replace("template", "");
                } else {
                    type = "template" + templateType;
                }
            }
            LinkedTreeMap<String, String> finalMin = min;
            finalMin.put("name", templateType);
            String finalType = type;
            BGAdProxy.showTemplate(Integer.parseInt(templateType), new BGSDKListener() {
                @Override
                public void onFinish(Map<String, Object> map, String msg) {
                    int type = (int) map.get("type");
                    Object obj = map.get("msg");
                    resumeStateSpecial(type, finalType, callback, finalMin, obj);
                }
            });
            // Extra templates listed in the entry's "template" field are shown only when no rate
            // draw was used. They are looked up again by key and passed to showInterArr along with
            // the same callback.
            if (useRate) return;
            Map<String, String> templateEntry = rewardCfg.get(type);
            if (templateEntry == null) return;
            if (showInterArr(callback, templateEntry, min)) return;
        } else {
            // Second pass over every key, templates included, because the first map only held
            // template keys and so cannot name a non-template winner.
            entryKeys.clear();
            min = null;
            for (String key : rewardCfg.keySet()) {
                entryKeys.put(rewardCfg.get(key), key);
            }
            for (LinkedTreeMap<String, String> treeMap : entryKeys.keySet()) {
                if (min == null) {
                    min = treeMap;
                } else {
                    if (Integer.parseInt(min.get("priority")) > Integer.parseInt(treeMap.get("priority"))) {
                        min = treeMap;
                    }
                }
            }
            String type = entryKeys.get(min);
            if (Objects.equals(type, "reward")) {
                BGAdProxy.showReward(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        resumeStateSpecial(type, "reward", callback, null, map.get("msg"));
                    }
                });
            } else {
                BGAdProxy.showInter(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        resumeStateSpecial(type, "inter", callback, null, map.get("msg"));
                    }
                });
            }
        }
    }

    /**
     * Weighted draw: weights are added in the map's iteration order, and the first key whose
     * running total exceeds a uniform draw in [0,1) wins. Example: {"1":"0.2","2":"0.3"} with a
     * draw of 0.4 gives "2", since 0.2 is not above it and 0.5 is. A draw of 0.6 exceeds the total
     * of 0.5 and returns null. Null is also returned for a missing, empty or unparsable config.
     */
    private String getRandomType(String type) {
        try {
            Map<String, Map<String, String>> rate = (Map) BGCfgManager.getInstance().getCfg().get("rate");
            if (rate == null || rate.size() == 0) return null;
            Map<String, String> map = rate.get(type);
            if (map == null || map.size() == 0) return null;
            float draw = new Random().nextFloat();
            float base = 0;
            for (String key : map.keySet()) {
                base += Float.parseFloat(map.get(key));
                if (draw < base) {
                    return key;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void showInterAdVideo() {
        // Same guards as the reward path. There is no hasReward check and no callback, so sequence
        // results for interstitials reach the page only through the default listeners.
        if (BGCfgManager.getInstance().getCfg().size() == 0) {
            return;
        }
        Map<String, LinkedTreeMap<String, String>> cfgMap = (Map) BGCfgManager.getInstance().getCfg().get("interCfg");
        if (cfgMap == null) {
            return;
        }
        try {
            Object interSequence = BGCfgManager.getInstance().getCfg().get("interSequence");
            if (interSequence != null) {
                showSequenceAd(interSequence, true, null);
            } else {
                showInterAd(cfgMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows at most one ad per call by walking adSeq in order and taking the first item not yet in
     * the matching used list. Example: with [A,B,C], successive calls show A, B and C; on the
     * fourth call the used list holds three items, so it is cleared and A is shown again. Template
     * items are shown here. An "inter" or "reward" item ends the loop and is shown by the code
     * after it. Exceptions are swallowed.
     */
    private void showSequenceAd(Object adSequence, boolean isInter, String callback) {
        try {
            List<Map<String, String>> adSeq = (List) adSequence;
            if (adSeq.size() == 0) return;
            List<Map<String, String>> usedList;
            if (isInter) {
                usedList = usedInterList;
            } else {
                usedList = usedRewardList;
            }
            if (usedList.size() == adSeq.size()) {
                // Starting a new round once every item has been used keeps the walk cycling
                // through the list instead of finding nothing left.
                usedList.clear();
            }
            LinkedTreeMap<String, String> map = null;
            String type = null;
            for (Map<String, String> item : adSeq) {
                if (usedList.contains(item)) continue;
                usedList.add(item);
                type = item.get("type");
                // type is left set, so the code after the loop can choose between showInter and
                // showReward.
                if ("inter".equals(type) || "reward".equals(type)) break;
                String templateType = type.replace("template", "");
                // A fresh map per item carries only "name" and the item's "mistakes", so sequence
                // templates never modify the stored config.
                map = new LinkedTreeMap<>();
                map.put("name", templateType);
                LinkedTreeMap<String, String> templateCfg = map;
                map.put("mistakes", item.get("mistakes"));
                // The interstitial flow uses the default listener under "interCfg", which records
                // inter_close_time. Its extra templates are shown without a callback.
                if (isInter) {
                    BGAdProxy.showTemplate(Integer.parseInt(templateType),
                            getDefaultTemplateListener("interCfg", type, templateCfg));
                    showInterArr(item, templateCfg);
                    return;
                }
                String finalType = type;
                BGAdProxy.showTemplate(Integer.parseInt(templateType), new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        Object obj = map.get("msg");
                        resumeStateSpecial(type, finalType, callback, templateCfg, obj);
                    }
                });
                // Both outcomes return, so only one template item is handled per call.
                if (showInterArr(callback, item, templateCfg)) return;
                return;
            }
            if ("inter".equals(type)) {
                BGAdProxy.showInter(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        // A null callback means the call came from the interstitial sequence: only
                        // result 100002 resumes timers. A reward sequence that reaches an "inter"
                        // item goes through resumeStateSpecial, which turns 100002 into 100007 for
                        // a non-reward codeId.
                        if (callback == null) {
                            if (type == 100002) {
                                resume();
                            }
                        } else {
                            resumeStateSpecial(type, "inter", callback, null, map.get("msg"));
                        }
                    }
                });
            } else {
                BGAdProxy.showReward(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        resumeStateSpecial(type, "reward", callback, null, map.get("msg"));
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    //判断为空时继续执行
    private boolean showInterArr(String callback, Map<String, String> item, LinkedTreeMap<String, String> templateCfg) {
        // "template" holds comma-separated template ids, e.g. "3,5", and shows templates 3 and 5.
        // Each gets its own copy of templateCfg with "name" replaced, so the caller's map is not
        // changed. Results reach the page as codeId "template3" or "template5". A missing or empty
        // list returns true.
        String templates = item.get("template");
        if (templates == null || templates.length() == 0) return true;
        String[] templateIndexes = templates.split(",");
        for (String index : templateIndexes) {
            LinkedTreeMap<String, String> indexMap = new LinkedTreeMap<>();
            indexMap.putAll(templateCfg);
            indexMap.put("name", index);
            BGAdProxy.showTemplate(Integer.parseInt(index),
                    new BGSDKListener() {
                        @Override
                        public void onFinish(Map<String, Object> map, String msg) {
                            int type = (int) map.get("type");
                            Object obj = map.get("msg");
                            resumeStateSpecial(type, "template" + index, callback, indexMap, obj);
                        }
                    });
        }
        return false;
    }

    private void showInterArr(Map<String, String> item, LinkedTreeMap<String, String> templateCfg) {
        // Same expansion as the overload above, but without a page callback: each template uses
        // the default listener under "interCfg".
        String templates = item.get("template");
        if (templates == null || templates.length() == 0) return;
        String[] templateIndexes = templates.split(",");
        for (String index : templateIndexes) {
            LinkedTreeMap<String, String> indexMap = new LinkedTreeMap<>();
            indexMap.putAll(templateCfg);
            indexMap.put("name", index);
            BGAdProxy.showTemplate(Integer.parseInt(index),
                    getDefaultTemplateListener("interCfg", "template" + index, indexMap));
        }
    }

    /**
     * Shows a priority-selected interstitial or template, unless the last recorded interstitial
     * result 100002 was less than inter_refresh seconds ago. Example: with inter_refresh "60", a
     * saved time 100 s old lets the ad show, while one 30 s old returns at once. The time is
     * stored here and by the default listener for "interCfg".
     */
    private void showInterAd(Map<String, LinkedTreeMap<String, String>> cfgMap) {
        Object interRefresh = BGCfgManager.getInstance().getCfg().get("inter_refresh");
        if (interRefresh != null && interRefresh.toString().length() > 0) {
            double interRefreshSec = Double.parseDouble(interRefresh.toString());
            String save = BGSPHelper.loadCustom("inter_close_time");
            if (save.length() > 0) {
                // Integer division truncates, so 60.9 elapsed seconds count as 60, which the <=
                // test still blocks when inter_refresh is 60.
                long diffSec = (System.currentTimeMillis() - Long.parseLong(save)) / 1000;
                if (diffSec <= interRefreshSec) {
                    return;
                }
            }
        }
        LinkedTreeMap<String, String> min = null;
        Map<LinkedTreeMap<String, String>, String> entryKeys = new HashMap<>();
        for (String key : cfgMap.keySet()) {
            if (key.contains("template")) {
                entryKeys.put(cfgMap.get(key), key);
            }
            if (min == null) {
                min = cfgMap.get(key);
            } else {
                LinkedTreeMap<String, String> entry = cfgMap.get(key);
                if (Integer.parseInt(min.get("priority")) > Integer.parseInt(entry.get("priority"))) {
                    min = entry;
                }
            }
        }
        // Same template test as showRewardAd: the winner is a template only if its key contains
        // "template". Unlike the reward path, a non-template winner always shows a plain
        // interstitial, with no second ranking.
        if (entryKeys.containsKey(min)) {
            //模板广告
            String type = entryKeys.get(min);
            String templateType = type.replace("template", "");
            boolean useRate = false;
            try {
                useRate = BGCfgManager.getInstance().getCfg().get("rate") != null && ((Map) BGCfgManager.getInstance().getCfg().get("rate")).get("inter") != null;
            } catch (Exception e) {

            }
            if (useRate) {
                templateType = getRandomType("inter");
                if (templateType == null) {
                    templateType = type.replace("template", "");
                } else {
                    type = "template" + templateType;
                }
            }
            // The winning interCfg entry is changed in place, so its stored "name" keeps the last
            // template id shown.
            min.put("name", templateType);
            BGAdProxy.showTemplate(Integer.parseInt(templateType),
                    getDefaultTemplateListener("interCfg", type, min));
            if (useRate) return;
            Map<String, String> templateEntry = cfgMap.get(type);
            if (templateEntry == null) return;
            showInterArr(templateEntry, min);
        } else {
            //插屏广告
            BGAdProxy.showInter(new BGSDKListener() {
                @Override
                public void onFinish(Map<String, Object> map, String msg) {
                    int type = (int) map.get("type");
                    if (type == 100002) {
                        // Result 100002 stores the current time, which the inter_refresh check
                        // above reads on the next call.
                        BGSPHelper.saveCustom("inter_close_time", "" + System.currentTimeMillis());
                        resume();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void showTemplate() {
        // The no-argument overload defaults to template 1.
        showTemplate(1);
    }

    @JavascriptInterface
    public void showTemplate(int picIndex) {
        // Called directly from JavaScript, so there is no config map: the result is logged under
        // adType "unknown", setupJs receives null, and the "mistakes" check is skipped.
        BGAdProxy.showTemplate(picIndex,
                getDefaultTemplateListener("unknown", "template" + picIndex, null));
    }

    @NonNull
    private BGSDKListener getDefaultTemplateListener(String adType, String codeId, LinkedTreeMap<String, String> templateCfg) {
        return new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String msg) {
                int event = (int) map.get("type");
                if (event == 100001) {
                    BGAdJsInterfaceWrapper.getInstance().setupJs(templateCfg);
                    BGAdJsInterfaceWrapper.getInstance().bringToFront();
                    AdReportAction.reportActionLog("ad_suc",
                            codeId,
                            adType, null);
                } else if (event == 100004) {
                    String failMsg = (String) map.get("msg");
                    AdReportAction.reportActionLog("ad_fail",
                            codeId, adType,
                            failMsg);
                    resume();
                } else if (event == 100003) {
                    AdReportAction.reportActionLog("ad_click",
                            codeId, adType, null);
                    resume();
                } else if (event == 100002) {
                    if ("interCfg".equals(adType)) {
                        BGSPHelper.saveCustom("inter_close_time", "" + System.currentTimeMillis());
                    }
                    if (codeId.contains("template") && templateCfg != null) {
                        BGAdJsInterfaceWrapper.getInstance().checkHandle(templateCfg.get("mistakes"));
                    }
                    resume();
                }
            }
        };
    }

    /**
     * Handles results for flows that report to the page. Every log entry uses "rewardCfg" as its
     * type, whatever ad was shown. Result 100002 is passed on only when codeId contains "reward";
     * any other codeId turns it into 100007, so a "template3" result reaches the page as 100007
     * and a "reward" result as 100002.
     */
    private void resumeStateSpecial(int type, String codeId, String callback, LinkedTreeMap<String, String> templateCfg, Object msg) {
        if (type == 100001) {
            AdReportAction.reportActionLog("ad_suc",
                    codeId,
                    "rewardCfg", null);
            if (codeId.contains("template")) {
                BGAdJsInterfaceWrapper.getInstance().setupJs(templateCfg);
                BGAdJsInterfaceWrapper.getInstance().bringToFront();
            }
        } else if (type == 100004) {
            String failMsg = "";
            if (msg != null) {
                failMsg = msg.toString();
            }
            AdReportAction.reportActionLog("ad_fail",
                    codeId,
                    "rewardCfg",
                    failMsg);
            resume();
        } else if (type == 100003) {
            AdReportAction.reportActionLog("ad_click",
                    codeId,
                    "rewardCfg", null);
            resume();
        } else if (type == 100002) {
            if (!codeId.contains("reward")) {
                type = 100007;
            }
            if (codeId.contains("template")) {
                // As in the default listener, the template's "mistakes" value is passed to
                // checkHandle.
                BGAdJsInterfaceWrapper.getInstance().checkHandle(templateCfg.get("mistakes"));
            }
        }
        // Copied into an effectively final local because type may have been reassigned above and
        // the runnable has to capture it.
        int finalType = type;
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.resumeTimers();
                // Timers are always resumed, but the page is called only while a reward flow is
                // active. Codes 100007, 100002 and 100004 end the flow, yet the callback still
                // fires for that result. Example: callback "onReward" with 100007 runs
                // "javascript:onReward(100007)".
                if (!hasReward) return;
                if (finalType == 100007 || finalType == 100002 || finalType == 100004) {
                    hasReward = false;
                }
                String javascript = "javascript:" + callback + "(" + finalType + ")";
                webView.evaluateJavascript(javascript, null);
            }
        });
    }

    private void resume() {
        // Posted to the main thread because this is often reached from a JavascriptInterface call
        // or an SDK listener. WebView.resumeTimers resumes timers for all WebViews, not only this
        // one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.resumeTimers();
            }
        });
    }
}
