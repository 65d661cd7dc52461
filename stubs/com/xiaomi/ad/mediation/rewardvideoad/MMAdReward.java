// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): only what this channel calls.
package com.xiaomi.ad.mediation.rewardvideoad;

/** The reward earned; the channel reads nothing of it. */
public class MMAdReward {
}
