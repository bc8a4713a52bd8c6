// Stand-in for the Alibaba trade SDK: a trade page to show; toString names it.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
