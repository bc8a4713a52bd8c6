/*
 * Share sheet for a live-room entry. It registers WeChat, WeChat Moments, QQ, QZone, Sina SSO and
 * SMS handlers with the Umeng social SDK, then builds a title, text and link from the
 * LiveRoomListBean passed as the bean extra. Each option then posts to the platform that was
 * tapped. The share methods read mContent, mTitle and mlink, which initShares fills, so initShares
 * must run before any tap, as onCreate arranges. onActivityResult hands SSO login results back to
 * the SDK handler for that request code.
 */
package com.elratro.activity.ingActivity;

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
import com.elratro.common.data.bean.LiveRoomListBean;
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

public class TVPopWindowActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_add_popweindow;

	private RelativeLayout re_addfriends;
	private RelativeLayout re_chatroom;
	private RelativeLayout re_saoyisao;
	private RelativeLayout re_help;
	private TVPopWindowActivity instance;
	private RecyclerView recycler_view_grid;
	private SharesTwoAdapter adapter;
	LiveRoomListBean bean;
	private TextView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_popupwindow_add);
		App.getInstance().pushOneActivity(this);
		instance = this;
		// initShares tolerates a missing bean. The share methods read it directly, however, so a
		// share tap needs this extra to be present.
		bean = (LiveRoomListBean) getIntent().getSerializableExtra("bean");
		initView();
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
		switch (v.getId()) {
		case R.id.ll_add_popweindow:
			finish();
			break;
		case R.id.re_addfriends:// 微信
			shareToWX(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
			break;
		case R.id.re_chatroom: // 朋友圈
			share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);

			break;
		case R.id.re_saoyisao: // qq
			share(new QQShareContent(), SHARE_MEDIA.QQ);

			break;
		case R.id.re_help: // qq空间
			share(new QZoneShareContent(), SHARE_MEDIA.QZONE);

			break;
		default:
			break;
		}
	}

	/**
	 * Registers every platform handler before any share tap, then derives the shared text fields
	 * from bean.
	 */
	private void initShares() {
		// 设置微信好友分享内容
		String appID = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 设置QQ空间分享内容
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler()); // 支持微博SSO

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		if (bean != null) {
			mContent = bean.getTitle();
			UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			// 获取用户隐私
			UserPrivacy user = modle.Load();
			// A missing or empty token means no logged-in user, so the link carries uid 0.
			// Otherwise the stored privacy record's id is used.
			if (App.getInstance().getToken() == null
					|| App.getInstance().getToken().length() == 0) {
				userIdTv = "0";
			} else {
				userIdTv = user.getId();
			}
			mTitle = bean.getTitle();
			// the plan's page, as the live lists open it
			mlink = NetworkConstants.API_URL_LIVE + "tvPlan/playTvPlan?id=" + bean.getTvPlanId() + "&uid=" + userIdTv;
			// Sina text is the title, a newline, then the link.
			sinaContent = mContent + "\n" + mlink;

		}

	}

	/**
	 * The one Umeng controller, keyed by com.umeng.share. Each share method sets the media on it
	 * and then posts.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * These stay empty strings when no bean was passed.
	 */
	private String mlink = "";
	private String mContent = "";
	private String mTitle = "";
	private String sinaContent = "";// 微博分享的内容
	private String shareToWXContent;
	private String userIdTv = "";

	/**
	 * Used for WeChat friends. It picks the image the same way as share(), but puts the bean title
	 * in the content and mContent in the title. The sheet closes as soon as posting starts.
	 */
	private void shareToWX(BaseShareContent shareContent, SHARE_MEDIA media) {
		// Chooses the image source. An empty pic uses the launcher icon, a pic without an http or
		// https scheme is taken as relative to IMG_SERVE, and a full URL is used as is. For
		// example, a/b.jpg becomes IMG_SERVE followed by a/b.jpg.
		if (bean.getPic().length() == 0) {
			UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
			shareContent.setShareImage(localImage);
		} else {
			if (!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")) {
				UMImage localImage = new UMImage(this,
						NetworkConstants.IMG_SERVE + bean.getPic());
				shareContent.setShareImage(localImage);
			} else {
				UMImage localImage = new UMImage(this, bean.getPic());
				shareContent.setShareImage(localImage);
			}
		}
		// Only SINA replaces mContent with the Sina text. Because it is a field, the change stays
		// for later shares from this screen.
		if (media == SHARE_MEDIA.SINA) {
			mContent = sinaContent;
		}
		shareContent.setShareContent(bean.getTitle()); // 微信好友分享标题显示
		if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
			mTitle = bean.getTitle();// 朋友圈分享标题显示
		}
		shareContent.setTitle(mContent);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);
		mController.postShare(TVPopWindowActivity.this, media,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						finish();

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						// 200 is the success code and only triggers the toast. finish runs for
						// every code here.
						if (eCode == 200) {
							Toast.makeText(TVPopWindowActivity.this, "分享成功",
									Toast.LENGTH_SHORT).show();
						}
						finish();

					}
				});

	}

	/**
	 * Used for Moments, QQ and QZone. It puts mContent in the content and mTitle in the title.
	 * Unlike shareToWX, the sheet stays open unless posting returns code 200.
	 */
	private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
		if (bean.getPic().length() == 0) {
			UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
			shareContent.setShareImage(localImage);
		} else {
			if (!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")) {
				UMImage localImage = new UMImage(this,
						NetworkConstants.IMG_SERVE + bean.getPic());
				shareContent.setShareImage(localImage);
			} else {
				UMImage localImage = new UMImage(this, bean.getPic());
				shareContent.setShareImage(localImage);
			}
		}
		if (media == SHARE_MEDIA.SINA) {
			mContent = sinaContent;
		}
		shareContent.setShareContent(mContent); // 微信好友，qq分享标题显示
		if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
			mTitle = bean.getTitle();// 朋友圈分享标题显示
		}
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);
		mController.postShare(TVPopWindowActivity.this, media,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							Toast.makeText(TVPopWindowActivity.this, "分享成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}

					}
				});

	}

	/**
	 * Sets mContent by platform: the Sina text for SINA, otherwise the bean title. It reuses
	 * mTitle and mlink and attaches no image.
	 */
	private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {
		if (media == SHARE_MEDIA.SINA) {
			mContent = sinaContent;
		} else {
			mContent = bean.getTitle();
		}
		shareContent.setShareContent(mContent);
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);
		mController.postShare(TVPopWindowActivity.this, media,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							Toast.makeText(TVPopWindowActivity.this, "分享成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}

					}
				});

	}

	private void sendToSMS() {

		SmsShareContent smsContent = new SmsShareContent();
		// The SMS body joins content, title and link on separate lines. The screen closes whatever
		// the outcome.
		smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
		mController.setShareMedia(smsContent);
		mController.postShare(TVPopWindowActivity.this, SHARE_MEDIA.SMS,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						TVPopWindowActivity.this.finish();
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
		// Only network code 1 is handled, and it shows a success message.
		switch (netNum) {
		case 1:
			showText("分享成功");
			break;

		}
	}
}
