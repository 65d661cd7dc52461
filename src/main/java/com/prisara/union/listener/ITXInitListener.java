package com.prisara.union.listener;

/**
 * Told when a channel's base init has finished.
 */
public interface ITXInitListener {
	/**
	 * obj is the ad init's result, passed through unchanged.
	 */
	void onInitFinish(Object obj);
}
