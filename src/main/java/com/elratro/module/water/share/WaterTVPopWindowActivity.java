/*
 * Shows a share popup for one WaterInfo item passed in the intent extra "bean", and sends it to
 * WeChat friends, WeChat Moments, QQ or QZone through the social share SDK. onCreate reads the
 * bean and wires the four rows to onClick, then initShares registers the platform handlers and
 * fills the shared fields mlink, mContent, mTitle and sinaContent. Each share method reads those
 * fields, so initShares must run before any share. Each share method builds an image, body text,
 * title and target URL, then posts it through the single mController. onActivityResult hands SSO
 * login results back to the SDK.
 */
package com.elratro.module.water.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.WaterInfo;
import com.elratro.module.shop.adapter.SharesTwoAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class WaterTVPopWindowActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout re_addfriends,re_chatroom,re_saoyisao,re_help;
	private LinearLayout ll_add_popweindow;
	private TextView cancel;
	private WaterTVPopWindowActivity instance;
	private RecyclerView recycler_view_grid;
	private SharesTwoAdapter adapter;
	WaterInfo bean;
	/**
	 * Single controller for every share path: each method calls setShareMedia and then postShare
	 * on it, so the content posted is whatever was set most recently.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String mlink = "";  // 链接地址
	private String mContent = "";  // 分享的内容
	private String mTitle = ""; // 分享标题
	/**
	 * The content text plus a newline plus the link; it replaces mContent only when the target is
	 * Sina.
	 */
	private String sinaContent = "";
	/**
	 * Becomes the stored user's id when a login token exists, otherwise "0".
	 */
	private String userIdTv = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_popupwindow_add);
		App.getInstance().pushOneActivity(this);
		instance = this;
		// If the extra is absent, bean is null, initShares leaves the link, content and title
		// empty, and the row-click share methods return without posting.
		bean = (WaterInfo) getIntent().getSerializableExtra("bean");
		initView();
		// Must follow the bean read above, because it derives the link, content and title from
		// bean.
		initShares();
	}

	public void initView() {
		ll_add_popweindow = (LinearLayout) findViewById(R.id.ll_add_popweindow);
		re_addfriends = (RelativeLayout) findViewById(R.id.re_addfriends);
		re_chatroom = (RelativeLayout) findViewById(R.id.re_chatroom);
		re_saoyisao = (RelativeLayout) findViewById(R.id.re_saoyisao);
		re_help = (RelativeLayout) findViewById(R.id.re_help);
		re_help.setOnClickListener(this);
		ll_add_popweindow.setOnClickListener(this);
		re_addfriends.setOnClickListener(this);
		re_chatroom.setOnClickListener(this);
		re_saoyisao.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The background layout closes the popup, and each row picks one platform: re_addfriends
		// is WeChat friends, re_chatroom is Moments, re_saoyisao is QQ and re_help is QZone.
		switch (v.getId()) {
		case R.id.ll_add_popweindow:
			
			finish();
			break;
		case R.id.re_addfriends:
			shareToWX(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
			break;
		case R.id.re_chatroom:
			share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.re_saoyisao:
			share(new QQShareContent(), SHARE_MEDIA.QQ);
			break;
		case R.id.re_help:
			share(new QZoneShareContent(), SHARE_MEDIA.QZONE);
			break;
		default:
			break;
		}
	}
	private void initShares() {
		String appID = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 设置微信朋友圈分享
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();		
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		
		// Sina login goes through the controller config's SSO handler, which onActivityResult
		// looks up again by request code.
		mController.getConfig().setSsoHandler(
				new SinaSsoHandler());
		SmsHandler smsHandler = new SmsHandler(); 
		smsHandler.addToSocialSDK();

		if (bean != null) {
			mContent = bean.getTitle();
			UserPrivacyModule modle = new UserPrivacyModule(
					new Handler());
			UserPrivacy user = modle.Load();

			// A token counts as logged in only if it is non-null and non-empty; a token of ""
			// gives userIdTv "0".
			if (App.getInstance().getToken() != null&&App.getInstance().getToken().length()!=0) {
				userIdTv = user.getId();
			}else{
				userIdTv="0";
			}

			// For bean id 42 the link is API_URL_MALL +
			// "product/waterInfoShare?id=42&type=1&sdh=sdh".
			mlink = NetworkConstants.API_URL_MALL + "product/waterInfoShare?id="
					+ bean.getId() + "&type=1&sdh=sdh";

			mTitle = bean.getTitle();
			// For title "T" and that link, sinaContent is "T\n" followed by the link.
			sinaContent = mContent + "\n" + mlink;
		}
	}
	
	private void shareToWX(BaseShareContent shareContent, SHARE_MEDIA media) {
		if (bean == null) {
			return;
		}
		// How the image is chosen: an empty mainPic uses the launcher icon, a relative path such
		// as "a/b.jpg" becomes IMG_SERVE + "a/b.jpg", and an http or https URL is used as it is.
		if (bean.getMainPic().length() == 0) {
			UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
			shareContent.setShareImage(localImage);
		} else if (!bean.getMainPic().startsWith("http://") && !bean.getMainPic().startsWith("https://")) {
			UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE
					+ bean.getMainPic());
			shareContent.setShareImage(localImage);
		} else {
			UMImage localImage = new UMImage(this, bean.getMainPic());
			shareContent.setShareImage(localImage);
		}
		if (media == SHARE_MEDIA.SINA) {
			mContent = sinaContent;
		}
		// Here the body is the bean title and the card title is mContent, which initShares also
		// set to the bean title, so both show the same text unless mContent holds the Sina text.
		shareContent.setShareContent(bean.getTitle());
		if (media ==  SHARE_MEDIA.WEIXIN_CIRCLE) {
			mTitle = bean.getTitle();
		}
		shareContent.setTitle(mContent);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);
		// The popup closes as soon as posting starts, and again on completion; the success toast
		// appears only for status 200.
		mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				
				finish();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(WaterTVPopWindowActivity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		});
	}
	
	private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
		if (bean == null) {
			return;
		}
		if (bean.getMainPic().length() == 0) {
			UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
			shareContent.setShareImage(localImage);
		} else if (!bean.getMainPic().startsWith("http://") && !bean.getMainPic().startsWith("https://")) {
			UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE
					+ bean.getMainPic());
			shareContent.setShareImage(localImage);
		} else {
			UMImage localImage = new UMImage(this, bean.getMainPic());
			shareContent.setShareImage(localImage);
		}
		// mContent is a field, so the Sina text written here stays in place for every later share
		// from this activity.
		if (media == SHARE_MEDIA.SINA) {
			mContent = sinaContent;
		}
		
		shareContent.setShareContent(mContent);
		if (media ==  SHARE_MEDIA.WEIXIN_CIRCLE) {
			mTitle = bean.getTitle();
		}
		
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);
		// Same lifecycle as the WeChat path: finish when posting starts, and toast only when the
		// code is 200.
		mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				
				finish();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(WaterTVPopWindowActivity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		});
	}

	private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {
		// Unlike the other share methods, this one sets no image, and it closes the popup only on
		// status 200, so a failed post leaves the popup open.
		if (media == SHARE_MEDIA.SINA) {
			mContent = sinaContent;
		} else {
			mContent = bean.getTitle();
		}
		shareContent.setShareContent(mContent);
		// 设置分享标题和跳转URL
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);
		mController.postShare(this, media,new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(WaterTVPopWindowActivity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}
	
	/**
	 * 发送内容到短信
	 */
	private void sendToSMS() {
		SmsShareContent smsContent = new SmsShareContent();
		// The SMS body puts the content, title and link on three lines, for example "T\nT\n"
		// followed by the link.
		smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
		mController.setShareMedia(smsContent);
		mController.postShare(this, SHARE_MEDIA.SMS,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode,
							SocializeEntity entity) {
						// Closes the popup whatever the status code.
						finish();
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
	}
	
	@Override
	protected void successHandle(Object obj, int netNum) {
		// Network callback from BaseActivity: request number 1 shows the success text, and any
		// other number does nothing.
		switch (netNum) {
		case 1:
			showText("分享成功");
			break;
		}
	}
}
