/*
 * Drives the real community screens against live backend data: a new user logs in, a community
 * page is opened by name, a post is opened by its text, and the title-bar or grid actions lead to
 * a share panel. Each share is read from UMServiceFactory.SHARED, which is emptied before every
 * test, and most checks demand exactly one recorded share. The forwarding test also checks that
 * the post then shows up in the target community. The My Attention tests build the web page
 * directly and call its forward hook and its WebViewClient.
 */
package com.elratro.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.GifPopWindowActivity;
import com.elratro.activity.groupActivity.GroupShareActivity;
import com.elratro.activity.groupActivity.NewsPopWindowActivity;
import com.elratro.activity.groupActivity.SharesTowActivity;
import com.elratro.activity.groupActivity.ShopShareActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityGif;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityNews;
import com.elratro.activity.hongBaoActivity.CommunityPandoraDetailActivity;
import com.elratro.activity.webActivity.MyAttentionWebViewActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a post, an ad or a page, and forwarding a post to another community. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * A fresh user and an empty share record keep one test's state from reaching the next.
     */
    @Before
    public void logIn() {
        Session.newUser();
        UMServiceFactory.SHARED.clear();
    }

    /**
     * Waits until the post appears, because the list fills in after the page opens; then clicks
     * the post's row and returns the screen that the click starts, which must be of the given
     * type.
     */
    private static <T extends Activity> T open(CommunityDetail page, String content, Class<T> type) {
        ListView list = Screens.rows(page, R.id.lv_community_posts);
        Replies.await(() -> row(list, content) >= 0);
        shadowOf(list).performItemClick(row(list, content));
        return Ui.follow(page, type);
    }

    /**
     * Linear search for the first row whose content equals the text exactly. It returns -1 while
     * the adapter is still null or no row matches, for example before the first reply, and the
     * await above keeps polling until then.
     */
    private static int row(ListView list, String content) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (content.equals(((CommunityDetailsBean) list.getAdapter().getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a cell of a share panel's grid (0 WeChat, 1 Moments, 2 Sina, 4 QQ, 5 SMS). */
    private static void tapCell(Activity panel, int position) {
        // Needs a grid laid out by setup(); a position with no bound holder gives null here.
        RecyclerView grid = panel.findViewById(R.id.recycler_view_grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Demands exactly one recorded share, so a tap that shares twice or not at all fails here
     * before any field is read.
     */
    private static UMServiceFactory.Share lastShare() {
        assertEquals(1, UMServiceFactory.SHARED.size());
        return UMServiceFactory.SHARED.get(0);
    }

    @Test
    public void aPostIsForwardedToAnotherCommunity() {
        PostDetailActivity post = open(Screens.community("兰山社区"), "今天社区公园的花开了", PostDetailActivity.class);
        post.findViewById(R.id.rb_post_turn).performClick();
        // The forward button opens a PopupWindow, not an activity, so it is read back through the
        // application shadow.
        PopupWindow turn = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        turn.getContentView().findViewById(R.id.rb_sdh).performClick();
        GroupShareActivity share = Ui.follow(post, GroupShareActivity.class);

        ListView more = share.findViewById(R.id.lv_share_more);
        // The list of target communities loads from the backend; the loop below assumes exactly
        // these two rows.
        Replies.await(() -> more.getAdapter().getCount() == 2);
        // Tapping confirm with nothing checked only shows the prompt and stays on the screen.
        share.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请选择要转发到的社区", Ui.shown());
        // getView with a null convertView builds a fresh row; the second confirm succeeding
        // depends on this checkbox change reaching the activity's selection.
        for (int i = 0; i < 2; i++) {
            if ("沂水社区".equals(((CommunityBean) more.getAdapter().getItem(i)).getName())) {
                View row = more.getAdapter().getView(i, null, more);
                ((CheckBox) row.findViewById(R.id.check_share)).setChecked(true);
            }
        }
        share.findViewById(R.id.tv_title_right).performClick();
        // The success toast comes from the reply, and the screen finishes after it.
        Ui.awaitToast("转发成功");
        assertTrue(share.isFinishing());

        // Reopens the list of communities and waits for the forwarded post in the target
        // community's list.
        ListView other = Screens.rows(Screens.community("沂水社区"), R.id.lv_community_posts);
        Replies.await(() -> row(other, "今天社区公园的花开了") >= 0);
    }

    @Test
    public void aNewsPostAndAGifPostAreSharedFromTheirTitleBars() {
        PostDetailActivityNews news = open(Screens.community("兰山社区"), "兰山社区本周活动安排", PostDetailActivityNews.class);
        news.findViewById(R.id.tv_title_right).performClick();
        // The news post's title bar starts its own panel activity rather than the grid panel.
        NewsPopWindowActivity panel = Ui.follow(news, NewsPopWindowActivity.class);
        // re_addfriends is the WeChat row of this panel, as the platform check shows.
        panel.findViewById(R.id.re_addfriends).performClick();
        UMServiceFactory.Share s = lastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, s.platform);
        assertEquals("兰山社区本周活动安排", s.title);
        // The link uses the news post's id 201 with &sdh=sdh appended.
        assertEquals(NetworkConstants.API_URL_COMMUNITY + "public/share?id=201&sdh=sdh", s.targetUrl);
        Ui.awaitToast("分享成功");
        assertTrue(panel.isFinishing());

        // the GIF post opens on the GIF post screen; Moments gets its title and its GIF
        UMServiceFactory.SHARED.clear();
        // SHARED was cleared just before, so lastShare counts only the GIF share.
        PostDetailActivityGif gif = open(Screens.community("兰山社区"), "元宵灯会动图", PostDetailActivityGif.class);
        // the post scrolls above its comments, and the comment box stays in sight
        assertTrue(Layouts.belowTitle(gif, gif.findViewById(R.id.et_input)));
        gif.findViewById(R.id.tv_title_right).performClick();
        GifPopWindowActivity gifPanel = Ui.follow(gif, GifPopWindowActivity.class);
        // In the GIF panel re_chatroom shares to Moments.
        gifPanel.findViewById(R.id.re_chatroom).performClick();
        s = lastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, s.platform);
        assertEquals("元宵灯会动图", s.title);
        // The image is the post's GIF on IMG_SERVE, and the link is on SERVER under community/,
        // not on API_URL_COMMUNITY.
        assertEquals(NetworkConstants.IMG_SERVE + "community/lantern.gif", s.imageUrl);
        assertEquals(NetworkConstants.SERVER + "community/public/share?id=203", s.targetUrl);
    }

    @Test
    public void anAdIsSharedWithItsLink() {
        // The ad is picked by the "aid" extra; "2" also reappears in the expected link.
        Intent start = new Intent().putExtra("aid", "2");
        CommunityPandoraDetailActivity ad = Robolectric.buildActivity(CommunityPandoraDetailActivity.class, start).setup().get();
        // The expected title, text and link are read from pandoraDetail, so the test waits until
        // the ad's details have loaded.
        Replies.await(() -> ad.pandoraDetail != null);
        ad.findViewById(R.id.tv_title_right).performClick();
        ShopShareActivity panel = Ui.follow(ad, ShopShareActivity.class);
        tapCell(panel, 0);
        UMServiceFactory.Share s = lastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, s.platform);
        assertEquals(ad.pandoraDetail.title, s.title);
        assertEquals(ad.pandoraDetail.advertisingPics.get(0).content, s.text);
        // For example, an ad whose uid is 5 gives share/advertising?uid=5&aid=2&type=3 on API_URL.
        assertEquals(NetworkConstants.API_URL + "share/advertising?uid=" + ad.pandoraDetail.uid + "&aid=2&type=3", s.targetUrl);
    }

    @Test
    public void theMyAttentionPageForwardsThroughTheSharePanel() {
        // The page needs its start URL and a community id.
        Intent start = new Intent().putExtra("url", NetworkConstants.SERVER + "community/attention").putExtra("communityId", "1");
        MyAttentionWebViewActivity page = Robolectric.buildActivity(MyAttentionWebViewActivity.class, start).setup().get();
        // what the page's script calls
        page.forward("", "http://example.org/topic/9", "邻里节");
        // The forward hook opens the two-row grid panel.
        SharesTowActivity panel = Ui.follow(page, SharesTowActivity.class);
        // Cell 4 is QQ in the grid order listed at tapCell.
        tapCell(panel, 4);
        UMServiceFactory.Share s = lastShare();
        assertEquals(SHARE_MEDIA.QQ, s.platform);
        // The third argument becomes both the text and the title, and the second becomes the link.
        assertEquals("邻里节", s.text);
        assertEquals("邻里节", s.title);
        assertEquals("http://example.org/topic/9", s.targetUrl);
    }

    @Test
    public void theMyAttentionPageOpensAnOutsideLinkInTheBrowser() {
        Intent start = new Intent().putExtra("url", NetworkConstants.SERVER + "community/attention").putExtra("communityId", "1");
        MyAttentionWebViewActivity page = Robolectric.buildActivity(MyAttentionWebViewActivity.class, start).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // a link of the page's own site stays in the page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, NetworkConstants.SERVER + "community/attention?page=2");
        // A link under SERVER is loaded into the same WebView.
        assertEquals(NetworkConstants.SERVER + "community/attention?page=2", shadowOf(web).getLastLoadedUrl());
        // a link to another site goes to the browser
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/topic/9");
        // An outside link instead starts an ACTION_VIEW intent carrying that address.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/topic/9", browser.getDataString());
        // The WebView's last load is still page 2, so the outside link never loaded in the page.
        assertEquals(NetworkConstants.SERVER + "community/attention?page=2", shadowOf(web).getLastLoadedUrl());
    }
}
