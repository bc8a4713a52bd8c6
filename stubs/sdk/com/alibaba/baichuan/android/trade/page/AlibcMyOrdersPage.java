// Stand-in for the Alibaba trade SDK: the user's orders page at a status tab.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    private final int status;

    /** status is the tab (0 all ... 4); callers always pass true for the flag, which is not kept. */
    public AlibcMyOrdersPage(int status, boolean flag) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "orders:" + status;
    }
}
