/*
 * Drives the express pickup screen and its address book in Robolectric, from the 惠民送 grid entry on
 * the main tab to booking, listing and deleting a parcel. `open()` reaches the pickup screen as a
 * logged-in user. `add()` puts an address in through the editor. `addresses()` reads the stored
 * pickup addresses straight from `HomeModule`, so the tests can compare what the screens did with
 * what was kept. Each test starts with `Session.newUser()`, so its address book and parcel list
 * begin empty.
 */
package com.elratro.water;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.module.main.MainActivity;
import com.elratro.module.water.activity.ExpressService;
import com.elratro.module.water.address.ExpressModifyAddressActivity;
import com.elratro.module.water.address.ExpressSendAddressListActivity;
import com.elratro.module.water.bean.SDHMemberAddress;
import com.elratro.module.water.bean.UserSendExpressList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Express pickup and its address book. */
@RunWith(RobolectricTestRunner.class)
public class ExpressTest {

    /** The express entry of the 惠民送 grid, logged in. */
    private static ExpressService open() {
        // One-element array used as an out-parameter: `Water.tab` fills `main[0]` with the started
        // main activity, which is read back in the return line.
        MainActivity[] main = new MainActivity[1];
        GridView grid = (GridView) Water.tab(main).getView().findViewById(R.id.gridView_extend);
        // Position 1 is clicked next, so the grid must first have loaded more than one entry, or
        // the click would hit nothing.
        Replies.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        grid.performItemClick(null, 1, 1);
        return Ui.awaitStarted(main[0], ExpressService.class);
    }

    /** Adds a pickup address from the list through the editor, at the first pickup point. */
    private static void add(ExpressSendAddressListActivity list, String name) {
        // The saved address's row must show the first pickup point in its province field; any
        // other text fails the add at once.
        assertEquals("未央路88号驿站", Water.text(Water.addAddress(list, name), R.id.tv_province));
    }

    /**
     * `Replies` hands back an untyped `obj`, so the list cast cannot be checked.
     */
    @SuppressWarnings("unchecked")
    private static List<SDHMemberAddress> addresses() {
        Replies r = new Replies();
        // Reads the pickup addresses for this city and district. The test relies on the default
        // address being listed first.
        HomeModule.getInstance().getSdhMemberAddress(r, "西安", "未央区");
        return (List<SDHMemberAddress>) r.next().obj;
    }

    /** Add two addresses, make the second the default, book a courier there, see the parcel. */
    @Test
    public void bookAPickupAtTheDefaultAddress() {
        Session.newUser();
        ExpressService express = open();
        // The button reads 联系取件员 until a booking exists; it changes to 客服电话 once a courier is
        // booked.
        Replies.await(() -> Water.text(express, R.id.tv_button).equals("联系取件员"));
        // no parcels yet: the prompt shows; no booked address
        Replies.await(() -> express.findViewById(R.id.tv_no_list).isShown());
        assertFalse(express.findViewById(R.id.tv_address).isShown());
        Layouts.touch(express, express.findViewById(R.id.tv_no_address));
        ExpressSendAddressListActivity list = Ui.awaitStarted(express, ExpressSendAddressListActivity.class);
        add(list, "张三");
        add(list, "李四");
        ListView rows = Water.rows(list, 2);
        // Marks the second row (李四) as default. After confirmation the list screen closes, and 李四
        // becomes the first stored address.
        rows.getChildAt(1).findViewById(R.id.tv_default).performClick();
        Ui.answer(true);
        Replies.await(list::isFinishing);
        assertEquals("李四", addresses().get(0).getUserName());

        Ui.tap(express, R.id.tv_no_address);
        ExpressSendAddressListActivity pick = Ui.awaitStarted(express, ExpressSendAddressListActivity.class);
        // Row 0 is now the default 李四, so this books at the default address.
        Water.rows(pick, 2).getChildAt(0).findViewById(R.id.front).performClick();
        Ui.answer(true);
        // Delivers the pick screen's result back to the pickup screen, which makes the booking.
        Water.result(express, pick);
        Ui.awaitSaid("取件员正在飞奔而来");
        Replies.await(() -> Water.text(express, R.id.tv_button).equals("客服电话"));
        assertTrue(Water.text(express, R.id.tv_get_num).startsWith("取件码  "));

        // A fresh pickup screen with the same intent reloads the parcel list from the server
        // instead of reusing the first screen's state.
        ExpressService again = Robolectric.buildActivity(ExpressService.class, express.getIntent()).setup().get();
        ListView parcels = ((com.elratro.common.found.pulltorefresh.PullToRefreshListView)
                again.findViewById(R.id.listview)).getRefreshableView();
        Replies.await(() -> parcels.getAdapter() != null && parcels.getAdapter().getCount() == 1);
        assertEquals("待取件", ((UserSendExpressList) parcels.getAdapter().getItem(0)).getExpressName());
        assertFalse(again.findViewById(R.id.tv_no_list).isShown());

        // one waiting booking at a time
        Replies r = new Replies();
        // Booking a second address while one pickup is waiting is refused with this error rather
        // than queued.
        HomeModule.getInstance().expressEventAdd(r, addresses().get(1).getId());
        assertEquals("您已预约取件，请等待取件员上门", ((VolleyError) r.next().obj).getMessage());

        // 编辑 gives the parcel its delete, which takes it away; 完成 ends the edit
        Layouts.touch(again, again.findViewById(R.id.tv_delete));
        assertEquals("完成", Water.text(again, R.id.tv_delete));
        // Takes the delete of the last visible parcel row, which only shows while editing.
        Layouts.touch(again, parcels.getChildAt(parcels.getChildCount() - 1).findViewById(R.id.tv_express_delete));
        Ui.answer(true);
        Ui.awaitSaid("删除成功");
        // The same view toggles: a second touch leaves edit mode, and its text goes back to 编辑.
        Layouts.touch(again, again.findViewById(R.id.tv_delete));
        assertEquals("编辑", Water.text(again, R.id.tv_delete));
    }

    /** A row's edit opens the editor with that address; its delete takes the row away. */
    @Test
    public void editAndDeleteARow() {
        Session.newUser();
        ExpressService express = open();
        // With no address yet, tv_no_address leads to the address list, which is empty.
        Ui.tap(express, R.id.tv_no_address);
        ExpressSendAddressListActivity list = Ui.awaitStarted(express, ExpressSendAddressListActivity.class);
        Ui.tap(list, R.id.bt_add_address);
        ExpressModifyAddressActivity edit = Ui.awaitStarted(list, ExpressModifyAddressActivity.class);
        // the form scrolls: a finger reaches its last button, the delivery time
        Layouts.touch(edit, edit.findViewById(R.id.imbt_time));
        // Confirms the delivery-time pop with its preselected choice.
        Water.commitPop();
        assertEquals("收货时间不限", Water.text(edit, R.id.tv_workday));
        // Committing the empty form is refused with the consignee prompt, so nothing is saved. The
        // editor is then closed by hand.
        Ui.tap(edit, R.id.bt_address_commit);
        Ui.awaitSaid("请填写收货人");
        edit.finish();
        add(list, "王五");
        ListView rows = Water.rows(list, 1);
        rows.getChildAt(0).findViewById(R.id.tv_write).performClick();
        ExpressModifyAddressActivity change = Ui.awaitStarted(list, ExpressModifyAddressActivity.class);
        assertEquals("王五", Water.text(change, R.id.et_consignee));
        // Opening from a row's edit passes `modify` = 1; 0 is what `getIntExtra` returns when the
        // editor was opened for a new address.
        assertEquals(1, change.getIntent().getIntExtra("modify", 0));

        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        Ui.answer(true);
        Ui.awaitSaid("删除成功");
        // The list view may be rebuilt after the delete, so it is looked up again on each poll
        // until its adapter is empty.
        Replies.await(() -> list.findViewById(R.id.address_manage_listView) != null
                && ((ListView) list.findViewById(R.id.address_manage_listView)).getAdapter().getCount() == 0);
        // The delete also removed the address on the server side, not just the row.
        assertEquals(0, addresses().size());
    }

    /** A phone number typed with a space after it is a valid number: the address is saved, trimmed. */
    @Test
    public void aPhoneWithASpaceAfterItIsSaved() {
        Session.newUser();
        // Opens the address list directly, without the pickup screen in front of it.
        ExpressSendAddressListActivity list = Robolectric.buildActivity(ExpressSendAddressListActivity.class).setup().get();
        Ui.tap(list, R.id.bt_add_address);
        ExpressModifyAddressActivity edit = Ui.awaitStarted(list, ExpressModifyAddressActivity.class);
        ((TextView) edit.findViewById(R.id.et_consignee)).setText("王五");
        ((TextView) edit.findViewById(R.id.et_mobile)).setText("13912345678 ");
        ((TextView) edit.findViewById(R.id.et_detail_address)).setText("3单元");
        Ui.tap(edit, R.id.rl_province);
        // Accepts the province pop's default choice, so the form has a region.
        Water.commitPop();
        Ui.tap(edit, R.id.bt_address_commit);
        // The editor only finishes once the save succeeded, so the padded number passed
        // validation.
        Replies.await(edit::isFinishing);
        // The stored number has lost its trailing space: "13912345678 " became "13912345678".
        assertEquals("13912345678", addresses().get(0).getMobile());
    }
}
