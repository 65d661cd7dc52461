package com.prisara.ad.channel.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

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

    private final WebView webView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean hasReward = false;
    private Runnable bannerLoop, topBannerLoop;
    private List<Map<String, String>> usedInterList = new ArrayList<>();
    private List<Map<String, String>> usedRewardList = new ArrayList<>();

    public BGMiJsInterface(WebView webView) {
        this.webView = webView;
        BGAdJsInterfaceWrapper.getInstance().setup(webView);
    }

    @JavascriptInterface
    public void showBanner() {
        try {
            Object bannerRefresh = BGCfgManager.getInstance().getCfg().get("banner_refresh");
            handler.removeCallbacks(bannerLoop);
            if (bannerRefresh != null) {
                handler.post(bannerLoop = new Runnable() {
                    @Override
                    public void run() {
                        showBannerAd();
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
        Object can_show_banner = BGCfgManager.getInstance().getCfg().get("can_show_banner");
        if (can_show_banner != null && "1".equals(can_show_banner.toString())) {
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
        Object can_show_top_banner = BGCfgManager.getInstance().getCfg().get("can_show_top_banner");
        if (can_show_top_banner != null && "1".equals(can_show_top_banner.toString())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resume();
                    BGAdProxy.showBanner(10);
                }
            });
        }
    }

    @JavascriptInterface
    public void showRewardAdVideo(String callbackJson) {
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
                showSequenceAd(rewardSequence, false, callbackJson);
            } else {
                showRewardAd(cfgMap, callbackJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRewardAd(Map<String, LinkedTreeMap<String, String>> rewardCfg, String callbackJson) {
        LinkedTreeMap<String, String> min = null;
        Map<LinkedTreeMap<String, String>, String> cfgMap = new HashMap<>();
        for (String key : rewardCfg.keySet()) {
            if (key.contains("template")) {
                cfgMap.put(rewardCfg.get(key), key);
            }
            if (min == null) {
                min = rewardCfg.get(key);
            } else {
                LinkedTreeMap<String, String> cfgMap1 = rewardCfg.get(key);
                if (Integer.parseInt(min.get("priority")) > Integer.parseInt(cfgMap1.get("priority"))) {
                    min = cfgMap1;
                }
            }
        }
        hasReward = true;
        if (cfgMap.containsKey(min)) {
            String type = cfgMap.get(min);
            String templateType = type.replace("template", "");
            boolean back = false;
            try {
                back = BGCfgManager.getInstance().getCfg().get("rate") != null && ((Map) BGCfgManager.getInstance().getCfg().get("rate")).get("reward") != null;
            } catch (Exception e) {

            }
            if (back) {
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
                    resumeStateSpecial(type, finalType, callbackJson, finalMin, obj);
                }
            });
            if (back) return;
            Map<String, String> stringLinkedTreeMap = rewardCfg.get(type);
            if (stringLinkedTreeMap == null) return;
            if (showInterArr(callbackJson, stringLinkedTreeMap, min)) return;
        } else {
            cfgMap.clear();
            min = null;
            for (String key : rewardCfg.keySet()) {
                cfgMap.put(rewardCfg.get(key), key);
            }
            for (LinkedTreeMap<String, String> treeMap : cfgMap.keySet()) {
                if (min == null) {
                    min = treeMap;
                } else {
                    if (Integer.parseInt(min.get("priority")) > Integer.parseInt(treeMap.get("priority"))) {
                        min = treeMap;
                    }
                }
            }
            String type = cfgMap.get(min);
            if (Objects.equals(type, "reward")) {
                BGAdProxy.showReward(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        resumeStateSpecial(type, "reward", callbackJson, null, map.get("msg"));
                    }
                });
            } else {
                BGAdProxy.showInter(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        resumeStateSpecial(type, "inter", callbackJson, null, map.get("msg"));
                    }
                });
            }
        }
    }

    private String getRandomType(String type) {
        try {
            Map<String, Map<String, String>> rate = (Map) BGCfgManager.getInstance().getCfg().get("rate");
            if (rate == null || rate.size() == 0) return null;
            Map<String, String> map = rate.get(type);
            if (map == null || map.size() == 0) return null;
            Random random = new Random();
            float flag = random.nextFloat();
            float base = 0;
            for (String key : map.keySet()) {
                base += Float.parseFloat(map.get(key));
                if (flag < base) {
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

    private void showSequenceAd(Object adSequence, boolean isInter, String callbackJson) {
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
                usedList.clear();
            }
            LinkedTreeMap<String, String> map = null;
            String type = null;
            for (Map<String, String> item : adSeq) {
                if (usedList.contains(item)) continue;
                usedList.add(item);
                type = item.get("type");
                if ("inter".equals(type) || "reward".equals(type)) break;
                String templateType = type.replace("template", "");
                map = new LinkedTreeMap<>();
                map.put("name", templateType);
                LinkedTreeMap<String, String> finalMap1 = map;
                map.put("mistakes", item.get("mistakes"));
                if (isInter) {
                    BGAdProxy.showTemplate(Integer.parseInt(templateType),
                            getDefaultTemplateListener("interCfg", type, finalMap1));
                    showInterArr(item, finalMap1);
                    return;
                }
                String finalType = type;
                BGAdProxy.showTemplate(Integer.parseInt(templateType), new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        Object obj = map.get("msg");
                        resumeStateSpecial(type, finalType, callbackJson, finalMap1, obj);
                    }
                });
                if (showInterArr(callbackJson, item, finalMap1)) return;
                return;
            }
            if ("inter".equals(type)) {
                BGAdProxy.showInter(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        if (callbackJson == null) {
                            if (type == 100002) {
                                resume();
                            }
                        } else {
                            resumeStateSpecial(type, "inter", callbackJson, null, map.get("msg"));
                        }
                    }
                });
            } else {
                BGAdProxy.showReward(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> map, String msg) {
                        int type = (int) map.get("type");
                        resumeStateSpecial(type, "reward", callbackJson, null, map.get("msg"));
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    //判断为空时继续执行
    private boolean showInterArr(String callbackJson, Map<String, String> item, LinkedTreeMap<String, String> finalMap) {
        String adArr1 = item.get("template");
        if (adArr1 == null || adArr1.length() == 0) return true;
        String[] adArrs = adArr1.split(",");
        for (String index : adArrs) {
            LinkedTreeMap<String, String> indexMap = new LinkedTreeMap<>();
            indexMap.putAll(finalMap);
            indexMap.put("name", index);
            BGAdProxy.showTemplate(Integer.parseInt(index),
                    new BGSDKListener() {
                        @Override
                        public void onFinish(Map<String, Object> map, String msg) {
                            int type = (int) map.get("type");
                            Object obj = map.get("msg");
                            resumeStateSpecial(type, "template" + index, callbackJson, indexMap, obj);
                        }
                    });
        }
        return false;
    }

    private void showInterArr(Map<String, String> item, LinkedTreeMap<String, String> finalMap) {
        String adArr1 = item.get("template");
        if (adArr1 == null || adArr1.length() == 0) return;
        String[] adArrs = adArr1.split(",");
        for (String index : adArrs) {
            LinkedTreeMap<String, String> indexMap = new LinkedTreeMap<>();
            indexMap.putAll(finalMap);
            indexMap.put("name", index);
            BGAdProxy.showTemplate(Integer.parseInt(index),
                    getDefaultTemplateListener("interCfg", "template" + index, indexMap));
        }
    }

    private void showInterAd(Map<String, LinkedTreeMap<String, String>> cfgMap) {
        Object interRefresh = BGCfgManager.getInstance().getCfg().get("inter_refresh");
        if (interRefresh != null && interRefresh.toString().length() > 0) {
            double interRefreshSec = Double.parseDouble(interRefresh.toString());
            String save = BGSPHelper.loadCustom("inter_close_time");
            if (save.length() > 0) {
                long diffSec = (System.currentTimeMillis() - Long.parseLong(save)) / 1000;
                if (diffSec <= interRefreshSec) {
                    return;
                }
            }
        }
        LinkedTreeMap<String, String> min = null;
        Map<LinkedTreeMap<String, String>, String> cfgMap1 = new HashMap<>();
        for (String key : cfgMap.keySet()) {
            if (key.contains("template")) {
                cfgMap1.put(cfgMap.get(key), key);
            }
            if (min == null) {
                min = cfgMap.get(key);
            } else {
                LinkedTreeMap<String, String> cfgMap2 = cfgMap.get(key);
                if (Integer.parseInt(min.get("priority")) > Integer.parseInt(cfgMap2.get("priority"))) {
                    min = cfgMap2;
                }
            }
        }
        if (cfgMap1.containsKey(min)) {
            //模板广告
            String type = cfgMap1.get(min);
            String templateType = type.replace("template", "");
            boolean backRate = false;
            try {
                backRate = BGCfgManager.getInstance().getCfg().get("rate") != null && ((Map) BGCfgManager.getInstance().getCfg().get("rate")).get("inter") != null;
            } catch (Exception e) {

            }
            if (backRate) {
                templateType = getRandomType("inter");
                if (templateType == null) {
                    templateType = type.replace("template", "");
                } else {
                    type = "template" + templateType;
                }
            }
            min.put("name", templateType);
            BGAdProxy.showTemplate(Integer.parseInt(templateType),
                    getDefaultTemplateListener("interCfg", type, min));
            if (backRate) return;
            Map<String, String> stringStringMap = cfgMap.get(type);
            if (stringStringMap == null) return;
            showInterArr(stringStringMap, min);
        } else {
            //chapping广告
            BGAdProxy.showInter(new BGSDKListener() {
                @Override
                public void onFinish(Map<String, Object> map, String msg) {
                    int type = (int) map.get("type");
                    if (type == 100002) {
                        BGSPHelper.saveCustom("inter_close_time", "" + System.currentTimeMillis());
                        resume();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void showTemplate() {
        showTemplate(1);
    }

    @JavascriptInterface
    public void showTemplate(int picIndex) {
        BGAdProxy.showTemplate(picIndex,
                getDefaultTemplateListener("unknown", "template" + picIndex, null));
    }

    @NonNull
    private BGSDKListener getDefaultTemplateListener(String ad_type, String type, LinkedTreeMap<String, String> stringStringMap) {
        return new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String msg) {
                int type1 = (int) map.get("type");
                if (type1 == 100001) {
                    BGAdJsInterfaceWrapper.getInstance().setupJs(stringStringMap);
                    BGAdJsInterfaceWrapper.getInstance().bringToFront();
                    AdReportAction.reportActionLog("ad_suc",
                            type,
                            ad_type, null);
                } else if (type1 == 100004) {
                    String msg1 = (String) map.get("msg");
                    AdReportAction.reportActionLog("ad_fail",
                            type, ad_type,
                            msg1);
                    resume();
                } else if (type1 == 100003) {
                    AdReportAction.reportActionLog("ad_click",
                            type, ad_type, null);
                    resume();
                } else if (type1 == 100002) {
                    if ("interCfg".equals(ad_type)) {
                        BGSPHelper.saveCustom("inter_close_time", "" + System.currentTimeMillis());
                    }
                    if (type.contains("template") && stringStringMap != null) {
                        BGAdJsInterfaceWrapper.getInstance().checkHandle(stringStringMap.get("mistakes"));
                    }
                    resume();
                }
            }
        };
    }

    private void resumeStateSpecial(int type, String codeId, String callBackJson, LinkedTreeMap<String, String> stringStringMap, Object msg) {
        if (type == 100001) {
            AdReportAction.reportActionLog("ad_suc",
                    codeId,
                    "rewardCfg", null);
            if (codeId.contains("template")) {
                BGAdJsInterfaceWrapper.getInstance().setupJs(stringStringMap);
                BGAdJsInterfaceWrapper.getInstance().bringToFront();
            }
        } else if (type == 100004) {
            String msg1 = "";
            if (msg != null) {
                msg1 = msg.toString();
            }
            AdReportAction.reportActionLog("ad_fail",
                    codeId,
                    "rewardCfg",
                    msg1);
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
                BGAdJsInterfaceWrapper.getInstance().checkHandle(stringStringMap.get("mistakes"));
            }
        }
        int finalType = type;
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.resumeTimers();
                if (!hasReward) return;
                if (finalType == 100007 || finalType == 100002 || finalType == 100004) {
                    hasReward = false;
                }
                String javascript = "javascript:" + callBackJson + "(" + finalType + ")";
                webView.evaluateJavascript(javascript, null);
            }
        });
    }

    private void resume() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.resumeTimers();
            }
        });
    }
}
