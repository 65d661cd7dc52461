package com.prisara.ad.listener;

/**
 * Receives the ad events of a channel: 100001 shown, 100002 closed, 100003 clicked,
 * 100004 failed (data holds the message), 100006 video complete, 100007 reward.
 */
public interface ITXAdListener {
	/**
	 * data may be null, so receivers check it, as ExampleActivity does.
	 */
	void onAdEvent(int eventId, String data);
}
