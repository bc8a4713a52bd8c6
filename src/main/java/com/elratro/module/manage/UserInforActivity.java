/*
 * Lets the signed-in user edit their avatar, nickname, sex and region, and log out. Values start
 * from UserPrivacyModule.Load() in initData. They change through results from SelectPhotoDialog,
 * SexCheckActivity and AddressActivity that arrive in onActivityResult. A save runs in order:
 * rightClick fetches a token, successHandle(GETTOKEN) passes it to submitUpdate, submitUpdate
 * uploads the photo or skips straight to handler, handler sends updateUserInformation, and
 * successHandle(UPDATE) stores the reply and finishes. headPic, nowNickName and the three
 * RegionBean fields are shared across these steps, so submitUpdate must set nowNickName before
 * handler reads it.
 */
package com.elratro.module.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.BitmapUtils;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.UserModule;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.RegionBean;
import com.android.volley.VolleyError;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.utils.Util;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.dialog.SelectPhotoDialog;
import com.elratro.common.widgets.view.AvatarView;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.json.JSONObject;

public class UserInforActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes handed to ResultHandler or startActivityForResult and matched again in
	 * successHandle and onActivityResult. UPLOAD_FAILED is a handler message code, and handler
	 * treats any other what, including 0, as the go-ahead to send the profile update.
	 */
	public static final int LOGOUT = 1;
	public static final int UPDATE = 2;
	public static final int SEXCHECK = 3;
	public static final int SELECTCITY = 4;
	public static final int USER = 5;
	
	public static final int PERSONAL_COMMUNITY = 6;

	public static final int GETTOKEN = 7;

	public static final int UPLOAD_FAILED = 8;

	/**
	 * Computed once when the class loads, then handed to SelectPhotoDialog through
	 * setFile_savepath each time the photo dialog opens.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/hongbao/Portrait/";
	private AvatarView ivAvatar;
	private EditText nickName;
	private TextView account;
	private Button logout;
	/**
	 * Set only in onUploadComplete. When no new photo was picked it stays "", and that empty value
	 * is what handler sends as the head picture.
	 */
	private String headPic = "";
	private String imgPic = "";
	private UserPrivacyModule module;
	private UserPrivacy userPrivacy;
	private String oldNickName;
	private String nowNickName;
	private RelativeLayout rl_myinfor_account;

	private SelectPhotoDialog dialog;

	private Bitmap protraitBitmap;
	private RelativeLayout addresSelect;
	/**
	 * These start from stored data and are replaced by AddressActivity results. Note that nation
	 * carries the stored province name and id, and country carries the stored country fields.
	 */
	private RegionBean nation = new RegionBean();
	private RegionBean city = new RegionBean();
	private RegionBean country = new RegionBean();

	/**
	 * Filled from a second Load() in initData and passed on to CommunityActivity.
	 */
	String uid = "";
	private boolean isUpdateAvatar = false;

	private RelativeLayout iv_check_sex;
	private TextView iv_user_sex;
	private TextView iv_place;
	private Button btn_logout_tianmao;
	LinearLayout ll_personal_community;
	private RelativeLayout fragment_my_community;
	private String province;
	private String citys;
	private String strict;

	/**
	 * Upload callbacks for the App.wantuService.upload call in submitUpdate. Only completion and
	 * failure do anything.
	 */
	UploadListener listener = new UploadListener() {
		public void onUploading(UploadTask task) {
		}

		public void onUploadFailed(UploadTask task, FailReason failReson) {
			handler.sendEmptyMessage(UPLOAD_FAILED);
		}

		// These may be called off the main thread, so the profile request and the failure notice
		// are posted through handler rather than sent here.
		public void onUploadComplete(UploadTask task) {
			// An empty result URL posts no message, so no profile request follows.
			headPic = task.getResult().url;

			if (!TextUtils.isEmpty(headPic)) {
				handler.sendEmptyMessage(0);
			}
		}

		public void onUploadCancelled(UploadTask task) {
		}
	};
	/**
	 * Created during field initialisation of the activity, so it is bound to the main thread's
	 * looper and handleMessage runs there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A failed avatar upload closes the waiting dialog and sends no profile request.
			if (msg.what == UPLOAD_FAILED) {
				ProgressDialogUtil.dismiss(UserInforActivity.this);
				showText("上传失败");
				return;
			}
			// Turns the displayed label back into the server code. For example, "女" becomes "2",
			// and an empty label, which initData leaves for code "0", becomes "0".
			String sex = iv_user_sex.getText().toString();
			if ("男".equals(sex)) {
				sex = "1";
			} else if ("女".equals(sex)) {
				sex = "2";
			} else {
				sex = "0";
			}
			HomeModule.getInstance().updateUserInformation(
					new ResultHandler(UPDATE), nowNickName, headPic, sex, city,
					country, nation);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_userinfor);
		setTitleNames("", "设置", "完成");
		setTitleImg(0, "信息设置", 0);

		initView();
		initData();

		// Automatic activity duration tracking is turned off, so page timing comes only from the
		// onPageStart and onPageEnd calls in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
				"YOUR_UMENG_APPKEY", "Umeng", MobclickAgent.EScenarioType.E_UM_NORMAL));
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the package name as the page name, matching onPageStart in onResume.
		MobclickAgent.onPageEnd(App.getInstance().getPackageName());
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (the method returns true) and never reaches super, so the default
		// finish does not happen and Hook's dialog decides instead.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Hook();
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	private void Hook() {
		// Three choices: the positive button ends the whole process, the neutral button only
		// finishes this activity, and the negative button just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("退出应用", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Analytics is told about the kill before killProcess, while the process is still
				// running.
				MobclickAgent.onKillProcess(UserInforActivity.this);
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		});
		builder.setNeutralButton("后退一下",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
		builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(App.getInstance().getPackageName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void rightClick() {
		// A save starts here. A token is fetched first because the avatar upload in submitUpdate
		// needs it, and the reply arrives in successHandle under GETTOKEN.
		HomeModule.getInstance().getToken(new ResultHandler(GETTOKEN));
	}

	private void initView() {
		fragment_my_community = ((RelativeLayout) findViewById(R.id.fragment_my_community));
		fragment_my_community.setOnClickListener(this);
		iv_check_sex = (RelativeLayout) findViewById(R.id.iv_check_sex);
		iv_check_sex.setOnClickListener(this);
		iv_user_sex = (TextView) findViewById(R.id.iv_user_sex);
		iv_place = (TextView) findViewById(R.id.iv_place);
		ll_personal_community = ((LinearLayout) findViewById(R.id.ll_personal_community));
		rl_myinfor_account = (RelativeLayout) findViewById(R.id.rl_myinfor_account);
		rl_myinfor_account.setOnClickListener(this);
		ivAvatar = (AvatarView) findViewById(R.id.iv_avatar);
		ivAvatar.setIsCircle(false);
		ivAvatar.setRoundRect(5);
		nickName = (EditText) findViewById(R.id.et_nickname);
		account = (TextView) findViewById(R.id.tv_account);
		logout = (Button) findViewById(R.id.btn_logout);
		btn_logout_tianmao = (Button) findViewById(R.id.btn_logout_tianmao);

		// One dialog lives as long as the activity, because onActivityResult, showNewPhoto and
		// submitUpdate later read its original URI, photo bitmap and photo path.
		dialog = new SelectPhotoDialog(this);
		addresSelect = (RelativeLayout) findViewById(R.id.address_select);

		findViewById(R.id.rl_avatar).setOnClickListener(this);
	}

	private void initData() {
		// The Handler is created on the main thread, since initData runs from onCreate.
		module = new UserPrivacyModule(new Handler());
		userPrivacy = module.Load();

		imgPic = userPrivacy.getPortrait();

		ImageLoader.getInstance().displayImage(imgPic,
				ivAvatar, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
		nickName.setText(userPrivacy.getNickName());
		oldNickName = nickName.getText().toString().trim();
		nickName.setSelection(nickName.getText().length());
		String mobile = userPrivacy.getAccountId();

		account.setText(mobile);
		logout.setVisibility(View.VISIBLE);
		logout.setOnClickListener(this);
		btn_logout_tianmao.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);

		nation.setRegionName(userPrivacy.getProvince());
		nation.setRegionId(userPrivacy.getProvinceId());
		city.setRegionName(userPrivacy.getCity());
		city.setRegionId(userPrivacy.getCityId());
		country.setRegionName(userPrivacy.getCountry());
		country.setRegionId(userPrivacy.getCountryId());

		// "1" is shown as "男" and "2" as "女"; any other code, such as "0", leaves the label empty.
		if (userPrivacy.getSex().equals("1")) {
			iv_user_sex.setText("男");
		} else if (userPrivacy.getSex().equals("2")) {
			iv_user_sex.setText("女");
		}

		// The place label comes from intent extras, not from stored data. A missing or literal
		// "null" province leaves it empty; otherwise the three extras are joined with single
		// spaces.
		if(getIntent().getStringExtra("province")==null|| "null".equals(getIntent().getStringExtra("province"))){
			iv_place.setText("");
		}else {
			iv_place.setText(getIntent().getStringExtra("province")+" "+
					 getIntent().getStringExtra("city")+" "+getIntent().getStringExtra("county"));
		}
		UserPrivacyModule privacy = new UserPrivacyModule(new Handler());
		String id = privacy.Load().getId();
		uid = id;

	}

	@Override
	protected void leftClick() {
		super.leftClick();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Order on logout: first the server logout, then module.execute(UserPrivacyModule.LOGOUT),
		// then deauthorising any third-party login, and finally Alibaba logout and a jump to the
		// login screen.
		case R.id.btn_logout:
			MobclickAgent.onProfileSignOff();
			// successHandle takes no action for LOGOUT, and a failure reaches faieldHandle like
			// any other request.
			UserModule.getInstance().logout(new ResultHandler(LOGOUT));

			// Type "1" skips third-party deauthorisation. Any other value goes to oauthLogout, and
			// exceptions it throws, such as NumberFormatException for a non-numeric type, are
			// caught and printed.
			String type = userPrivacy.getType();
			module.execute(UserPrivacyModule.LOGOUT);
			if (!"1".equals(type)) {

				try {
					oauthLogout(type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			AlibabaSDK.getService(LoginService.class).logout(this, new LogoutCallback() {
			    @Override
			    public void onSuccess() {
			    	UserInforActivity.this.finish();
			    }
			    @Override
			    public void onFailure(int code, String msg) {

			    }
			});
			// The activity finishes and the login screen opens right away, without waiting for the
			// Alibaba logout callback.
			finish();
			Intent intent = new Intent(this, LoginAndRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_avatar:
			showSelectPhotoDialog();
			break;
		case R.id.iv_avatar:
			showSelectPhotoDialog();
			break;
		case R.id.iv_check_sex:
			// The stored sex code is sent to SexCheckActivity. The label it returns is written to
			// iv_user_sex under SEXCHECK.
			startActivityForResult(
					new Intent(this, SexCheckActivity.class).putExtra("sex",
							userPrivacy.getSex()), SEXCHECK);
			break;
		case R.id.address_select:
			// AddressActivity returns RegionBean extras, which are handled under SELECTCITY.
			startActivityForResult(new Intent(this, AddressActivity.class),
					SELECTCITY);
			break;
		case R.id.fragment_my_community:
		startActivity(new Intent(this, CommunityActivity.class)
					.putExtra("nickName", userPrivacy.getNickName())
					.putExtra("img", userPrivacy.getPortrait())
					.putExtra("uid", uid).putExtra("communityType", "1"));
			break;
		case R.id.btn_logout_tianmao:
			// Only the Alibaba session ends here, and the app's own stored login data is left
			// alone. The activity finishes only if the callback reports success.
			AlibabaSDK.getService(LoginService.class).logout(this, new LogoutCallback() {
			    @Override
			    public void onSuccess() {
			    	UserInforActivity.this.finish();
			    }
			    @Override
			    public void onFailure(int code, String msg) {

			    }
			});
			break;
		}
	}

	/**
	 * Maps login type codes to a sign-out: 2 removes the WEIXIN authorisation, 3 ends the
	 * AlibabaSDK session, 4 removes QQ and 5 removes SINA; other numbers do nothing.
	 * Integer.valueOf throws NumberFormatException for null or non-numeric text.
	 */
	public void oauthLogout(String type) {

		switch (Integer.valueOf(type)) {
		case 2:
			UMServiceFactory.getUMSocialService(
					"com.umeng.share").deleteOauth(this,
					SHARE_MEDIA.WEIXIN, null);
			break;
		case 3:
			AlibabaSDK.getService(LoginService.class).logout(this, null);
			break;
		case 4:
			UMServiceFactory.getUMSocialService(
					"com.umeng.share").deleteOauth(this,
					SHARE_MEDIA.QQ, null);
			break;
		case 5:
			UMServiceFactory.getUMSocialService(
					"com.umeng.share").deleteOauth(this,
					SHARE_MEDIA.SINA, null);
			break;

		default:

			break;
		}
	}

	private void showSelectPhotoDialog() {

		// Both avatar views open this one dialog. The activity and save folder are set on it
		// before every show.
		dialog.setActivity(this);
		dialog.setFile_savepath(FILE_SAVEPATH);
		dialog.show();
	}

	private void showNewPhoto() {
		// A null bitmap leaves the current avatar and isUpdateAvatar unchanged.
		protraitBitmap = dialog.getPhotoBitmap(200, 200);
		if (protraitBitmap != null) {
			isUpdateAvatar = true;
			ivAvatar.setImageBitmap(protraitBitmap);
		}
	}

	private void submitUpdate(String token) {

		// The nickname is trimmed, so "  " becomes "" and the save stops with a toast. This
		// happens before the waiting dialog opens, so there is nothing to dismiss.
		nowNickName = nickName.getText().toString().trim();
		if (StringUtils.isEmpty(nowNickName)) {
			showText("昵称不能为空");
			return;
		}
		
		
		ProgressDialogUtil.showWaiting(this, "提交中...");
		
		String val = dialog.getPhotoPath();
		if (!TextUtils.isEmpty(val)) {

			// Takes the text after the last slash, so "/a/b/p.jpg" gives "p.jpg". With no slash,
			// lastIndexOf returns -1 and the whole path is kept.
			final String picname = val.substring(val.lastIndexOf("/") + 1);
			// The image is decoded and compressed on Util.SERVICE, off the main thread. If that
			// yields no bytes, nothing is uploaded and the save fails as a failed upload does.
			Util.SERVICE.submit(new Runnable() {
				@Override
				public void run() {
					byte[] data = BitmapUtils.getSmallBitmapBytes(val,
							200, 200, 80);
					if (data != null) {
						// The token from GETTOKEN is used here, and the result arrives in
						// listener.
						App.wantuService.upload(data, "sdhimg", App
								.getInstance().option(picname), listener, token);
					} else {
						handler.sendEmptyMessage(UPLOAD_FAILED);
					}
				}
			});

		} else {
			// With no photo path, the update is posted at once with headPic unchanged.
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case GETTOKEN:
			// For GETTOKEN, obj must be the token String.
			String token = (String) obj;
			submitUpdate(token);
			break;
		case UPDATE:
			try {
				// The dialog is dismissed first, so it closes even if parsing below throws.
				ProgressDialogUtil.dismiss(this);
				JSONObject object = (JSONObject) obj;
				// optString returns "" for a missing key, so absent fields are stored as empty
				// strings and do not throw. A non-JSONObject obj throws ClassCastException, which
				// shows the format toast and keeps the screen open.
				String nickName = object.optString("nickname");
				String pic = object.optString("headPic");
				String sex = object.optString("sex");
				String city = object.optString("city");
				String cityId = object.optString("cityId");
				String country = object.optString("country");
				String countryId = object.optString("countryId");
				String province = object.optString("province");
				String provinceId = object.optString("provinceId");
				// bind is kept from the stored data, because it is not read from the reply.
				String bind = userPrivacy.getBind();
				UserPrivacyModule module = new UserPrivacyModule(new Handler());
				module.saveUpdate(nickName, pic, sex, city, cityId, country,
						countryId, province, provinceId, bind);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "数据格式错误", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// The waiting dialog closes for every failed request, including GETTOKEN and LOGOUT. obj
		// is cast to VolleyError, so any failure passed here must be one.
		ProgressDialogUtil.dismiss(this);
		super.faieldHandle(obj, netNum);
		VolleyError error = (VolleyError) obj;
		checkError(error);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case SELECTCITY:
				// Each region is replaced only when its extra is present, so a partial result
				// keeps the earlier values for the others.
				if (data.getSerializableExtra("nation") != null) {
					nation = (RegionBean) data
							.getSerializableExtra("nation");
				}
				if (data.getSerializableExtra("city") != null) {
					city = (RegionBean) data
							.getSerializableExtra("city");
				}
				if (data.getSerializableExtra("country") != null) {
					country = (RegionBean) data
							.getSerializableExtra("country");
				}
				 province = nation.getRegionName();
				 citys = city.getRegionName();
				 strict = country.getRegionName();
				// Empty or null names become "". For example, province "A", city null and district
				// "C" give the label "A  C", with two spaces.
				province = TextUtils.isEmpty(province) ? "" : province;
				citys = TextUtils.isEmpty(citys) ? "" : citys;
				strict = TextUtils.isEmpty(strict) ? "" : strict;
				if (province == null) {
					iv_place.setText("");
				} else {
					iv_place.setText(province + " " + citys + " " + strict);
				}
				break;
			// These request codes come from SelectPhotoDialog. After the camera, the image at
			// getOrigUri is cropped; after the album, the returned content URI is cropped; the crop
			// result is shown.
			case SelectPhotoDialog.REQUEST_CROP:
				showNewPhoto();
				break;
			case SelectPhotoDialog.REQUEST_CAMERA:
				dialog.startActionCrop(dialog.getOrigUri());
				break;
			case SelectPhotoDialog.REQUEST_ALBUM:
				dialog.startActionCrop(data.getData());
				break;
			case SEXCHECK:
				// The returned label is shown as is, and handler later turns it back into a code.
				iv_user_sex.setText(data.getStringExtra("sex"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		// This override only passes through to super. Android calls it only for configuration
		// changes the manifest says the activity handles itself.
		super.onConfigurationChanged(paramConfiguration);
	}
}
