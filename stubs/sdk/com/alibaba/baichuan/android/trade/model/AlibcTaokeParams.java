// Stand-in for the Alibaba trade SDK: the affiliate (Taoke) ids sent with a trade page.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
    public String pid;

    /** Callers pass the pid and two empty ids; the empty ones are not kept. */
    public AlibcTaokeParams(String pid, String second, String third) {
        this.pid = pid;
    }
}
