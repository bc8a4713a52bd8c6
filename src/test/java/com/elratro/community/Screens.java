package com.elratro.community;

import android.app.Activity;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Ui;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.GroupHometownActivity;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test support of this package: community pages and their lists. */
final class Screens {
    private Screens() {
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
                return Ui.follow(all, CommunityDetail.class);
            }
        }
        throw new AssertionError("no community " + name);
    }
}
