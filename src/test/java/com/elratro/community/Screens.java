package com.elratro.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.GroupHometownActivity;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Test support of this package: following started screens, dialogs and toasts. */
final class Screens {
    private Screens() {
    }

    /** Starts the screen that activity last started, with that intent, and sets it up. */
    static <T extends Activity> T follow(Activity activity, Class<T> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The list of a pull-to-refresh view. */
    static ListView rows(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The community page of the community named name, opened from the list of communities. */
    static CommunityDetail community(String name) {
        GroupHometownActivity all = Robolectric.buildActivity(GroupHometownActivity.class).setup().get();
        ListView list = rows(all, R.id.lv_hometown_communities);
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CommunityBean) list.getAdapter().getItem(i)).getName())) {
                shadowOf(list).performItemClick(i);
                return follow(all, CommunityDetail.class);
            }
        }
        throw new AssertionError("no community " + name);
    }

    /** Taps the ok (first) or cancel button of the latest DialogCommen. */
    static void answer(boolean ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(ok ? R.id.tv_dlg_ok : R.id.tv_dlg_cancel).performClick();
    }

    /** The text of the latest ToastDialog (showText), or "" when none. */
    static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_toast_text);
        return t == null ? "" : t.getText().toString();
    }

    /** Waits for the latest toast (makeText) to be text. */
    static void awaitToast(String text) {
        Replies.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
