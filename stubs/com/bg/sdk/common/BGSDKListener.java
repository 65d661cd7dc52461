// Stand-in for the maker's base SDK (com.bg.*), which can't be had: only what this channel calls.
package com.bg.sdk.common;

import java.util.Map;

public interface BGSDKListener {
    void onFinish(Map<String, Object> map, String msg);
}
