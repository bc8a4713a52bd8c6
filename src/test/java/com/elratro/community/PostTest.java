/*
 * Publishes posts to the 兰山社区 feed as a new user and acts on feed posts from their detail screens.
 * Posts go through SendMessageActivity, and the photo picker's part is played by hand: the test
 * puts LocalFile entries into LocalImageHelper's checked items and sets its result flag, then
 * delivers the picker's result intent. The send screen's result is then passed back to the
 * community page so its feed can show the new post. The tests cover a two-photo post that is
 * liked, commented on and deleted, collecting a news post, refusing empty posts, comments and
 * replies, and a photo that does not decode.
 */
package com.elratro.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.activity.groupActivity.SelectPhotoTwoActivity;
import com.elratro.activity.groupActivity.SendMessageActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityNews;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommentBean;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post with photos, and reading and acting on posts of a community's feed. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * Every test acts as a newly registered user, so likes, comments and collections made by that
     * user start at zero.
     */
    @Before
    public void logIn() {
        Session.newUser();
    }

    /** A photo on the phone, as the album picker lists it. */
    private static LocalImageHelper.LocalFile photo(String name) throws Exception {
        // The file holds just its name's bytes, not image data; under native graphics such a file
        // does not decode.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        LocalImageHelper.LocalFile f = new LocalImageHelper.LocalFile();
        f.setPath(file.getAbsolutePath());
        // The original and thumbnail URIs both point at the file itself.
        f.setOriginalUri("file://" + file.getAbsolutePath());
        f.setThumbnailUri("file://" + file.getAbsolutePath());
        return f;
    }

    private static ListView feed(CommunityDetail page) {
        // Returns the community page's post list through the Screens helper.
        return Screens.rows(page, R.id.lv_community_posts);
    }

    /** The row of the feed whose text is content, once it shows. */
    private static int rowOf(ListView list, String content) {
        // Waits until the feed shows the row, then looks it up again to return its index.
        Replies.await(() -> find(list, content) >= 0);
        return find(list, content);
    }

    private static int find(ListView list, String content) {
        // -1 covers both an adapter that is not set yet and a feed with no matching row.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (content.equals(((CommunityDetailsBean) list.getAdapter().getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void publishTwoPhotosThenLikeCommentAndDeleteThePost() throws Exception {
        CommunityDetail page = Screens.community("兰山社区");
        // The title bar's right button starts the send screen, and its intent is built into a real
        // activity by hand.
        page.findViewById(R.id.tv_title_right).performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        SendMessageActivity send = org.robolectric.Robolectric.buildActivity(SendMessageActivity.class, write).setup().get();

        // the "+" tile opens the picker, which leaves its photos in LocalImageHelper's checked items;
        // the video's play mark shows only once a video is chosen
        assertFalse(send.findViewById(R.id.video_icon).isShown());
        android.support.v7.widget.RecyclerView grid = send.findViewById(R.id.recycler_view_grid);
        // Position 0 of the grid is the "+" tile that opens the picker.
        Layouts.touch(send, grid.findViewHolderForAdapterPosition(0).itemView);
        Intent picker = shadowOf(send).getNextStartedActivity();
        assertEquals(SelectPhotoTwoActivity.class.getName(), picker.getComponent().getClassName());
        // Filling the checked items and setting the result flag before receiveResult plays the
        // picker's part for the send screen.
        LocalImageHelper.getInstance().getCheckedItems().add(photo("a.png"));
        LocalImageHelper.getInstance().getCheckedItems().add(photo("b.png"));
        LocalImageHelper.getInstance().setResultOk(true);
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", "1"));

        // The time suffix makes the text unique, so rows left by earlier runs cannot match it.
        String text = "两张照片 " + System.nanoTime();
        ((EditText) send.findViewById(R.id.add_advert_context)).setText(text);
        send.findViewById(R.id.btn_send).performClick();
        // The send screen finishes once the post is sent, and its result code is then checked.
        Replies.await(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // The page receives the result together with the intent that started the send screen.
        shadowOf(page).receiveResult(write, Activity.RESULT_OK, new Intent());

        // one post, holding both pictures
        ListView list = feed(page);
        int row = rowOf(list, text);
        // Counting matching rows checks that two pictures made one post, not one post per picture:
        // a single matching row gives posts of 1.
        int posts = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            posts += text.equals(((CommunityDetailsBean) list.getAdapter().getItem(i)).getContent()) ? 1 : 0;
        }
        assertEquals(1, posts);
        CommunityDetailsBean post = (CommunityDetailsBean) list.getAdapter().getItem(row);
        assertEquals(2, post.getPics().size());

        // the feed opens it on the plain post screen, with the delete menu of one's own post
        shadowOf(list).performItemClick(row);
        PostDetailActivity detail = Ui.follow(page, PostDetailActivity.class);

        // its picture opens full screen and saves as the server keeps it
        ((GridView) detail.findViewById(R.id.my_gridview)).performItemClick(null, 0, 0);
        CommunityDetailPicViewActivity viewer = Ui.follow(detail, CommunityDetailPicViewActivity.class);
        String pic = post.getPics().get(0).getPic();
        // The saved file is named after the picture path's last segment: a pic of
        // "community/x.png" gives "x.png".
        File kept = new File(Environment.getExternalStorageDirectory(), "hongbao/Community/save/" + pic.substring(pic.lastIndexOf('/') + 1));
        viewer.findViewById(R.id.header_save).performClick();
        byte[] served;
        try (InputStream in = new URL(NetworkConstants.IMG_SERVE + pic).openStream()) {
            served = in.readAllBytes();
        }
        // The full length is awaited before comparing, so a file still being written is not
        // compared.
        Replies.await(() -> kept.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));

        // no reward yet, no praise or comment: neither the reward nor the praise block shows
        assertFalse(detail.findViewById(R.id.add_money).isShown());
        // A new post has no reward and no praise or comment, so both blocks are hidden.
        assertFalse(detail.findViewById(R.id.ll_praise_reply).isShown());
        RadioButton like = detail.findViewById(R.id.rb_post_like);
        Layouts.touch(detail, like);
        // The like label turns to 1 once the server accepts the like.
        Replies.await(() -> "1".equals(like.getText().toString()));
        // the praise block shows who praised
        assertTrue(detail.findViewById(R.id.ll_praise).isShown());
        assertTrue(((android.view.ViewGroup) detail.findViewById(R.id.wwv_userName)).getChildAt(0).isShown());

        ((EditText) detail.findViewById(R.id.et_input)).setText("写得好");
        detail.findViewById(R.id.imgb_sendout).performClick();
        RadioButton comments = detail.findViewById(R.id.rb_post_comment);
        // The comment count label turns to 1 when the comment is accepted, and the list then holds
        // that single comment.
        Replies.await(() -> "1".equals(comments.getText().toString()));
        ListView shown = detail.findViewById(R.id.lv_comments);
        assertEquals(1, shown.getAdapter().getCount());
        // pulling down reloads the comments and ends the spinner
        PullToRefreshScrollView pull = detail.findViewById(R.id.ptr);
        pull.setRefreshing(true);
        Replies.await(() -> !pull.isRefreshing());
        // The reload must replace the comments rather than append them, so the count stays at 1.
        assertEquals(1, shown.getAdapter().getCount());
        Replies replies = new Replies();
        // The server's comment list for the post, first page of ten, holds the comment as it was
        // sent.
        HomeModule.getInstance().commentList(replies, String.valueOf(post.getId()), 10, 1);
        List<CommentBean> saved = (List<CommentBean>) replies.next().obj;
        assertEquals("写得好", saved.get(0).getContent());

        detail.findViewById(R.id.tv_delete).performClick();
        // The delete button opens a popup menu whose delete item asks for confirmation, and
        // Ui.answer(true) taps the OK button of that dialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_del).performClick();
        Ui.answer(true);
        Ui.awaitToast("删除成功");
        // After the deleted-successfully toast, the detail screen is closing.
        assertTrue(detail.isFinishing());
        // back on the community page, the deleted post leaves the feed
        page.getSupportFragmentManager().findFragmentById(R.id.fl_community_posts).onResume();
        // onResume is called on the feed fragment by hand, as on returning to the page, and the
        // row must already be gone with no wait.
        assertEquals(-1, find(list, text));
        // The server's first 50 posts of the list must no longer include the deleted id.
        HomeModule.getInstance().getCommunityDetailList(replies, 1, 50, "1", "");
        for (CommunityDetailsBean b : (List<CommunityDetailsBean>) replies.next().obj) {
            assertTrue(b.getId() != post.getId());
        }
    }

    @Test
    public void aNewsPostOpensOnTheNewsScreenAndIsCollectedOnce() {
        CommunityDetail page = Screens.community("兰山社区");
        ListView list = feed(page);
        // The news post's row must open the news detail screen, which Ui.follow checks.
        shadowOf(list).performItemClick(rowOf(list, "兰山社区本周活动安排"));
        PostDetailActivityNews news = Ui.follow(page, PostDetailActivityNews.class);
        assertFalse(news.findViewById(R.id.add_money).isShown());
        // pulling up asks for the next page of comments and ends the spinner
        PullToRefreshScrollView pull = news.findViewById(R.id.ptr);
        // setRefreshing(false) starts the pull-up load of more comments, and the wait ends when
        // the spinner stops.
        pull.setRefreshing(false);
        Replies.await(() -> !pull.isRefreshing());

        news.findViewById(R.id.rb_post_collect).performClick();
        // The first collect is accepted ("收藏成功"); the second is refused with "您已收藏过了", already
        // collected.
        Ui.awaitToast("收藏成功");
        news.findViewById(R.id.rb_post_collect).performClick();
        Ui.awaitToast("您已收藏过了");
        Replies replies = new Replies();
        HomeModule.getInstance().getNewsCollect(replies, 10, 1);
        List<CommunityDetailsBean> collected = (List<CommunityDetailsBean>) replies.next().obj;
        // The new user's collection holds only this one post, so the second tap added nothing.
        assertEquals(1, collected.size());
        assertEquals("兰山社区本周活动安排", collected.get(0).getTitle());
    }

    @Test
    public void anEmptyPostIsNotSentATextOnlyPostIsAndAnEmptyCommentOrReplyIsNot() {
        CommunityDetail page = Screens.community("兰山社区");
        page.findViewById(R.id.tv_title_right).performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        SendMessageActivity send = org.robolectric.Robolectric.buildActivity(SendMessageActivity.class, write).setup().get();
        // Sending with no text and no picture is refused at once: the toast dialog asks for
        // content or a picture or video, and the screen stays open.
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容或者选择图片/视频", Ui.shown());
        assertTrue(!send.isFinishing());

        // text alone, no picker opened: a post with no pictures
        String text = "只有文字 " + System.nanoTime();
        ((EditText) send.findViewById(R.id.add_advert_context)).setText(text);
        send.findViewById(R.id.btn_send).performClick();
        Replies.await(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        shadowOf(page).receiveResult(write, Activity.RESULT_OK, new Intent());
        ListView list = feed(page);
        // Without the picker the post carries zero pictures.
        assertEquals(0, ((CommunityDetailsBean) list.getAdapter().getItem(rowOf(list, text))).getPics().size());

        shadowOf(list).performItemClick(rowOf(list, "今天社区公园的花开了"));
        PostDetailActivity detail = Ui.follow(page, PostDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_input)).setText("   ");
        // Text made of spaces only counts as empty, so the comment is refused with "请您输入评价".
        detail.findViewById(R.id.imgb_sendout).performClick();
        Ui.awaitToast("请您输入评价");
        // toUserReplay switches the input to a reply to the given user, and sending that reply
        // with no text is refused too.
        detail.toUserReplay(detail.findViewById(R.id.et_input), "1", "小李");
        detail.findViewById(R.id.imgb_sendout).performClick();
        Ui.awaitToast("请您输入回复内容");
    }

    /** A picked photo that is no picture fails the upload rather than leaving the post waiting. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is no picture does not decode
    public void aPhotoThatDoesNotDecodeFailsTheUpload() throws Exception {
        CommunityDetail page = Screens.community("兰山社区");
        page.findViewById(R.id.tv_title_right).performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        SendMessageActivity send = org.robolectric.Robolectric.buildActivity(SendMessageActivity.class, write).setup().get();
        android.support.v7.widget.RecyclerView grid = send.findViewById(R.id.recycler_view_grid);
        Layouts.touch(send, grid.findViewHolderForAdapterPosition(0).itemView);
        Intent picker = shadowOf(send).getNextStartedActivity();
        // Only one photo is picked, and its bytes do not decode as an image.
        LocalImageHelper.getInstance().getCheckedItems().add(photo("c.png"));
        LocalImageHelper.getInstance().setResultOk(true);
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", "1"));

        ((EditText) send.findViewById(R.id.add_advert_context)).setText("一张照片");
        send.findViewById(R.id.btn_send).performClick();
        // awaitSaid accepts the upload-failed text from a toast or from any toast dialog shown so
        // far, earlier ones included; the send screen must stay open.
        Ui.awaitSaid("上传失败");
        assertFalse(send.isFinishing());
    }
}
