/*
 * Builds the app's main three-tab screen, choosing each tab's fragment, label and icon from intent
 * extras or, when those are absent, from values saved in the "LOCATION" preferences. onCreate
 * closes any start screens still open and fills three parallel arrays with the tab choices. It
 * then builds the tab host from those arrays, picks the middle-tab badge images, starts an upgrade
 * check and asks for location and storage permissions. The public static position field is read on
 * each resume to select a tab. onStop writes intent-supplied flags back to the preferences, so a
 * later launch without extras gets the same layout.
 */
package com.elratro.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragmentActivity;
import com.elratro.common.base.mode.HomeModule;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.UpdateAppDialog;
import com.elratro.module.all.FragmentLocalLife;
import com.elratro.module.all.FragmentLocalLifeTest;
import com.elratro.module.focus.LifeListFragment;
import com.elratro.module.live.TVListFragment;
import com.elratro.module.manage.MyFragment;
import com.elratro.module.splash.LocationActivity;
import com.elratro.module.splash.LocationOtherActivity;
import com.elratro.module.splash.WelcomeActivity;
import com.elratro.module.water.FragmentWaterMr;
import com.elratro.module.water.FragmentWaterMrTest;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

/**
 * 
 * @Class Name MainActivity 
 * @Description 主界面
 *
 */
public class MainActivity extends BaseFragmentActivity implements TabHost.OnTabChangeListener {
	/**
	 * Points at the most recently created main screen; assigned in onCreate.
	 */
	public static MainActivity instance;
	public static final String MAIN_IS_FIRST_OPEN = "is_first_open";
	private PushAgent mPushAgent;

	private TextView text;
	private FragmentTabHost mTabHost;
	private RelativeLayout rl_one_background;
	private ImageView iv_tran_middle, iv_tran_bottom, iv_icon_ing_on, iv_icon_ing_off;
	// 定义数组来存放按钮图片
	private int mTabPic[] = new int[3];
	// 定义数组来存放Fragment界面
	private Class mFragmentArray[] = new Class[3];
	// Tab选项卡的文字
	private String mTextViewArray[] = new String[3];
	/**
	 * Defaults to "0" and is replaced only when the intent carries a non-empty "ifToShop" extra;
	 * onStop saves it under the "district" key.
	 */
	private String ifToShop = "0";
	private String ifToNear;
	private String ifToLife;
	private String ifToSb;
	/**
	 * Copies ifToShop only when extras arrive and otherwise stays empty, which is what lets onStop
	 * skip saving on launches without extras.
	 */
	private String location = "";
	/**
	 * Tab index applied on the next onResume, starting at the middle tab; onResume then sets it to
	 * -1 so later resumes keep the user's tab unless a new index is stored first.
	 */
	public static int position = 1;
	/**
	 * Request codes that let onRequestPermissionsResult tell the location request (0) from the
	 * storage request (1).
	 */
	public static final int REQUEST_CODE = 0;
	public static final int REQUEST_CODE_TWO = 1;
	private SharedPreferences sp;

	public MainActivity() {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		instance = this;
		// The start screens under this one close; one never opened is skipped
		if (WelcomeActivity.instance != null) {
			WelcomeActivity.instance.finish();
		}
		if (LocationActivity.instance != null) {
			LocationActivity.instance.finish();
		}
		if (LocationOtherActivity.instance != null) {
			LocationOtherActivity.instance.finish();
		}
		setContentView(R.layout.activity_main);
		// Extras are taken only when ifToShop is non-empty; the other three are copied as they are
		// and may be null.
		if (getIntent().getStringExtra("ifToShop") != null && getIntent().getStringExtra("ifToShop").length() > 0) {
			ifToShop = getIntent().getStringExtra("ifToShop");
			ifToNear = getIntent().getStringExtra("ifToNear");
			ifToLife = getIntent().getStringExtra("ifToLife");
			ifToSb = getIntent().getStringExtra("ifToSb");
			location = ifToShop;
		}

		sp = getSharedPreferences("LOCATION", Activity.MODE_PRIVATE);
		// The test flag overrides every other flag and swaps in the Test variants of the first two
		// fragments.
		if ("1".equals(getIntent().getStringExtra("ifTest"))) {
			mTextViewArray = new String[] { "闪讯", "惠民送", "我的" };
			mTabPic = new int[] { R.drawable.tab_shake_city, R.drawable.tab_family, R.drawable.tab_my };
			mFragmentArray = new Class[] {  FragmentLocalLifeTest.class, FragmentWaterMrTest.class, MyFragment.class };
		} else {
			// Intent flags decide the layout only when ifToLife is non-empty. ifToLife "1" puts
			// FragmentLocalLife first, otherwise LifeListFragment; ifToNear "1" puts
			// FragmentWaterMr in the middle, otherwise TVListFragment. For example, ifToLife "1"
			// with ifToNear "0" gives FragmentLocalLife, TVListFragment, MyFragment.
			if (ifToLife != null && ifToLife.length() > 0) {
				if ("1".equals(ifToLife)) {
					if ("1".equals(ifToNear)) {
						try {
							mTextViewArray = new String[] { "闪讯", "惠民送", "我的" };
							mTabPic = new int[] { R.drawable.tab_shake_city, R.drawable.tab_family, R.drawable.tab_my };
							mFragmentArray = new Class[] { FragmentLocalLife.class, FragmentWaterMr.class, MyFragment.class };
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							mTextViewArray = new String[] { "闪讯", "趣播吧", "我的" };
							mTabPic = new int[] { R.drawable.tab_shake_city, R.drawable.tab_family, R.drawable.tab_my };
							mFragmentArray = new Class[] { FragmentLocalLife.class, TVListFragment.class, MyFragment.class };
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if ("1".equals(ifToNear)) {
						try {
							mTextViewArray = new String[] { "看报", "惠民送", "我的" };
							mTabPic = new int[] { R.drawable.tab_home_flavor, R.drawable.tab_family, R.drawable.tab_my };
							mFragmentArray = new Class[] { LifeListFragment.class, FragmentWaterMr.class, MyFragment.class };
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							mTextViewArray = new String[] { "看报", "趣播吧", "我的" };
							mTabPic = new int[] { R.drawable.tab_home_flavor, R.drawable.tab_family, R.drawable.tab_my };
							mFragmentArray = new Class[] { LifeListFragment.class, TVListFragment.class, MyFragment.class };
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// Falls back to saved flags with "" as the default, so a first launch with no
				// saved keys gets LifeListFragment and TVListFragment.
				if ("1".equals(sp.getString("ifToLife", ""))) {
					if ("1".equals(sp.getString("ifToNear", ""))) {
						try {
							mTextViewArray = new String[] { "闪讯", "惠民送", "我的" };
							mTabPic = new int[] { R.drawable.tab_shake_city, R.drawable.tab_family, R.drawable.tab_my };
							mFragmentArray = new Class[] { FragmentLocalLife.class, FragmentWaterMr.class, MyFragment.class };
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							mTextViewArray = new String[] { "闪讯", "趣播吧", "我的" };
							mTabPic = new int[] { R.drawable.tab_shake_city, R.drawable.tab_family, R.drawable.tab_my };
							mFragmentArray = new Class[] { FragmentLocalLife.class, TVListFragment.class, MyFragment.class };
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if ("1".equals(sp.getString("ifToNear", ""))) {
						try {
							mTextViewArray = new String[] { "看报", "惠民送", "我的" };
							mTabPic = new int[] { R.drawable.tab_home_flavor, R.drawable.tab_family, R.drawable.tab_my };
							mFragmentArray = new Class[] { LifeListFragment.class, FragmentWaterMr.class, MyFragment.class };
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							mTextViewArray = new String[] { "看报", "趣播吧", "我的" };
							mTabPic = new int[] { R.drawable.tab_home_flavor, R.drawable.tab_family, R.drawable.tab_my };
							mFragmentArray = new Class[] { LifeListFragment.class, TVListFragment.class, MyFragment.class };
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Tapping the bottom overlay image hides the whole overlay layout.
		rl_one_background = (RelativeLayout) findViewById(R.id.rl_one_background);
		iv_tran_middle = (ImageView) findViewById(R.id.iv_tran_middle);
		iv_tran_bottom = (ImageView) findViewById(R.id.iv_tran_bottom);
		iv_tran_bottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_one_background.setVisibility(View.GONE);
			}
		});
		// Must run after the arrays above are filled, because it builds one tab from each index of
		// them.
		initFragmentTabHost();

		iv_icon_ing_on = (ImageView) findViewById(R.id.iv_icon_ing_on);
		iv_icon_ing_off = (ImageView) findViewById(R.id.iv_icon_ing_off);
		// Badge images: an ifToNear of "0" selects the sl images; any other value, including a
		// missing saved flag ("" from the preferences), selects the ing images. Test mode always
		// uses the ing images.
		if ("1".equals(getIntent().getStringExtra("ifTest"))) {
			iv_icon_ing_on.setImageResource(R.drawable.icon_ing_on);
			iv_icon_ing_off.setImageResource(R.drawable.icon_ing_off);
		} else {
			if (ifToNear != null && ifToNear.length() > 0) {
				if ("0".equals(ifToNear)) {
					iv_icon_ing_on.setImageResource(R.drawable.iv_icon_sl_on);
					iv_icon_ing_off.setImageResource(R.drawable.iv_icon_sl_off);
				} else {
					iv_icon_ing_on.setImageResource(R.drawable.icon_ing_on);
					iv_icon_ing_off.setImageResource(R.drawable.icon_ing_off);
				}
			} else {
				if ("0".equals(sp.getString("ifToNear", ""))) {
					iv_icon_ing_on.setImageResource(R.drawable.iv_icon_sl_on);
					iv_icon_ing_off.setImageResource(R.drawable.iv_icon_sl_off);
				} else {
					iv_icon_ing_on.setImageResource(R.drawable.icon_ing_on);
					iv_icon_ing_off.setImageResource(R.drawable.icon_ing_off);
				}
			}
		}
		// Starts the upgrade request. The location prompt below is shown only while App holds no
		// address.
		checkVersion();
		if (App.getInstance().getmAdress() == null || "".equals(App.getInstance().getmAdress())) {
			checkLocation();
		}
		checkReadAndWrite();
		// Stores the screen size in App for other code to read.
		App.getInstance().setDisplayWidth(getWindowManager().getDefaultDisplay().getWidth());
		App.getInstance().setDisplayHeight(getWindowManager().getDefaultDisplay().getHeight());
	}

	private void checkReadAndWrite() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// The permission is requested whether or not a rationale should be shown
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_TWO);

			} else {

				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_TWO);

			}
		}
	}

	private void checkLocation() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			// The permission is requested whether or not a rationale should be shown
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE);

			} else {

				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE);

			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_TWO: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			}
			return;
		}
		case REQUEST_CODE: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			}
			return;
		}
		}
	}

	/**
	 * 初始化组件
	 */
	private void initFragmentTabHost() {
		// The host swaps each tab's fragment into the realtabcontent container, instantiating it
		// from the class given to addTab.
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);
		int count = mFragmentArray.length;
		for (int i = 0; i < count; i++) {
			// Each tab's tag is its label, so the three labels must be distinct; checkItem and
			// onTabChanged find tabs by label.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextViewArray[i]).setIndicator(getIndicatorView(mTabPic[i], mTextViewArray[i]));
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
		}
		try {
			// Opens the middle tab first. The listener is attached only afterwards, so this
			// initial selection does not reach onTabChanged.
			mTabHost.setCurrentTabByTag(mTextViewArray[1]);
			mTabHost.setOnTabChangedListener(MainActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the installed package info and sends its versionCode with the upgrade request; an
	 * exception while reading it is printed and no request is sent.
	 */
	private void checkVersion() {
		String pkName = this.getPackageName();
		try {
			String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
			HomeModule.getInstance().upgrade(new ResultHandler(0), versionCode, 1, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the update dialog only when "update" is exactly "Yes"; optString turns missing log,
	 * path or version fields into empty strings.
	 */
	protected void successHandle(Object json, int netNum) {
		JSONObject data = (JSONObject) json;
		if (data.optString("update").equals("Yes")) {
			String logString = data.optString("update_log");
			String path = data.optString("path");
			String version = data.optString("versionName");
			UpdateAppDialog dialog = new UpdateAppDialog(MainActivity.this, logString, path, version);
			dialog.show();
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// After the base handling, the failure object is cast to VolleyError for checkError, so
		// callers must pass that type.
		VolleyError error = (VolleyError) obj;
		checkError(error);
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getIndicatorView(int id, String name) {
		// Inflated without a parent; the icon is set as the image's background, and the text field
		// is overwritten on each call, ending with the last tab's label.
		View view = getLayoutInflater().inflate(R.layout.tab_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.tab_image);
		image.setBackgroundResource(id);
		text = (TextView) view.findViewById(R.id.tab_text);
		text.setText(name);
		return view;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * pos indexes the label array, e.g. 2 selects the MyFragment tab. An index outside 0–2 throws
	 * inside the try, and the error is printed while the current tab stays.
	 */
	public void checkItem(int pos) {
		try {
			mTabHost.setCurrentTabByTag(mTextViewArray[pos]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies a pending tab index once and then clears it, so resuming without a new index
		// keeps the tab the user chose.
		if (position > -1) {
			checkItem(position);
			position = -1;
		}
	}

	@Override
	protected void back() {
		// Closes every activity tracked by App before exiting.
		App.getInstance().finishAllActivity();
		exit();
	}

	@Override
	public void onTabChanged(String tabId) {
		// The "on" badge shows only while the middle tab is selected; any other tab shows the
		// "off" badge.
		if (tabId.equals(mTextViewArray[1])) {
			iv_icon_ing_on.setVisibility(iv_icon_ing_on.VISIBLE);
			iv_icon_ing_off.setVisibility(iv_icon_ing_off.GONE);

		} else {
			iv_icon_ing_on.setVisibility(iv_icon_ing_on.GONE);
			iv_icon_ing_off.setVisibility(iv_icon_ing_off.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves only when the activity was opened with extras, so a launch that read its flags
		// from the preferences leaves them as they are. ifToShop goes under "district", and the
		// other three values may be null.
		if (location != null && location.length() > 0) {
			SharedPreferences.Editor ed = sp.edit();// 获取编辑器
			ed.putString("district", ifToShop);
			ed.putString("ifToNear", ifToNear);
			ed.putString("ifToLife", ifToLife);
			ed.putString("ifToSb", ifToSb);
			// commit writes synchronously, so the flags are stored before onStop returns.
			ed.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the Alibc trade SDK along with the activity.
		AlibcTradeSDK.destory();

	}

}
