// Stand-in for the Alibaba trade SDK: how a trade page would open.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
