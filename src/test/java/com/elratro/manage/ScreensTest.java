/*
 * Robolectric tests of the About screen, the invite screen, the community page and the head
 * picture viewer, each run as a newly created user. The invite test decodes the QR bitmap with
 * ZXing to compare it with the expected link. It then lays out the platform grid, taps the first
 * icon, and reads the recorded share from UMServiceFactory.SHARED. The community test first sets
 * up server state (a portrait and one post). It then walks from the profile to the community page,
 * a post, and the writer's page, deletes the post, reports another user's post, and saves the head
 * picture. menu taps an entry in the latest popup and confirms the dialog that follows.
 */
package com.elratro.manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.groupActivity.CommunityDetailFragment;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.UpdateAppDialog;
import com.elratro.module.manage.AboutUsActivity;
import com.elratro.module.manage.CheckHeadPicViewActivity;
import com.elratro.module.manage.CommunityActivity;
import com.elratro.module.manage.SharesActivity;
import com.elratro.module.manage.UserInforActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and version, inviting friends, one's community page and its head picture. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void logIn() {
        Session.newUser();
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerOne() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version label begins with "V " followed by the version.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("V "));
        // Opening About checks for an update. The test waits for the dialog that offers the newer
        // version.
        Replies.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        // a download that cannot reach its server says so
        UpdateAppDialog unreachable = new UpdateAppDialog(about, "", "http://127.0.0.1:1/app.apk", "2.0.0");
        unreachable.show();
        // The positive button starts the download, which must end in 下载失败.
        unreachable.findViewById(R.id.positive_ok).performClick();
        Ui.awaitSaid("下载失败");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteSharesTheDownloadLinkWithTheUsersId() throws Exception {
        SharesActivity invite = Robolectric.buildActivity(SharesActivity.class).setup().get();
        // The invite link is the community download page with the current user's id appended as
        // uid.
        String link = NetworkConstants.API_URL_COMMUNITY + "download/hgDown.html?uid="
                + new UserPrivacyModule(null).Load().getId();
        // the QR picture shows the same link
        ImageView code = (ImageView) invite.findViewById(R.id.iv_code);
        // The QR bitmap is set after the screen opens, so the test waits for it. Native graphics
        // mode gives it real pixels.
        Replies.await(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row, using the bitmap width as the stride.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing turns the pixels into luminance, binarizes them with HybridBinarizer, and decodes
        // the code. Its text must equal the link.
        BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(link, new QRCodeReader().decode(scan).getText());

        RecyclerView grid = (RecyclerView) invite.findViewById(R.id.recycler_view_grid);
        // The grid is measured and laid out explicitly at 1080 wide. Without this it would have no
        // children and no sizes to aim a touch at.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        // Counting first means the new share sits at index before, whatever was recorded earlier.
        int before = UMServiceFactory.SHARED.size();
        // a finger on the first platform's icon
        View icon = grid.getChildAt(0).findViewById(R.id.home_grid_item_image);
        Rect at = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        // Maps the icon's own bounds into grid coordinates, so the touch lands on the icon's
        // center.
        grid.offsetDescendantRectToMyCoords(icon, at);
        // A down event at time 0 and an up event at 50 ms on the same point make a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        Replies.await(() -> UMServiceFactory.SHARED.size() > before);
        UMServiceFactory.Share share = UMServiceFactory.SHARED.get(before);
        // The first platform in the grid is WeChat. The share must carry the invite link as its
        // target.
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals(link, share.targetUrl);
        Ui.awaitToast("分享成功");
        // After a successful share the invite screen closes itself.
        assertTrue(invite.isFinishing());
    }

    /** Taps the latest popup menu's entry id and confirms. */
    private static void menu(int id) {
        // Popups are tracked by the application's shadow, so the latest one is the menu just
        // opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(id).performClick();
        // Each menu action asks for confirmation, and this answers yes.
        Ui.answer(true);
    }

    @Test
    public void myCommunityPageListsOpensAndDeletesMyPostsAndSavesMyHeadPicture() {
        // the user takes a picture the server keeps; the my tab caches it as MyFragment does
        Replies replies = new Replies();
        // Sets the nickname 有头像 and a portrait path on the server. what 1 marks a successful
        // reply.
        HomeModule.getInstance().updateUserInformation1(replies, "有头像", "member/1/portrait.png");
        assertEquals(1, replies.next().what);
        // Stores the same portrait path locally, so the page's head shows it.
        new UserPrivacyModule(null).UpdateimgUrl("member/1/portrait.png");
        // Posts one topic, so the user's page has exactly one post to list and count.
        HomeModule.getInstance().upLoadTopic(replies, "1", "我的第一帖", new ArrayList<>(), "", "1");
        assertEquals(1, replies.next().what);
        Intent start = new Intent().putExtra("province", "").putExtra("city", "").putExtra("county", "");
        UserInforActivity profile = Robolectric.buildActivity(UserInforActivity.class, start).setup().get();
        Ui.tap(profile, R.id.fragment_my_community);
        // Builds the community page from the intent the tap started.
        CommunityActivity page = Ui.follow(profile, CommunityActivity.class);
        String name = new UserPrivacyModule(null).Load().getNickName();
        assertEquals(name, ((TextView) page.findViewById(R.id.tv_per_name)).getText().toString());

        // the head counts my post, the list shows it and opens it; its writer's head leads to my page
        TextView posts = (TextView) page.findViewById(R.id.tv_per_fatie_num);
        // The post count comes from the server and is awaited until it reads 1.
        Replies.await(() -> "1".equals(posts.getText().toString()));
        String account = new UserPrivacyModule(null).Load().getAccountId();
        assertEquals("账号: " + account, ((TextView) page.findViewById(R.id.tv_per_account)).getText().toString());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_listview)).getRefreshableView();
        // the header comes first, the posts below it
        View counts = page.findViewById(R.id.tv_per_receiver_flower_num);
        assertTrue(Layouts.belowTitle(page, counts));
        int[] header = new int[2];
        int[] feed = new int[2];
        counts.getLocationInWindow(header);
        list.getLocationInWindow(feed);
        // The bottom of the counts must not pass the top of the list, so the header sits fully
        // above the posts.
        assertTrue(header[1] + counts.getHeight() <= feed[1]);
        Replies.await(() -> list.getAdapter().getCount() == 1);
        // Builds a row for position 0 to read its text and, later, to use its menu button.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("我的第一帖", ((TextView) row.findViewById(R.id.tv_post_content)).getText().toString());
        shadowOf(list).performItemClick(0);
        PostDetailActivity post = Ui.follow(page, PostDetailActivity.class);
        Ui.tap(post, R.id.img_icon);
        // Tapping the writer's head on the post opens a community page with communityType "1".
        Intent writer = shadowOf(post).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), writer.getComponent().getClassName());
        assertEquals("1", writer.getStringExtra("communityType"));
        // its menu deletes it
        row.findViewById(R.id.tv_post_menu).performClick();
        menu(R.id.tv_pop_topic_delete);
        Ui.awaitToast("删除成功");
        // After deletion both the list and the post count drop to zero.
        Replies.await(() -> list.getAdapter().getCount() == 0 && "0".equals(posts.getText().toString()));

        // someone else's page, from the head of their post: its menu reports
        HomeModule.getInstance().getCommunityDetailList(replies, 1, 50, "1", "");
        CommunityDetailsBean theirs = null;
        for (CommunityDetailsBean b : (List<CommunityDetailsBean>) replies.next().obj) {
            theirs = b.getUid() == 1 ? b : theirs;
        }
        PostDetailActivity their = Robolectric.buildActivity(PostDetailActivity.class,
                CommunityDetailFragment.postIntent(page, theirs)).setup().get();
        Ui.tap(their, R.id.img_icon);
        CommunityActivity other = Ui.follow(their, CommunityActivity.class);
        ListView rows = ((PullToRefreshListView) other.findViewById(R.id.lv_listview)).getRefreshableView();
        // The other user's page lists one post. Its menu offers reporting rather than deleting.
        Replies.await(() -> rows.getAdapter().getCount() == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_post_menu).performClick();
        menu(R.id.tv_pop_topic_report);
        Ui.awaitToast("举报成功");

        // Touching the head picture on my page opens the viewer with the picture's address as the
        // headpic extra.
        Layouts.touch(page, page.findViewById(R.id.iv_per_img));
        CheckHeadPicViewActivity picture = Ui.follow(page, CheckHeadPicViewActivity.class);
        Ui.tap(picture, R.id.header_save);
        Ui.awaitShown("保存成功！");
        // The saved file goes under hongbao/headpic/save in external storage and is named after
        // the last path segment of the picture's address.
        String head = picture.getIntent().getStringExtra("headpic");
        File saved = new File(Environment.getExternalStorageDirectory(),
                "hongbao/headpic/save/" + head.substring(head.lastIndexOf('/') + 1));
        // Saving runs in the background, so the test waits for the file to appear.
        Replies.await(saved::exists);
        Ui.tap(picture, R.id.header_save);
        // A second save of the same picture is refused, because the file already exists.
        assertEquals("该图片已保存", Ui.shown());
        // a picture the server doesn't have is not saved, and the viewer says so
        CheckHeadPicViewActivity gone = Robolectric.buildActivity(CheckHeadPicViewActivity.class,
                new Intent().putExtra("headpic", NetworkConstants.IMG_SERVE + "region/gone.png")).setup().get();
        Ui.tap(gone, R.id.header_save);
        Ui.awaitShown("保存失败！");
    }
}
