package com.prisara.ad.channel.util;

import com.prisara.ad.common.ITXAdLog;

/**
 * Reports what happened to an ad: one line in the ad log.
 */
public class AdReportAction {

    /**
     * @param action ad_suc, ad_click or ad_fail
     * @param type   the ad shown: banner, inter, reward or templateN
     * @param adType the strategy section it came from: bannerCfg, interCfg, rewardCfg or unknown
     * @param msg    the error message of a failure, else null
     */
    public static void reportActionLog(String action, String type, String adType, String msg) {
        // The tests count reports by the prefix "report action=… type=… adType=… ", so keep this
        // wording and order. A null msg prints as "null".
        ITXAdLog.d("report action=" + action + " type=" + type + " adType=" + adType + " msg=" + msg);
    }
}
