// Stand-in for the Alibaba trade SDK: the user's cart page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {

    @Override
    public String toString() {
        return "carts";
    }
}
