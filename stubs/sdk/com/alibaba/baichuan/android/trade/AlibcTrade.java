// Stand-in for the Alibaba trade SDK: opens no trade page; it records the request and answers onFailure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlibcTrade {
    /** Code and message of the answer to every show. */
    public static final int NOT_AVAILABLE = -1;
    public static final String NOT_AVAILABLE_MSG = "trade page not available";

    /** Every page asked for, oldest first, as the page's toString (e.g. "detail:123", "carts", "orders:2"). */
    public static final List<String> SHOWN = new CopyOnWriteArrayList<>();

    /** Records the page and answers callback.onFailure(NOT_AVAILABLE, ...) on the main looper. */
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            final AlibcTradeCallback callback) {
        SHOWN.add(String.valueOf(page));
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
            }
        });
    }
}
