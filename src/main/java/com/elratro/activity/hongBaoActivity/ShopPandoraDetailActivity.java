/*
 * Detail screen for an ad opened from the shop side. onCreate binds the views, wires the call
 * button, shows a loading dialog and asks HomeModule for the ad by "packetId", "adType" and device
 * id. The reply arrives in successHandle, which stores the PandoraDetailBean and lets setData fill
 * the screen with one row per advertising picture. Rows that sell something open the mall or
 * presale product page. The title bar's right button opens ShopShareActivity with the first
 * picture. Calling goes through a confirm dialog and the CALL_PHONE permission, resumed in
 * onRequestPermissionsResult. pandoraDetail stays null until the reply, so the handlers check it
 * first.
 */
package com.elratro.activity.hongBaoActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.ShopShareActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.AdvertisingPic;
import com.elratro.common.data.bean.PandoraDetailBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.StringUtil;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AvatarView;
import com.elratro.module.presell.details.PresellRoarDetailsActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

/**
 * An ad opened from the shop side (extras "packetId", "adType"): its store, text and pictures,
 * the products the pictures sell, the store's phone, and sharing.
 */
public class ShopPandoraDetailActivity extends BaseActivity {

    /**
     * Request id passed to the ResultHandler and matched in successHandle.
     */
    public static final int PANDORADETAIL = 1;
    // CALL_PHONE permission request
    public static final int REQUEST_CODE = 10;

    /**
     * Null until the detail request succeeds; the call button and the share button do nothing
     * while it is null.
     */
    private PandoraDetailBean pandoraDetail;
    private AvatarView storeLogo;
    private TextView storeName, tv_pandora_from, tv_exeEditor, advertContent, contactNum, addressDetail;
    private LinearLayout ll_pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pandora_detail);
        setTitleContent(0, "详情", "分享");
        storeLogo = (AvatarView) findViewById(R.id.store_header);
        // The store logo is a rounded rectangle (radius 5) rather than a circle.
        storeLogo.setIsCircle(false);
        storeLogo.setRoundRect(5);
        storeName = (TextView) findViewById(R.id.tv_store_name);
        tv_pandora_from = (TextView) findViewById(R.id.tv_pandora_from);
        tv_exeEditor = (TextView) findViewById(R.id.tv_exeEditor);
        advertContent = (TextView) findViewById(R.id.tv_advert_content);
        contactNum = (TextView) findViewById(R.id.tv_contact_num);
        addressDetail = (TextView) findViewById(R.id.tv_address_detail);
        ll_pics = (LinearLayout) findViewById(R.id.ll_pics);
        findViewById(R.id.tv_call_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pandoraDetail != null) {
                    callPhone(pandoraDetail.tel);
                }
            }
        });

        // A missing ad type is sent as an empty string.
        String adType = getIntent().getStringExtra("adType");
        // Dismissed in successHandle for this request, or in faieldHandle on failure.
        ProgressDialogUtil.showLoading(this);
        HomeModule.getInstance().getAdvertisingDetail(new ResultHandler(PANDORADETAIL),
                getIntent().getStringExtra("packetId"), adType == null ? "" : adType,
                App.getInstance().getNewDeciceId());
    }

    private void setData() {
        tv_exeEditor.setText("阅读" + pandoraDetail.readNum);
        // Without a store name the "来源" line is hidden rather than left empty.
        if (StringUtil.isEmpty(pandoraDetail.storeName)) {
            tv_pandora_from.setVisibility(View.GONE);
        } else {
            tv_pandora_from.setText("来源：" + pandoraDetail.storeName);
        }
        // The view named for the store name shows the ad's title.
        storeName.setText(pandoraDetail.title);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pandoraDetail.storePic, storeLogo,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        advertContent.setText(pandoraDetail.content);
        contactNum.setText("联系电话：" + pandoraDetail.tel);
        addressDetail.setText("详细地址：" + pandoraDetail.address);
        // Clears earlier rows so a second setData does not add the pictures twice.
        ll_pics.removeAllViews();
        if (pandoraDetail.advertisingPics != null) {
            for (AdvertisingPic pic : pandoraDetail.advertisingPics) {
                ll_pics.addView(picView(pic));
            }
        }
    }

    private View picView(final AdvertisingPic pic) {
        // Inflated against ll_pics for its layout params but not attached; setData adds it.
        View view = getLayoutInflater().inflate(R.layout.shop_pandora_pic_item, ll_pics, false);
        ImageView image = (ImageView) view.findViewById(R.id.img_pics);
        ((TextView) view.findViewById(R.id.content)).setText(pic.content);
        // With no picture path the image is hidden and only the text shows.
        if (StringUtil.isEmpty(pic.pic)) {
            image.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pic.pic, image,
                    ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }
        // productId "0": the picture sells nothing
        if (!StringUtil.isEmpty(pic.productId) && !"0".equals(pic.productId)) {
            view.findViewById(R.id.ll_product).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_price)).setText("￥" + pic.productPrice);
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(pic);
                }
            };
            view.findViewById(R.id.button_buy).setOnClickListener(open);
            image.setOnClickListener(open);
        }
        return view;
    }

    /** Type "0" is a mall product, "1" a presale product. */
    private void openProduct(AdvertisingPic pic) {
        // Other type values open nothing.
        if ("0".equals(pic.type)) {
            startActivity(new Intent(this, SLLovwDetailsActivity.class).putExtra("id", pic.productId));
        } else if ("1".equals(pic.type)) {
            startActivity(new Intent(this, PresellRoarDetailsActivity.class).putExtra("id", pic.productId));
        }
    }

    /** Share of the ad (title bar right). */
    @Override
    protected void rightClick() {
        // Sharing needs at least one picture, since the first picture's path and text are what
        // gets shared.
        if (pandoraDetail == null || pandoraDetail.advertisingPics == null || pandoraDetail.advertisingPics.isEmpty()) {
            return;
        }
        startActivity(new Intent(this, ShopShareActivity.class)
                .putExtra("pic", pandoraDetail.advertisingPics.get(0).pic)
                .putExtra("title", pandoraDetail.title)
                .putExtra("content", pandoraDetail.advertisingPics.get(0).content)
                .putExtra("uid", pandoraDetail.uid)
                .putExtra("aid", pandoraDetail.aid)
                .putExtra("pics", pandoraDetail.pics)
                .putExtra("type", "3"));
    }

    private void callPhone(final String tel) {
        // An empty or missing number shows no dialog.
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        new DialogCommen(this).setMessage(tel).setTitle("服务电话").setDialogClick("确定", "取消",
                new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                        // Permission is checked only after the user confirms; if it is missing,
                        // the user is asked and the call goes on from onRequestPermissionsResult.
                        if (ActivityCompat.checkSelfPermission(ShopPandoraDetailActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ShopPandoraDetailActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        } else {
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
                        }
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Granted: the dialog is shown again so the user confirms the call; pandoraDetail was
            // non-null when callPhone first ran, since the call button checks it.
            callPhone(pandoraDetail.tel);
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        if (netNum == PANDORADETAIL) {
            // The loading dialog is closed only for the detail request.
            ProgressDialogUtil.dismiss(this);
            pandoraDetail = (PandoraDetailBean) obj;
            // A null reply leaves the screen unfilled, and the call and share buttons stay
            // inactive.
            if (pandoraDetail != null) {
                setData();
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The loading dialog is closed before the base class handles the failure.
        ProgressDialogUtil.dismiss(this);
        super.faieldHandle(obj, netNum);
    }
}
