/*
 * Robolectric tests for writing a review of a bought product and for the review picture viewers.
 * The first test makes a shipped order through the server, opens the form from the to-review list,
 * adds a photo through the picker's camera choice, sends, and reads the review back from the
 * product's review list. The second puts one photo on a form with no order and deletes it twice in
 * the viewer. The third pages the two viewers and saves. MediaScanner must be registered under
 * MediaStore.AUTHORITY, and external storage mounted, before the picker is built, because its
 * camera choice needs both.
 */
package com.elratro.shop;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.module.manage.EvaluateActivity;
import com.elratro.module.shop.evaluate.EvaluateListPicViewActivity;
import com.elratro.module.shop.evaluate.EvaluatePicViewActivity;
import com.elratro.module.order.orderState.WaitingSayActivity;
import com.elratro.module.order.photo.SelectPhotoActivity;
import com.elratro.common.widgets.view.textcontext.TextViewContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing a received good with a photo taken through the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    /** The phone's media scanner, which the platform asks for a file:// camera output: it answers the file's own uri. */
    static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true lets Robolectric treat the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only call is used; the rest answer null or 0 and change nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void reviewWithAPhotoFromTheCamera() throws Exception {
        // Order of setup: a fresh user with an address buys product 102 and the order is shipped.
        // The status change with "4" must be answered before the list is opened, which then holds
        // exactly one row.
        Session.newUser();
        Shop.address();
        String order = Orders.buy("102", "1");
        Orders.ship(order);
        Replies r = new Replies();
        HomeModule.getInstance().updatePersonOrder(r, order, "4");
        Shop.check(r.next());

        WaitingSayActivity say = Orders.fromMyTab(R.id.rb_mygroup, WaitingSayActivity.class);
        ListView list = Orders.list(say);
        // The list fills from a server reply, so row 0 is asked for only once the adapter counts
        // one.
        Replies.await(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row view; its right button is what opens
        // the review form.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_right).performClick();
        EvaluateActivity evaluate = Ui.follow(say, EvaluateActivity.class);

        // the "+" tile, in sight below the form, opens the picker at a finger's tap; its camera
        // choice takes a photo to a file of the picker's
        RecyclerView grid = evaluate.findViewById(R.id.recycler_view_grid);
        assertTrue(Layouts.belowTitle(evaluate, grid));
        // 匿名评价 is off at the start; a finger turns it on
        assertFalse(evaluate.findViewById(R.id.tv_select).isShown());
        Layouts.touch(evaluate, evaluate.findViewById(R.id.tv_default));
        assertTrue(evaluate.findViewById(R.id.tv_select).isShown());
        // With no photo yet, adapter position 0 is the add tile, touched as a finger would so that
        // layout and hit testing count.
        Layouts.touch(evaluate, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout));
        Intent pickerIntent = Orders.started(evaluate, SelectPhotoActivity.class);
        // With no photo chosen yet, the picker is started with "num" 4.
        assertEquals(4, pickerIntent.getIntExtra("num", 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, pickerIntent).setup().get();
        picker.findViewById(R.id.select_from_take).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picker names the camera's output file in EXTRA_OUTPUT. Writing a 40x30 green PNG
        // there does what a camera would.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera that writes to EXTRA_OUTPUT returns no data intent, hence null.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        // Advancing the main looper 1100 ms runs the picker's delayed steps. After that it must be
        // finishing with its result set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(picker.isFinishing());
        // Robolectric does not hand one activity's result to another, so the picker's result code
        // and intent are passed to the form by hand.
        shadowOf(evaluate).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, evaluate.pictures.size());

        // a finger on the photo opens the viewer in place of the form; its back brings the form again
        Replies.await(() -> grid.findViewHolderForAdapterPosition(1) != null);
        Layouts.touch(evaluate, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout));
        assertTrue(evaluate.findViewById(R.id.albumviewpager).isShown());
        assertFalse(evaluate.findViewById(R.id.et_evaluate).isShown());
        Layouts.touch(evaluate, evaluate.findViewById(R.id.header_bar_photo_back));
        assertTrue(evaluate.findViewById(R.id.et_evaluate).isShown());

        // sent: the photo goes up first, then the review with its path
        ((TextViewContent) evaluate.findViewById(R.id.et_evaluate)).setText("桃子很甜");
        TextView send = evaluate.findViewById(R.id.delete);
        assertEquals("发表评价", send.getText().toString());
        send.performClick();
        Ui.awaitToast("评价成功");
        JSONObject review = new JSONObject(Session.read(NetworkConstants.API_URL_MALL
                + "evaluate/ProEvaList?productId=102&pageNumber=1&pageSize=10"))
                .getJSONObject("resultCode").getJSONArray("elements").getJSONObject(0);
        assertEquals("桃子很甜", review.getString("content"));
        // "1" because the anonymous toggle was turned on before the photo was added.
        assertEquals("1", review.getString("isAnonymous"));
        // The first argument is only the failure message. A path under resource/ shows the photo
        // was uploaded before the review was posted.
        assertTrue(review.getString("evaPic"), review.getString("evaPic").startsWith("resource/"));
    }

    @Test
    public void deletingTheOnlyPhotoTwiceInTheViewerKeepsTheForm() throws Exception {
        Session.newUser();
        // An empty intent gives a form with no order behind it, enough for the photo grid.
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent()).setup().get();
        RecyclerView grid = evaluate.findViewById(R.id.recycler_view_grid);
        Layouts.touch(evaluate, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout));
        Intent pickerIntent = Orders.started(evaluate, SelectPhotoActivity.class);
        // the picker hands back one photo of the phone's
        File photo = new File(evaluate.getCacheDir(), "peach.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker is not run. Its shared LocalImageHelper gets the checked file and the ok
        // flag, and the form reads them when RESULT_OK with "type" "1" arrives.
        LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
        file.setPath(photo.getPath());
        file.setOriginalUri(Uri.fromFile(photo).toString());
        file.setThumbnailUri(Uri.fromFile(photo).toString());
        LocalImageHelper.getInstance().getCheckedItems().add(file);
        LocalImageHelper.getInstance().setResultOk(true);
        shadowOf(evaluate).receiveResult(pickerIntent, Activity.RESULT_OK, new Intent().putExtra("type", "1"));
        assertEquals(1, evaluate.pictures.size());

        // in the viewer the photo is deleted, and delete is tapped once more
        Replies.await(() -> grid.findViewHolderForAdapterPosition(1) != null);
        Layouts.touch(evaluate, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout));
        // Idling between the two taps lets the work posted by the first delete run before the
        // second tap comes.
        evaluate.findViewById(R.id.header_bar_photo_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        evaluate.findViewById(R.id.header_bar_photo_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second delete, with nothing left, must neither remove more nor close the form.
        assertEquals(0, evaluate.pictures.size());
        assertFalse(evaluate.isFinishing());
    }

    @Test
    public void theReviewViewersSaveThePictureSwipedTo() throws Exception {
        Session.newUser();
        File saved = new File(Environment.getExternalStorageDirectory(), "hongbao/Community/save");
        // Pictures go in as one comma-joined string, and "position" 1 points at the second.
        EvaluateListPicViewActivity list = Robolectric.buildActivity(EvaluateListPicViewActivity.class, new Intent()
                .putExtra("pic", "shop/p101.png,shop/p102.png,shop/gone.png").putExtra("position", 1)).setup().get();
        ((ViewPager) list.findViewById(R.id.albumviewpager)).setCurrentItem(1);
        Ui.tap(list, R.id.header_save);
        Ui.awaitShown("保存成功！");
        assertTrue(new File(saved, "p102.png").exists());
        assertFalse(new File(saved, "p101.png").exists());
        // a picture the server doesn't have is not saved, and the viewer says so
        ((ViewPager) list.findViewById(R.id.albumviewpager)).setCurrentItem(2);
        Ui.tap(list, R.id.header_save);
        Ui.awaitShown("保存失败！");

        EvaluateListBean review = new EvaluateListBean();
        review.setEvaPic("shop/p101.png,shop/gone.png");
        // The single-review viewer reads its pictures from the bean's evaPic. At position 1 it
        // shows gone.png.
        EvaluatePicViewActivity view = Robolectric.buildActivity(EvaluatePicViewActivity.class,
                new Intent().putExtra("bean", review).putExtra("position", 1)).setup().get();
        ((ViewPager) view.findViewById(R.id.albumviewpager)).setCurrentItem(1);
        Ui.tap(view, R.id.header_save);
        Ui.awaitShown("保存失败！");
        // A failed save writes no other page's file in its place.
        assertFalse(new File(saved, "p101.png").exists());
    }
}
