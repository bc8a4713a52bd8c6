/*
 * Drives the one-yuan draw against the test backend, partly through HomeModule calls and partly
 * through screens built with Robolectric. Each HomeModule call is followed by r.next(), whose
 * message carries the result in obj, or a VolleyError when the server refuses. The address and
 * detail helpers set up and read data directly, and join walks the detail, count, confirm and pay
 * screens. The tests cover a picked address deleted in the picker, joining twice and opening my
 * records, the show-off page's photo grid and resubmission, and the stock, balance and countdown
 * of draw 802. Tests in one JVM share static state such as LocalImageHelper's checked items and
 * UnitaryFragment.oprate_position.
 */
package com.elratro.water;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.listList.UpdateTheSunActivity;
import com.elratro.adapter.UnitaryTecordAdapter;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.JoinRecordBean;
import com.elratro.common.data.bean.OneGradBean;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.activity.groupActivity.UnitaryRecordActivity;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.manage.one.UnitaryActivity;
import com.elratro.module.manage.one.UnitaryFragment;
import com.elratro.module.manage.one.UnitaryDetailsActivity;
import com.elratro.module.water.activity.PayPlatFormOneYuanActivity;
import com.elratro.module.water.activity.StatementsOneYuanActivity;
import com.elratro.module.order.photo.SelectPhotoActivity;
import com.elratro.module.water.activity.shopsUnitaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-yuan draw: join, pay from the balance, my numbers; the stock and the countdown; a show-off post. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    /** A mall address of the user (the app's own call), handed to the confirm screen as its picker would. */
    @SuppressWarnings("unchecked")
    private static String address() {
        // One Replies serves both calls in order; the reply to adding the address is read and
        // dropped before the list is asked for.
        Replies r = new Replies();
        HomeModule.getInstance().addPhoneAndUser(r, "王五", "13911112222", "1", "", "人民路1号");
        r.next();
        HomeModule.getInstance().getAddressList(r, "", "0");
        // Only the first listed address's id is returned.
        return ((List<com.elratro.common.data.bean.MyAddressBean>) r.next().obj).get(0).getId();
    }

    /**
     * Reads a draw's detail straight from the server, without a screen, so counts before and after
     * can be compared.
     */
    private static OneGradBean detail(String id) {
        Replies r = new Replies();
        HomeModule.getInstance().oneGradTreasureDetail(r, id);
        return (OneGradBean) r.next().obj;
    }

    /** Detail -> join n times -> confirm with an address -> pay from the balance. */
    private static void join(String drawId, int times, String addressId) {
        // Toasts are reset so the 支付成功 awaited at the end cannot come from an earlier join.
        org.robolectric.shadows.ShadowToast.reset();
        UnitaryDetailsActivity detail = Robolectric.buildActivity(UnitaryDetailsActivity.class,
                new Intent().putExtra("id", drawId)).setup().get();
        // The page is ready once its period text, starting with 第, has been filled from the
        // server.
        Replies.await(() -> detail.findViewById(R.id.tv_phase) != null
                && Water.text(detail, R.id.tv_phase).startsWith("第"));
        Ui.tap(detail, R.id.ll_pay);
        shopsUnitaryActivity times1 = Ui.awaitStarted(detail, shopsUnitaryActivity.class);
        // The count screen starts at one time and each button_in tap adds one, so times - 1 taps
        // reach times; for 2 that is one tap.
        for (int k = 1; k < times; k++) {
            Ui.tap(times1, R.id.button_in);
        }
        Layouts.touch(times1, times1.findViewById(R.id.confirm));
        StatementsOneYuanActivity confirm = Ui.awaitStarted(times1, StatementsOneYuanActivity.class);
        // no address yet: only 添加地址 shows, then only the chosen address
        assertFalse(confirm.findViewById(R.id.rl_address).isShown());
        Layouts.touch(confirm, confirm.findViewById(R.id.tv_add_address));
        // The address picker is not run; its result is given directly with status 1 and an
        // AddressBean holding the real address id.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("status", 1)
                .putExtra("address", new AddressBean(addressId, "", "人民路1号", "王五", "13911112222")));
        assertFalse(confirm.findViewById(R.id.tv_add_address).isShown());
        // Layouts.belowTitle checks the chosen address's name row sits under the title bar.
        assertTrue(Layouts.belowTitle(confirm, confirm.findViewById(R.id.tv_name_moblie)));
        Ui.tap(confirm, R.id.tv_notice_select);
        Layouts.touch(confirm, confirm.findViewById(R.id.confirm));
        PayPlatFormOneYuanActivity pay = Ui.awaitStarted(confirm, PayPlatFormOneYuanActivity.class);
        // a draw is not cash on delivery: no 直接支付
        assertFalse(pay.findViewById(R.id.cb_pay).isShown());
        // The balance payment is chosen before tv_sdh_pay submits.
        Layouts.touch(pay, pay.findViewById(R.id.cb_sdh_pay));
        // on a second pay screen within the first one's countdown the button has no count, yet reads 立即支付
        Layouts.touch(pay, pay.findViewById(R.id.tv_sdh_pay));
        Ui.awaitSaid("支付成功");
    }

    /** An address picked and then deleted in the picker is not joined to: the confirm asks for one. */
    @Test
    public void anAddressDeletedInThePickerIsNotJoinedTo() {
        // A fresh user has no address before address() adds one, which is the single row the
        // picker is awaited to show.
        Session.newUser();
        String addressId = address();
        // The user's bought count on draw 801 before the attempt, to show afterwards that nothing
        // was joined.
        String before = detail("801").getMyYetBuyNum();
        StatementsOneYuanActivity confirm = Robolectric.buildActivity(StatementsOneYuanActivity.class,
                new Intent().putExtra("oneYuanId", "801").putExtra("people", "1")).setup().get();
        Layouts.touch(confirm, confirm.findViewById(R.id.tv_add_address));
        // The ForResult form gives the exact request the confirm screen waits on; that intent both
        // builds the real picker and is answered twice.
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("status", 1)
                .putExtra("address", new AddressBean(addressId, "", "人民路1号", "王五", "13911112222")));
        // Building the picker from the confirm screen's own request runs it in the mode the
        // confirm screen asked for.
        MyAddressActivity picker = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        ListView rows = picker.findViewById(R.id.address_manage_listView);
        Replies.await(() -> rows.getAdapter().getCount() == 1);
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        Ui.answer(true);
        // The list empties once the deletion is confirmed and the server's reply is reflected.
        Replies.await(() -> rows.getAdapter().getCount() == 0);
        Ui.tap(picker, R.id.tv_title_left);
        // The picker's own result, after its back tap, follows the earlier chosen address; the
        // confirm screen must then treat the address as gone.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Ui.tap(confirm, R.id.tv_notice_select);
        Layouts.touch(confirm, confirm.findViewById(R.id.confirm));
        assertEquals("您还没有选择地址", Ui.shown());
        // The unchanged count shows the confirm attempt never reached the server as a join.
        assertEquals(before, detail("801").getMyYetBuyNum());
    }

    @Test
    public void joinTwiceAndSeeMyNumbers() throws Exception {
        // This account is shared with other tests, so counts are compared with before rather than
        // to fixed numbers.
        Session.login(new Replies(), "13800000001", "123456");
        String addressId = address();
        int before = Integer.parseInt(detail("801").getMyYetBuyNum());
        join("801", 2, addressId);
        join("801", 1, addressId);
        OneGradBean after = detail("801");
        // Joins of 2 and 1 add three; from 5, say, both the bought count and the prize number list
        // reach 8.
        assertEquals(before + 3, Integer.parseInt(after.getMyYetBuyNum()));
        assertEquals(before + 3, after.getPrizeList().size());

        // my records, from the cards' record button: the join is a row below the tabs; it opens its draw
        UnitaryFragment.oprate_position = -1; // a card opened by another test of this JVM
        UnitaryActivity cards = Robolectric.buildActivity(UnitaryActivity.class).setup().get();
        Layouts.touch(cards, cards.findViewById(R.id.iv_unitary_record));
        UnitaryRecordActivity records = Ui.awaitStarted(cards, UnitaryRecordActivity.class);
        // The records screen's first fragment is its first tab, whose pull-to-refresh list holds
        // the rows.
        View tab = records.getSupportFragmentManager().getFragments().get(0).getView();
        ListView rows = ((PullToRefreshListView) tab.findViewById(R.id.listview)).getRefreshableView();
        View[] row = new View[1];
        // Rows are matched by their description, so this user's other records listed alongside do
        // not matter; the last match is kept.
        Water.awaitLaidOut(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View r = rows.getChildAt(i);
                if (r.findViewById(R.id.tv_description) != null
                        && "一元抢山泉水一年".equals(Water.text(r, R.id.tv_description))) {
                    row[0] = r;
                }
            }
            return row[0] != null;
        });
        assertTrue(Layouts.belowTitle(records, row[0].findViewById(R.id.tv_from_people)));
        Layouts.touch(records, row[0]);
        // Touching the row must open that draw's detail page with id 801.
        assertEquals("801", Ui.awaitStarted(records, UnitaryDetailsActivity.class).getIntent().getStringExtra("id"));
    }


    /** A won row's 马上晒单 opens the show-off page: its "+" tile follows the photos, and a refused post can be sent again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is no picture does not decode
    public void aShowOffKeepsOnePlusTileAndIsSentAgain() throws Exception {
        Session.newUser();
        // A bare Activity hosts the adapter, so the row is tested without the records screen or a
        // server list.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnitaryTecordAdapter<Object> records = new UnitaryTecordAdapter<>(host);
        JoinRecordBean won = new JoinRecordBean(), waiting = new JoinRecordBean();
        // Both records get identical fields and differ only in the order status and countdown set
        // after the loop.
        for (JoinRecordBean b : new JoinRecordBean[] {won, waiting}) {
            b.setId("801");
            b.setTitle("一元抢山泉水一年");
            b.setPic("water/p501.png");
            b.setPeriod("3");
            b.setIfWining("1");
            b.setIfSun("0");
            b.setPrizeNo("0");
        }
        won.setOrderStatus(4);
        waiting.setSyween(60000);
        records.setList(new ArrayList<>(Arrays.asList(won, waiting)));
        // Row 0, with order status 4, labels its button 马上晒单.
        View row = records.getView(0, null, new ListView(host));
        TextView button = row.findViewById(R.id.tv_again_jion);
        assertEquals("马上晒单", button.getText().toString());
        button.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // the row, reused for a record awaiting its draw, has that record's label
        records.getView(1, row, new ListView(host));
        assertEquals("再次参与", button.getText().toString());

        ActivityController<UpdateTheSunActivity> controller = Robolectric.buildActivity(UpdateTheSunActivity.class, open).setup();
        UpdateTheSunActivity sun = controller.get();
        RecyclerView grid = sun.findViewById(R.id.recycler_view_grid);
        // With no photos yet, position 0 is the "+" tile; clicking it must start
        // SelectPhotoActivity.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        Intent picker = shadowOf(sun).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
        // Four small PNGs are written to the cache and added to LocalImageHelper's checked items,
        // as the photo picker would leave them.
        for (int i = 0; i < 4; i++) {
            File photo = new File(sun.getCacheDir(), "sun" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
            file.setPath(photo.getPath());
            file.setOriginalUri(Uri.fromFile(photo).toString());
            file.setThumbnailUri(Uri.fromFile(photo).toString());
            LocalImageHelper.getInstance().getCheckedItems().add(file);
        }
        LocalImageHelper.getInstance().setResultOk(true);
        // Pausing before the result and resuming after it follows the order a return from another
        // activity has.
        controller.pause();
        shadowOf(sun).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", "1"));
        controller.resume();
        // four photos and no "+"; one deleted in the viewer brings the "+" back, one more keeps a single "+"
        assertEquals(4, grid.getAdapter().getItemCount());
        Replies.await(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Tapping a photo opens the viewer, whose delete is then pressed twice.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        sun.findViewById(R.id.header_bar_photo_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one delete the count stays 4: three photos and the returned "+".
        assertEquals(4, grid.getAdapter().getItemCount());
        sun.findViewById(R.id.header_bar_photo_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the second, two photos and one "+" make 3.
        assertEquals(3, grid.getAdapter().getItemCount());
        sun.findViewById(R.id.header_bar_photo_back).performClick();

        // the server refuses this user's post; sent again, it reaches the server again
        Ui.tap(sun, R.id.tv_title_right);
        Ui.awaitSaid("您未中奖，不能晒单");
        // Dialogs and toasts from the first refusal are cleared so the second wait can only pass
        // on a new message.
        ShadowDialog.reset();
        ShadowToast.reset();
        Ui.tap(sun, R.id.tv_title_right);
        Ui.awaitSaid("您未中奖，不能晒单");

        // a third photo that no longer decodes is not lost silently: the post stops with a message
        // and 提交 can be tapped again
        Replies.await(() -> grid.findViewHolderForAdapterPosition(2) != null);
        // Position 2 is now the "+" tile, after the two remaining photos.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root_layout).performClick();
        picker = shadowOf(sun).getNextStartedActivity();
        File gone = new File(sun.getCacheDir(), "gone.png");
        try (FileOutputStream out = new FileOutputStream(gone)) {
            out.write("no picture".getBytes("UTF-8"));
        }
        LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
        file.setPath(gone.getPath());
        LocalImageHelper.getInstance().getCheckedItems().add(file);
        LocalImageHelper.getInstance().setResultOk(true);
        // The undecodable file arrives as a third photo through the same picker result path as
        // before.
        shadowOf(sun).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", "1"));
        Ui.tap(sun, R.id.tv_title_right);
        Ui.awaitSaid("图片上传失败");
        // The submit button stays clickable after the failure, so the post can be tried again.
        assertTrue(sun.findViewById(R.id.tv_title_right).isClickable());
    }

    /**
     * Joins a draw n times as one order and returns the reply; obj holds the order id on success
     * or a VolleyError.
     */
    private static android.os.Message add(Replies r, String drawId, int n, String addressId) {
        HomeModule.getInstance().oneGradTreasureAdd(r, drawId, String.valueOf(n), "", "西安", "未央区", addressId);
        return r.next();
    }

    /** The stock limits a join; paying needs the balance; a full draw counts down to its reveal. */
    @Test
    public void stockBalanceAndCountdown() throws Exception {
        Replies r = new Replies();
        Session.newUser();
        String poor = address();
        // A fresh user's order on 802 is created but its balance payment is refused with 余额不足.
        android.os.Message unpaid = add(r, "802", 1, poor);
        HomeModule.getInstance().pay(r, "01", (String) unpaid.obj);
        assertEquals("余额不足", ((VolleyError) r.next().obj).getMessage());
        // The unpaid order's status is set to 5 before the other account joins.
        HomeModule.getInstance().updatePersonOrder(r, (String) unpaid.obj, "5");
        r.next();

        Session.login(r, "13800000001", "123456");
        String addressId = address();
        // A join of 4 is refused with 剩余人次不足 while 3 is accepted, and the later YetBuyNum of 3
        // shows that fills the draw.
        assertEquals("剩余人次不足", ((VolleyError) add(r, "802", 4, addressId).obj).getMessage());
        android.os.Message order = add(r, "802", 3, addressId);
        HomeModule.getInstance().pay(r, "01", (String) order.obj);
        // what 1 is the reply of a successful payment.
        assertEquals(1, r.next().what);
        OneGradBean full = detail("802");
        assertEquals("3", full.getYetBuyNum());
        // Once full, the time left before the reveal must be positive and no more than 180000.
        assertEquals(true, full.getSywee() > 0 && full.getSywee() <= 180000);
        // the full draw's page counts down to the reveal; no winner shows yet
        UnitaryDetailsActivity page = Robolectric.buildActivity(UnitaryDetailsActivity.class,
                new Intent().putExtra("id", "802")).setup().get();
        // 已满 on the remaining-people text and a visible tv_count mark the full draw's countdown
        // page.
        Water.awaitLaidOut(() -> "已满".equals(Water.text(page, R.id.tv_surplus_people)) && page.findViewById(R.id.tv_count).isShown());
        assertFalse(page.findViewById(R.id.iv_avatar).isShown());
        // A full draw refuses any further join with 活动结束.
        assertEquals("活动结束", ((VolleyError) add(r, "802", 1, addressId).obj).getMessage());
    }
}
