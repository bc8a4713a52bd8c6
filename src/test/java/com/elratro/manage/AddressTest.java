/*
 * Tests drive the delivery address list (MyAddressActivity) and its form (ModifyAddressActivity)
 * for a user created fresh before each test. The add helper taps the list's add button, takes the
 * for-result Intent from the shadow, fills and saves the form with the first area in the picker,
 * then hands RESULT_OK back to the list screen itself. The tests then act on the rows (default,
 * delete, edit-mode delete, picking for an order) and in some cases read the backend directly
 * through HomeModule with a Replies handler, taking its next message.
 */
package com.elratro.manage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.module.manage.myaddress.ModifyAddressActivity;
import com.elratro.module.manage.myaddress.MyAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery addresses of the my tab, added, made default, deleted and picked. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void logIn() {
        // A new user per test means the list counts below include only the addresses that test
        // added.
        Session.newUser();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.address_manage_listView);
    }

    /** Opens the add form from the list, fills it, picks the first area and saves it. */
    private static void add(MyAddressActivity screen, String name, String mobile, String detail) {
        Ui.tap(screen, R.id.bt_add_address);
        // The form is started for a result, so its Intent comes from the for-result queue, not
        // getNextStartedActivity.
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        ModifyAddressActivity modify = Robolectric.buildActivity(ModifyAddressActivity.class, form).setup().get();
        fill(modify, name, mobile, detail);
        Ui.tap(modify, R.id.rl_province);
        // The area picker is a popup that appears asynchronously; the test waits until the latest
        // one is showing.
        Replies.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without scrolling keeps the first area, which the first test reads back as
        // 山东省临沂市兰山区金雀山街道.
        pop.getContentView().findViewById(R.id.tv_commit).performClick();
        Ui.tap(modify, R.id.bt_address_commit);
        Replies.await(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // The form was never really started by the list, so the test delivers its result with the
        // same Intent to let the list react to the save.
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, null);
    }

    private static void fill(Activity modify, String name, String mobile, String detail) {
        ((EditText) modify.findViewById(R.id.et_consignee)).setText(name);
        ((EditText) modify.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) modify.findViewById(R.id.et_detail_address)).setText(detail);
    }

    @Test
    public void addTwoMakeOneDefaultDeleteTheOther() {
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        add(screen, "张三", "13900000001", "1号楼");
        add(screen, "李四", "13900000002", "2号楼");
        ListView list = list(screen);
        Replies.await(() -> list.getAdapter().getCount() == 2);
        // Rows keep the order of adding, so position 1 is the second address, 李四.
        MyAddressBean second = (MyAddressBean) list.getAdapter().getItem(1);
        assertEquals("李四", second.getName());
        // The content is the area chosen in the picker, not the detail text typed in the form.
        assertEquals("山东省临沂市兰山区金雀山街道", second.getContent());

        // the second one becomes the default: the screen says so and closes
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_default).performClick();
        Ui.answer(true);
        Ui.awaitToast("设置默认地址成功");
        // Setting a default closes the list screen, which is why a new one is built below.
        assertTrue(screen.isFinishing());

        // the other one is deleted from its row
        MyAddressActivity again = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView list2 = list(again);
        Replies.await(() -> list2.getAdapter().getCount() == 2);
        // The first row is 张三, so 李四 is the one left.
        list2.getChildAt(0).findViewById(R.id.delete).performClick();
        Ui.answer(true);
        Replies.await(() -> list2.getAdapter().getCount() == 1);
        assertEquals("李四", ((MyAddressBean) list2.getAdapter().getItem(0)).getName());

        // the default one is what the backend keeps as default
        Replies replies = new Replies();
        HomeModule.getInstance().getAddressList(replies, null, "0");
        // The reply's obj holds the list of addresses; the cast is unchecked.
        List<MyAddressBean> kept = (List<MyAddressBean>) replies.next().obj;
        assertEquals(1, kept.size());
        // The one address left has the id of the bean read before the default was set.
        assertEquals(second.getId(), kept.get(0).getId());
    }

    @Test
    public void editModeDeletesTheSelectedAndAnOrderPicksARow() {
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        add(screen, "王五", "13900000003", "3号楼");
        add(screen, "赵六", "13900000004", "4号楼");
        ListView list = list(screen);
        Replies.await(() -> list.getAdapter().getCount() == 2);
        // The first tap turns on edit mode, the touch selects row 0 (王五), and the second tap
        // deletes the selection after the dialog is answered.
        Ui.tap(screen, R.id.tv_title_right);
        Layouts.touch(screen, list.getChildAt(0));
        Ui.tap(screen, R.id.tv_title_right);
        Ui.answer(true);
        Ui.awaitToast("删除成功");
        // The toast comes after the delete reply, so the count is already 1 with no further wait.
        assertEquals(1, list.getAdapter().getCount());

        // an order screen opens the list with from 1 and gets the tapped row back
        Intent pick = new Intent().putExtra("from", 1).putExtra("mid", "1");
        MyAddressActivity picker = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        ListView rows = list(picker);
        Replies.await(() -> rows.getAdapter().getCount() == 1);
        // a finger on the row picks it (its swipe-to-delete button lies under it)
        Layouts.touch(picker, rows.getChildAt(0));
        assertTrue(picker.isFinishing());
        // The result carries an AddressBean, not the MyAddressBean the list holds, under
        // "address", with status 1; 赵六 is the only row left.
        AddressBean chosen = (AddressBean) shadowOf(picker).getResultIntent().getSerializableExtra("address");
        assertEquals("赵六", chosen.getName());
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("status", 0));
    }

    @Test
    public void theFormChecksItsFiveFieldsInOrder() {
        ModifyAddressActivity modify = Robolectric.buildActivity(ModifyAddressActivity.class,
                new Intent().putExtra("modify", 0)).setup().get();
        // Each case fills the fields before its failing one with valid values, so the checks run
        // in order: empty consignee, a blank mobile, a 10-digit mobile, then no area picked.
        String[][] cases = {
                {"", "13900000001", "1号楼", "请填写收货人"},
                {"张三", " ", "1号楼", "请填写手机号码"},
                {"张三", "1390000000", "1号楼", "手机号码格式不正确"},
                {"张三", "13900000001", "1号楼", "请选择区/街道"},
        };
        for (String[] c : cases) {
            fill(modify, c[0], c[1], c[2]);
            Ui.tap(modify, R.id.bt_address_commit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // the default toggle shows one state at a time; a finger switches it
        View on = modify.findViewById(R.id.imbt_select);
        View off = modify.findViewById(R.id.imbt_default);
        assertTrue(off.isShown() && !on.isShown());
        Layouts.touch(modify, off);
        assertTrue(on.isShown() && !off.isShown());
        // with an area picked, an empty detail is the last check
        fill(modify, "张三", "13900000001", "");
        ((EditText) modify.findViewById(R.id.tv_province)).setText("山东省临沂市兰山区金雀山街道");
        Ui.tap(modify, R.id.bt_address_commit);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the form open and saves nothing.
        assertTrue(!modify.isFinishing());
    }

    @Test
    public void aFailedDefaultSaysItFailed() {
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        add(screen, "孙七", "13900000005", "5号楼");
        ListView list = list(screen);
        Replies.await(() -> list.getAdapter().getCount() == 1);
        // the address goes away elsewhere while the list still shows it
        Replies replies = new Replies();
        // Deleting through the backend leaves the row on screen with an id the backend no longer
        // has; what 1 is checked for that delete reply.
        HomeModule.getInstance().getAddressDel(replies, ((MyAddressBean) list.getAdapter().getItem(0)).getId());
        assertEquals(1, replies.next().what);
        list.getChildAt(0).findViewById(R.id.tv_default).performClick();
        Ui.answer(true);
        Ui.awaitShown("设置默认地址失败");
        // A failed default keeps the list open, unlike the successful one in the first test.
        assertTrue(!screen.isFinishing());
    }
}
