// Stand-in for the Alibaba trade SDK: how to show a trade page (the stand-in shows none, so nothing is kept).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean flag) {
    }
}
