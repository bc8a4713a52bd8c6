/*
 * Robolectric tests of profile editing on UserInforActivity and of logout. Before each test a new
 * user is logged in. profile() opens the screen with empty region extras, the same way the avatar
 * on the 我的 tab does for such a user. forResult drives each picker screen for real: it takes the
 * pending for-result start, builds that screen from its intent, lets a lambda act on it, requires
 * the screen to finish, and hands its result code and intent back to the caller. Saved edits are
 * checked by reading the profile back from the server through HomeModule.getuserinfo1.
 */
package com.elratro.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.manage.AddressActivity;
import com.elratro.module.manage.SelectRegionalActivity;
import com.elratro.module.manage.SexCheckActivity;
import com.elratro.module.manage.UserInforActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's profile (nickname, sex, region) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void logIn() {
        Session.newUser();
    }

    /** The profile as the my tab's avatar opens it for a user with no region yet. */
    private static UserInforActivity profile() {
        // All three region extras are empty strings, which is what a user with no region yet is
        // given.
        Intent start = new Intent().putExtra("province", "").putExtra("city", "").putExtra("county", "");
        return Robolectric.buildActivity(UserInforActivity.class, start).setup().get();
    }

    /** Runs the screen a tap started for a result, lets pick act on it, and hands its result back. */
    private static <T extends Activity> void forResult(Activity from, Class<T> type, java.util.function.Consumer<T> pick) {
        // Takes and removes the most recent for-result start. If the tap started nothing, the next
        // line fails with a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        pick.accept(screen);
        // The picker must close itself. Otherwise the result handed back would not be the one it
        // settled on.
        assertTrue(screen.isFinishing());
        // Delivers the picker's result to the caller's onActivityResult under the request code of
        // that start.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks the region in the given row of the region list. */
    private static void region(SelectRegionalActivity list, int row) {
        ListView rows = (ListView) list.findViewById(R.id.select_regional_list);
        // The rows load from the server, so this waits until the wanted row exists before clicking
        // it.
        Replies.await(() -> rows.getAdapter().getCount() > row);
        shadowOf(rows).performItemClick(row);
    }

    /** Picks the first province, then the first city and district listed under it. */
    private static void firstRegions(AddressActivity regions) {
        // The three levels go in order, because a level cannot be opened before the one above it
        // is chosen.
        for (int level : new int[] {R.id.select_address1, R.id.select_address2, R.id.select_address3}) {
            Layouts.touch(regions, regions.findViewById(level));
            // Row 0 is chosen at each level, so the result is the first province, then its first
            // city, then that city's first district.
            forResult(regions, SelectRegionalActivity.class, list -> region(list, 0));
        }
    }

    @Test
    public void setsNicknameSexAndRegionOnTheServer() throws Exception {
        UserInforActivity screen = profile();
        ((EditText) screen.findViewById(R.id.et_nickname)).setText("新名字");
        Ui.tap(screen, R.id.iv_check_sex);
        // Opens the sex picker and chooses the man entry.
        forResult(screen, SexCheckActivity.class, sex -> Ui.tap(sex, R.id.user_chexk_man_layout));
        Ui.tap(screen, R.id.address_select);
        forResult(screen, AddressActivity.class, regions -> {
            firstRegions(regions);
            // Confirms the chosen region, which finishes the address screen with the region as its
            // result.
            Ui.tap(regions, R.id.tv_title_right);
        });
        // The first entries at each level make the region shown, joined by spaces.
        assertEquals("山东省 临沂市 兰山区", ((TextView) screen.findViewById(R.id.iv_place)).getText().toString());

        Ui.tap(screen, R.id.tv_title_right);
        // Closing is awaited, so the save reply has come in before the server is read back.
        Replies.await(screen::isFinishing);
        Replies replies = new Replies();
        HomeModule.getInstance().getuserinfo1(replies, null);
        JSONObject me = new JSONObject(replies.next().obj.toString());
        assertEquals("新名字", me.getString("nickName"));
        // The man choice reaches the server as sex "1".
        assertEquals("1", me.getString("sex"));
        // The district is stored on the server under its region id, and the local user store keeps
        // its name.
        assertEquals("371302", me.getString("countryId"));
        assertEquals("兰山区", new UserPrivacyModule(null).Load().getCountry());
    }

    /** A user who never set a sex saves the profile and the sex stays unset. */
    @Test
    public void anUnsetSexStaysUnset() throws Exception {
        UserInforActivity screen = profile();
        // With no sex set, the sex field shows an empty string.
        assertEquals("", ((TextView) screen.findViewById(R.id.iv_user_sex)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_nickname)).setText("新名字");
        Ui.tap(screen, R.id.tv_title_right);
        Replies.await(screen::isFinishing);
        Replies replies = new Replies();
        HomeModule.getInstance().getuserinfo1(replies, null);
        // Saving without choosing a sex sends "0", not a made-up value.
        assertEquals("0", new JSONObject(replies.next().obj.toString()).getString("sex"));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        UserInforActivity screen = profile();
        ((EditText) screen.findViewById(R.id.et_nickname)).setText("  ");
        Ui.tap(screen, R.id.tv_title_right);
        // A nickname made only of spaces counts as empty, so the save is refused with this
        // message.
        Ui.awaitShown("昵称不能为空");
        // The screen stays open, so the user can correct the nickname.
        assertTrue(!screen.isFinishing());
    }

    /** A chosen avatar that fails to upload says so and closes the waiting dialog. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is no picture does not decode
    public void anAvatarThatFailsToUploadSaysSo() throws Exception {
        // Tapping the avatar opens a dialog. Its album entry starts a picker for a result.
        UserInforActivity screen = profile();
        Ui.tap(screen, R.id.rl_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_album).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Hands back a content image URI as the album's pick. The screen reacts by starting a crop
        // for a result.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop writes to the URI given in EXTRA_OUTPUT.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Puts non-image bytes at the file the output URI names. Removing the "/photos/" prefix of
        // the URI path gives that file's path under external storage.
        Files.write(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/photos/".length())).toPath(),
                "no picture".getBytes("UTF-8"));
        // The crop result carries no data intent. The screen relies on the output file alone.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        Ui.tap(screen, R.id.tv_title_right);
        // Saving tries to upload the bad picture and reports 上传失败.
        Ui.awaitSaid("上传失败");
        // Every loading dialog shown along the way must be closed by the time of the failure, not
        // left waiting.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d.findViewById(R.id.tv_dlg_loading) == null || !d.isShowing());
        }
    }

    @Test
    public void aLevelNeedsTheOneAbove() {
        // A fresh address screen with nothing chosen.
        AddressActivity regions = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Ui.tap(regions, R.id.select_address2);
        // The city level without a province is refused with a message rather than opened.
        assertEquals("请选择省份", Ui.shown());
        Ui.tap(regions, R.id.select_address3);
        assertEquals("请选择城市", Ui.shown());
        // Neither refused tap started a picker.
        assertEquals(null, shadowOf(regions).getNextStartedActivity());
    }

    @Test
    public void anotherProvinceClearsTheCityAndDistrictOfTheOldOne() {
        AddressActivity regions = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Chooses 山东省, 临沂市 and 兰山区 first, then changes the province.
        firstRegions(regions);
        // then 北京市, the second province listed
        Layouts.touch(regions, regions.findViewById(R.id.select_address1));
        forResult(regions, SelectRegionalActivity.class, list -> region(list, 1));
        assertEquals("北京市", ((TextView) regions.findViewById(R.id.select_address1)).getText().toString());
        // The city chosen under the old province is cleared from its field.
        assertEquals("", ((TextView) regions.findViewById(R.id.select_address2)).getText().toString());
        Ui.tap(regions, R.id.tv_title_right);
        RegionBean city = (RegionBean) shadowOf(regions).getResultIntent().getSerializableExtra("city");
        // The result still carries a city bean, since calling it here would throw on null. Its
        // name is null, so the old city is not passed on.
        assertEquals(null, city.getRegionName());
    }

    @Test
    public void logoutEndsTheSession() {
        // The token is read before logout, because logout clears it.
        String token = App.getInstance().getToken();
        UserInforActivity screen = profile();
        Ui.tap(screen, R.id.btn_logout);
        // Logout closes the profile at once and sends the user to the login and register screen.
        assertTrue(screen.isFinishing());
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored token becomes an empty string.
        assertEquals("", App.getInstance().getToken());
        Replies.await(() -> {
            try {
                // Waits until the server's reply to a profile request made with the old token
                // contains 20002. The checked exception is wrapped because the condition lambda
                // cannot throw it.
                return Session.read(NetworkConstants.API_URL + "user/getuserinfo?token=" + token).contains("20002");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
