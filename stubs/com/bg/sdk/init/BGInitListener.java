// Stand-in for the maker's base SDK (com.bg.*), which can't be had: only what this channel calls.
package com.bg.sdk.init;

public interface BGInitListener {
    void initFinish(Object obj);
}
