package com.elratro.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.module.main.MainActivity;
import com.elratro.module.manage.MyFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the screens after a buy: orders made and shipped, the 我的 tab, list rows. */
final class Orders {
    private Orders() {
    }

    /** Buys one piece of product now through the app's call (cod "1" waits for shipment at once); the order id. */
    static String buy(String product, String cod) {
        Replies r = new Replies();
        HomeModule.getInstance().addNowOrder(r, product, "1", "", "", "", "", cod);
        return (String) Shop.check(r.next());
    }

    /** The store sends the order (it must be paid or cash on delivery). */
    static void ship(String orderId) {
        try {
            Session.read(NetworkConstants.API_URL_MALL + "order/ship?orderId=" + orderId + "&expressNumber=SF" + orderId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The main screen on its 我的 tab; the tab's entry of that id tapped; the screen it opens. */
    static <T extends Activity> T fromMyTab(int entry, Class<T> type) {
        return controllerFromMyTab(entry, type).get();
    }

    /** Like fromMyTab, but hands back the screen's controller, to pause and resume it. */
    static <T extends Activity> ActivityController<T> controllerFromMyTab(int entry, Class<T> type) {
        Intent start = new Intent().putExtra("ifToShop", "1").putExtra("ifToLife", "0").putExtra("ifToNear", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main.checkItem(2);
        main.getSupportFragmentManager().executePendingTransactions();
        MyFragment tab = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
        Layouts.touch(main, tab.findViewById(entry));
        return Robolectric.buildActivity(type, started(main, type)).setup();
    }

    /** The row of the order, once the list shows it, as the list's adapter draws it. */
    static View row(ListView list, String orderId) {
        Replies.await(() -> at(list, orderId) >= 0);
        return list.getAdapter().getView(at(list, orderId), null, list);
    }

    /** The row of the order as its list shows it on the screen, for a finger's tap. */
    static View shown(ListView list, String orderId) {
        Replies.await(() -> at(list, orderId) >= 0);
        list.setSelection(at(list, orderId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildAt(at(list, orderId) - list.getFirstVisiblePosition());
    }

    static int at(ListView list, String orderId) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof MyOrderBean && orderId.equals(((MyOrderBean) item).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    /** The pull-to-refresh list of an order screen. */
    static ListView list(Activity screen) {
        return ((com.elratro.common.found.pulltorefresh.PullToRefreshListView) screen.findViewById(R.id.pull_refresh))
                .getRefreshableView();
    }

    /** Taps v as a finger does: the tap goes to v or to the nearest view around it that takes clicks. */
    static void tap(View v) {
        while (!v.isClickable()) {
            if (!(v.getParent() instanceof View)) {
                throw new AssertionError("nothing takes the tap");
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The latest started screen of activity, which must be of that type (not opened). */
    static Intent started(Activity activity, Class<?> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return next;
    }
}
