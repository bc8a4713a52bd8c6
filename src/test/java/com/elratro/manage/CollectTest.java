/*
 * Tests cover collecting an ad from its detail screen (CommunityPandoraDetailActivity), the
 * collected-ads list, and the collected-news list. The ad helper builds the detail with the extras
 * the collection list sends and waits until its pandoraDetail field is filled. Each list test
 * opens a row, then runs the same edit flow: the title-bar button enters edit mode, a second tap
 * with nothing selected shows a message, and a selected row is deleted after the dialog; the
 * backend is then read through HomeModule to confirm it is gone.
 */
package com.elratro.manage;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.groupActivity.ShopShareActivity;
import com.elratro.activity.hongBaoActivity.CommunityPandoraDetailActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.MyCollectBean;
import com.elratro.common.data.bean.RedEnvelope;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.focus.details.PostDetailActivityThirdNews;
import com.elratro.module.manage.mycollect.MyCollectActivity;
import com.elratro.module.manage.mycollect.NewsCollectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collected ads (and the ad's detail) and collected news. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void logIn() {
        Session.newUser();
    }

    /** The ad's detail, with the extras the collection list puts. */
    private static CommunityPandoraDetailActivity ad(String aid) {
        // The aid goes both into the RedEnvelope and, on its own, into the Intent.
        RedEnvelope red = new RedEnvelope("0", "1", "", "", "", "", "", "", "", aid, "");
        Intent start = new Intent().putExtra("red", red).putExtra("aid", aid);
        CommunityPandoraDetailActivity detail = Robolectric.buildActivity(CommunityPandoraDetailActivity.class, start).setup().get();
        // pandoraDetail stays null until the ad's reply arrives; every check on the screen needs
        // it.
        Replies.await(() -> detail.pandoraDetail != null);
        return detail;
    }

    private static ListView rows(android.app.Activity a) {
        // The pull-to-refresh widget wraps the ListView that holds the adapter and the item
        // clicks.
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh)).getRefreshableView();
    }

    @Test
    public void collectAnAdOpenItFromTheListThenDeleteIt() {
        CommunityPandoraDetailActivity detail = ad("1");
        // Ad 1's title comes from the backend's data for that id.
        assertEquals("老家菜馆开业八折", ((TextView) detail.findViewById(R.id.tv_store_name)).getText().toString());
        // the ad's page shows below its title bar; the egg panel's pieces stay hidden
        Replies.await(() -> Layouts.belowTitle(detail, detail.findViewById(R.id.sv_pandora_detail)));
        assertTrue(!detail.findViewById(R.id.egg).isShown());
        // a picture entry hides the video's cover and play tile with the video's container
        assertTrue(!detail.findViewById(R.id.news_video_icon).isShown());
        // the ad's text folds and unfolds under a finger
        TextView all = detail.findViewById(R.id.tv_all_content);
        Layouts.touch(detail, all);
        assertEquals("收起", all.getText().toString());
        Layouts.touch(detail, all);
        assertEquals("全部", all.getText().toString());
        // Collecting twice does not toggle: the second tap reports the ad is already collected,
        // which also keeps exactly one row for the list below.
        Ui.tap(detail, R.id.rb_egg);
        Ui.awaitToast("收藏成功");
        Ui.tap(detail, R.id.rb_egg);
        Ui.awaitToast("您已收藏过了");

        MyCollectActivity collects = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = rows(collects);
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("老家菜馆开业八折", ((MyCollectBean) list.getAdapter().getItem(0)).getTitle());
        // Outside edit mode a row click opens the ad's detail with its aid.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(collects).getNextStartedActivity();
        assertEquals(CommunityPandoraDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("aid"));

        // edit, delete with none selected, then select the row and delete it
        Ui.tap(collects, R.id.tv_title_right);
        // The first tap enters edit mode; the second, with nothing selected, shows a message
        // instead of the dialog.
        Ui.tap(collects, R.id.tv_title_right);
        assertEquals("请选择我的收藏", Ui.shown());
        // In edit mode the same click selects the row instead of opening it.
        shadowOf(list).performItemClick(0);
        Ui.tap(collects, R.id.tv_title_right);
        Ui.answer(true);
        Replies.await(() -> list.getAdapter().getCount() == 0);
        Replies replies = new Replies();
        HomeModule.getInstance().getMyCollect(replies, 20, 1);
        // The backend list is empty too, not just the screen's adapter.
        assertTrue(((List<?>) replies.next().obj).isEmpty());
    }

    @Test
    public void signUpShareAndThePhoneForm() {
        CommunityPandoraDetailActivity detail = ad("2");
        // its second entry is text alone: no price and no buy button under it
        View text = ((android.view.ViewGroup) detail.findViewById(R.id.ll_pics)).getChildAt(1);
        assertEquals("每日清晨到货", ((TextView) text.findViewById(R.id.content)).getText().toString());
        assertTrue(text.findViewById(R.id.content).isShown());
        assertTrue(!text.findViewById(R.id.tv_price).isShown());
        assertTrue(!text.findViewById(R.id.button_buy).isShown());
        Ui.tap(detail, R.id.bt_egg_commit);
        // "是" is the dialog's second button
        Ui.answer(false);
        Ui.awaitToast("报名成功");

        Ui.tap(detail, R.id.tv_title_right);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopShareActivity.class.getName(), share.getComponent().getClassName());
        // Share is started with the ad's aid.
        assertEquals("2", share.getStringExtra("aid"));

        EditText phone = (EditText) detail.findViewById(R.id.et_egg_phone);
        // Only the phone changes: empty, 10 digits, then a valid 11-digit number that passes to
        // the next check, for the empty name, so the phone is checked before the name.
        String[][] cases = {{"", "请输入您的手机号"}, {"1390000000", "您的手机号格式不正确"}, {"13900000000", "请输入称呼"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            Ui.tap(detail, R.id.bt_pandora_commit);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void collectedNewsListOpenAndDelete() {
        Replies replies = new Replies();
        // The news item is collected straight through the backend, with no screen involved.
        HomeModule.getInstance().addNewsCollect(replies, "101");
        assertEquals(1, replies.next().what);

        NewsCollectActivity news = Robolectric.buildActivity(NewsCollectActivity.class).setup().get();
        ListView list = rows(news);
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The empty-list label stays hidden while there is a row.
        assertTrue(!news.findViewById(R.id.tv_text).isShown());
        CommunityDetailsBean bean = (CommunityDetailsBean) list.getAdapter().getItem(0);
        assertEquals("社区卫生服务站延长服务时间", bean.getTitle());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        // The row's line is the source, four spaces, then the publish time.
        assertEquals("临沂日报    2024-05-02 08:00:00", row.getText().toString());
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(PostDetailActivityThirdNews.class.getName(), opened.getComponent().getClassName());
        // The detail URL carries the collected news id 101.
        assertTrue(opened.getStringExtra("url").contains("topicDetail?id=101"));

        Ui.tap(news, R.id.tv_title_right);
        Ui.tap(news, R.id.tv_title_right);
        assertEquals("请选择我的收藏", Ui.shown());
        shadowOf(list).performItemClick(0);
        Ui.tap(news, R.id.tv_title_right);
        Ui.answer(true);
        Replies.await(() -> list.getAdapter().getCount() == 0);
        // The same Replies handler is reused; its next message is this list's reply.
        HomeModule.getInstance().getNewsCollect(replies, 10, 1);
        assertTrue(((List<?>) replies.next().obj).isEmpty());
        // with none left, the list says so
        NewsCollectActivity none = Robolectric.buildActivity(NewsCollectActivity.class).setup().get();
        Replies.await(() -> none.findViewById(R.id.tv_text).isShown());
        assertEquals("暂无收藏", ((TextView) none.findViewById(R.id.tv_text)).getText().toString());
    }
}
