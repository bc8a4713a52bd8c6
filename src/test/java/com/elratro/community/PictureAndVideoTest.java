/*
 * Opens three kinds of posts from the 兰山社区 feed as a new user and follows their pictures and video
 * to full-screen screens. A photo post's second picture opens in the viewer, is saved byte for
 * byte as the server serves it, and is refused a second save. A news video opens the player with
 * the served MP4, and the player closes when the video completes. A GIF post's picture opens in
 * the GIF viewer, and a copy of that post that points at a missing picture fails to save.
 */
package com.elratro.community;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.activity.groupActivity.CommunityDetailPicViewNewsGifActivity;
import com.elratro.activity.groupActivity.VideoPlayActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityGif;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityVideo;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's pictures full screen and saved; a GIF post's picture full screen; a news video played full screen. */
@RunWith(RobolectricTestRunner.class)
public class PictureAndVideoTest {

    /**
     * Each test runs as a newly registered, logged-in user.
     */
    @Before
    public void logIn() {
        Session.newUser();
    }

    /** Opens the feed row of 兰山社区 whose text is content. */
    private static CommunityDetail openRow(String content) {
        // The feed loads after its reply, so the row is looked up again after the wait; the click
        // starts the post screen that callers then follow.
        CommunityDetail page = Screens.community("兰山社区");
        ListView list = Screens.rows(page, R.id.lv_community_posts);
        Replies.await(() -> row(list, content) >= 0);
        shadowOf(list).performItemClick(row(list, content));
        return page;
    }

    private static int row(ListView list, String content) {
        // Returns -1 both while the adapter is still null and when no row's content matches; the
        // first matching row wins.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (content.equals(((CommunityDetailsBean) list.getAdapter().getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theSecondPictureOpensFullScreenAndIsSavedOnce() throws Exception {
        CommunityDetail page = openRow("今天社区公园的花开了");
        PostDetailActivity post = Ui.follow(page, PostDetailActivity.class);
        // a photo post: no reward button, no video cover, no one-picture mark under its pictures
        for (int id : new int[] {R.id.add_money, R.id.video_image, R.id.video_icon}) {
            // A photo post hides the reward button and both parts of the video cover.
            assertFalse(post.findViewById(id).isShown());
        }
        GridView grid = post.findViewById(R.id.my_gridview);
        // Layouts.belowTitle must hold for the picture grid.
        assertTrue(Layouts.belowTitle(post, grid));
        assertTrue(grid.getChildAt(1).findViewById(R.id.image).isShown());
        // In a post with more than one picture, each grid cell shows image and keeps image1
        // hidden.
        assertFalse(grid.getChildAt(1).findViewById(R.id.image1).isShown());
        // Touching the second cell opens the viewer on that picture, hence "2/2": picture 2 of 2.
        Layouts.touch(post, grid.getChildAt(1));
        CommunityDetailPicViewActivity viewer = Ui.follow(post, CommunityDetailPicViewActivity.class);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.header_bar_photo_count)).getText().toString());

        File saved = new File(Environment.getExternalStorageDirectory(), "hongbao/Community/save/bg-blue.png");
        // Deleting any copy left by an earlier run lets the first save succeed instead of being
        // reported as already saved.
        saved.delete();
        viewer.findViewById(R.id.header_save).performClick();
        Ui.awaitShown("保存成功！");
        byte[] served;
        try (InputStream in = new URL(NetworkConstants.IMG_SERVE + "region/bg-blue.png").openStream()) {
            served = in.readAllBytes();
        }
        // The success message comes before the file is known to be complete, so the length is
        // awaited before the bytes are compared.
        Replies.await(() -> saved.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
        viewer.findViewById(R.id.header_save).performClick();
        // A second save of the same file shows "该图片已保存" (already saved) at once, with no wait.
        assertEquals("该图片已保存", Ui.shown());
    }

    @Test
    public void aNewsVideoPlaysFullScreenAndClosesWhenItEnds() throws Exception {
        CommunityDetail page = openRow("社区运动会视频回顾");
        PostDetailActivityVideo news = Ui.follow(page, PostDetailActivityVideo.class);
        assertFalse(news.findViewById(R.id.add_money).isShown());
        PullToRefreshScrollView pull = news.findViewById(R.id.ptr);
        // setRefreshing(false) starts the pull-up load, and waiting until it ends keeps the screen
        // still for the checks below.
        pull.setRefreshing(false);
        Replies.await(() -> !pull.isRefreshing());
        // the play mark shows over the cover, a drawn mark and not an empty box
        ImageView mark = news.findViewById(R.id.news_video_icon);
        // The play mark must be visible and hold a drawable.
        assertTrue(mark.isShown() && mark.getDrawable() != null);
        // below the video the post's title, its comments and the comment box have their room
        for (int id : new int[] {R.id.tv_post_title, R.id.lv_comments, R.id.et_input}) {
            // Each of the three views must lie below the title bar.
            assertTrue(Layouts.belowTitle(news, news.findViewById(id)));
        }
        Layouts.touch(news, news.findViewById(R.id.iv_full_screen));
        VideoPlayActivity player = Ui.follow(news, VideoPlayActivity.class);
        VideoView video = player.findViewById(R.id.mVideoView);
        ShadowVideoView shadow = shadowOf(video);
        // the seed's video, which the server serves
        assertEquals(NetworkConstants.IMG_SERVE + "video/games.mp4", shadow.getVideoURIString());
        try (InputStream in = new URL(shadow.getVideoURIString()).openStream()) {
            // An MP4 file starts with a four-byte box size followed by the box type "ftyp", so
            // bytes 4 to 7 show that the served file is an MP4.
            assertEquals("ftyp", new String(in.readNBytes(8), java.nio.charset.StandardCharsets.US_ASCII).substring(4));
        }
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The completion listener is called by hand, as the end of the video would call it, and
        // the player must then be finishing.
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aGifPostsPictureOpensFullScreen() {
        CommunityDetail page = openRow("元宵灯会动图");
        PostDetailActivityGif post = Ui.follow(page, PostDetailActivityGif.class);
        assertFalse(post.findViewById(R.id.add_money).isShown());
        PullToRefreshScrollView pull = post.findViewById(R.id.ptr);
        // setRefreshing(true) reloads the post before its picture is touched.
        pull.setRefreshing(true);
        Replies.await(() -> !pull.isRefreshing());
        Layouts.touch(post, post.findViewById(R.id.img_pics));
        CommunityDetailPicViewNewsGifActivity viewer = Ui.follow(post, CommunityDetailPicViewNewsGifActivity.class);
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.header_bar_photo_count)).getText().toString());
        assertTrue(Layouts.belowTitle(viewer, viewer.findViewById(R.id.albumviewpager)));
        // a picture the server no longer has is not saved, and the viewer says so
        CommunityDetailsBean gone = (CommunityDetailsBean) viewer.getIntent().getSerializableExtra("bean");
        // The bean from the viewer's intent is reused, with its first picture's path changed to
        // one the server does not have.
        gone.getContentList().get(0).getContentPicList().get(0).setPic("community/gone.gif");
        // A fresh viewer built with only that bean must report failure when saving, since the
        // picture cannot be fetched.
        CommunityDetailPicViewNewsGifActivity missing = Robolectric.buildActivity(CommunityDetailPicViewNewsGifActivity.class,
                new Intent().putExtra("bean", gone)).setup().get();
        Ui.tap(missing, R.id.header_save);
        Ui.awaitShown("保存失败！");
    }
}
