package com.elratro.water;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.module.main.MainActivity;
import com.elratro.module.water.FragmentWaterMr;
import com.elratro.module.water.address.ExpressModifyAddressActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support of this package: the 惠民送 tab, its texts, lists and address forms. */
final class Water {
    private Water() {
    }

    /** The main screen as the start screen opens it in 西安 未央区, switched to its 惠民送 tab. */
    static FragmentWaterMr tab(MainActivity[] main) {
        new Replies(); // starts the backend
        App.getInstance().setMcity("西安市");
        App.getInstance().setmDistrict("未央区");
        Intent start = new Intent().putExtra("ifToShop", "1").putExtra("ifToLife", "0").putExtra("ifToNear", "1");
        main[0] = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main[0].checkItem(1);
        main[0].getSupportFragmentManager().executePendingTransactions();
        return (FragmentWaterMr) main[0].getSupportFragmentManager().findFragmentByTag("惠民送");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The address list of the screen once it lays out count rows, the first (if any) below the
     * title bar.
     */
    static ListView rows(Activity a, int count) {
        ListView rows = (ListView) a.findViewById(R.id.address_manage_listView);
        awaitLaidOut(() -> rows.getAdapter().getCount() == count && rows.getChildCount() == count);
        assertTrue(count == 0 || Layouts.belowTitle(a, rows.getChildAt(0)));
        return rows;
    }

    /** Runs the app, its clock moving on so that screens lay out, until the condition holds. */
    static void awaitLaidOut(BooleanSupplier condition) {
        Replies.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Hands the caller the result of the screen it started for a result (done's own intent). */
    static void result(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Adds a pickup address from an address list through the editor, at the first pickup point;
     * returns the editor.
     */
    static ExpressModifyAddressActivity addAddress(Activity list, String name) {
        Ui.tap(list, R.id.bt_add_address);
        ExpressModifyAddressActivity edit = Ui.awaitStarted(list, ExpressModifyAddressActivity.class);
        ((TextView) edit.findViewById(R.id.et_consignee)).setText(name);
        ((TextView) edit.findViewById(R.id.et_mobile)).setText("13912345678");
        ((TextView) edit.findViewById(R.id.et_detail_address)).setText("3单元");
        Ui.tap(edit, R.id.rl_province);
        commitPop();
        Ui.tap(edit, R.id.bt_address_commit);
        Replies.await(edit::isFinishing);
        result(list, edit);
        return edit;
    }

    /** Taps the commit of the latest picker pop. */
    static void commitPop() {
        Replies.await(() -> pop() != null && pop().isShowing());
        pop().getContentView().findViewById(R.id.tv_commit).performClick();
    }

    private static PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
