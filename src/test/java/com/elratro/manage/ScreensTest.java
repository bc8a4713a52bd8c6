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
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M3 about and version, M4 invite friends, M5 one's community page, M14 its head picture. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void logIn() {
        Session.newUser();
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerOne() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("V "));
        Replies.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteSharesTheDownloadLinkWithTheUsersId() throws Exception {
        SharesActivity invite = Robolectric.buildActivity(SharesActivity.class).setup().get();
        String link = NetworkConstants.API_URL_COMMUNITY + "download/hgDown.html?uid="
                + new UserPrivacyModule(null).Load().getId();
        // the QR picture shows the same link
        ImageView code = (ImageView) invite.findViewById(R.id.iv_code);
        Replies.await(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(link, new QRCodeReader().decode(scan).getText());

        RecyclerView grid = (RecyclerView) invite.findViewById(R.id.recycler_view_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        int before = UMServiceFactory.SHARED.size();
        // a finger on the first platform's icon
        View icon = grid.getChildAt(0).findViewById(R.id.home_grid_item_image);
        Rect at = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        grid.offsetDescendantRectToMyCoords(icon, at);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        Replies.await(() -> UMServiceFactory.SHARED.size() > before);
        UMServiceFactory.Share share = UMServiceFactory.SHARED.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals(link, share.targetUrl);
        Ui.awaitToast("分享成功");
        assertTrue(invite.isFinishing());
    }

    @Test
    public void myCommunityPageShowsAndSavesMyHeadPicture() {
        // the user takes a picture the server keeps; the my tab caches it as MyFragment does
        Replies replies = new Replies();
        HomeModule.getInstance().updateUserInformation1(replies, "有头像", "member/1/portrait.png");
        assertEquals(1, replies.next().what);
        new UserPrivacyModule(null).UpdateimgUrl("member/1/portrait.png");
        Intent start = new Intent().putExtra("province", "").putExtra("city", "").putExtra("county", "");
        UserInforActivity profile = Robolectric.buildActivity(UserInforActivity.class, start).setup().get();
        Ui.tap(profile, R.id.fragment_my_community);
        CommunityActivity page = Ui.follow(profile, CommunityActivity.class);
        String name = new UserPrivacyModule(null).Load().getNickName();
        assertEquals(name, ((TextView) page.findViewById(R.id.tv_per_name)).getText().toString());

        Ui.tap(page, R.id.iv_per_img);
        CheckHeadPicViewActivity picture = Ui.follow(page, CheckHeadPicViewActivity.class);
        Ui.tap(picture, R.id.header_save);
        assertEquals("保存成功！", Ui.shown());
        String head = picture.getIntent().getStringExtra("headpic");
        File saved = new File(Environment.getExternalStorageDirectory(),
                "hongbao/headpic/save/" + head.substring(head.lastIndexOf('/') + 1));
        Replies.await(saved::exists);
        Ui.tap(picture, R.id.header_save);
        assertEquals("该图片已保存", Ui.shown());
    }
}
