/*
 * Holds the ad strategy as one shared map. initAdConfig parses the asset with Gson and swaps the
 * field, and getCfg hands out that live map, so any change made through it is seen by every later
 * reader.
 */
package com.prisara.ad.channel.util;

import com.bg.sdk.common.BGSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisara.ad.common.ITXAdLog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad strategy, read from the asset bg_ad_cfg.json. Empty, never null, until it is loaded or
 * when the asset is missing or bad.
 */
public class BGCfgManager {
    public static final String CFG_ASSET = "bg_ad_cfg.json";

    private static final BGCfgManager INSTANCE = new BGCfgManager();

    private Map<String, Object> cfg = new HashMap<>();

    public static BGCfgManager getInstance() {
        return INSTANCE;
    }

    public void initAdConfig() {
        try (Reader reader = new InputStreamReader(
                BGSession.getApplicationContext().getAssets().open(CFG_ASSET), StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() {
            }.getType());
            // Gson gives null for an empty asset. Values keep Gson's untyped forms, with nested
            // objects as maps.
            cfg = loaded == null ? new HashMap<>() : loaded;
        } catch (Exception e) {
            // Any read or parse failure resets the map to empty, which drops a strategy loaded
            // earlier.
            cfg = new HashMap<>();
            ITXAdLog.e("广告配置读取失败 " + CFG_ASSET + ": " + e);
        }
    }

    public Map<String, Object> getCfg() {
        return cfg;
    }
}
