// Stand-in for the Alibaba trade SDK: the result of a finished trade (the stand-in never makes one).
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
