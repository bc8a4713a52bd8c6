/*
 * Loads one ad topic by its packetId extra and fills the detail screen from the answer. onCreate
 * sends the detail request, and successHandle keeps the result in pandoraDetail. setData draws it,
 * and rightClick needs it before opening the share screen. The collect button sends its own
 * request when a token is present and otherwise opens sign-in. Once the detail is drawn, its read
 * count is copied into the static read_num of eight channel list fragments.
 */
package com.elratro.module.focus.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.focus.list.DomesticFragment;
import com.elratro.module.focus.list.EntertainmentFragment;
import com.elratro.module.focus.list.FashionFragment;
import com.elratro.module.focus.list.FinanceFragment;
import com.elratro.module.focus.list.InternationalFragment;
import com.elratro.module.focus.list.MilitaryFragment;
import com.elratro.module.focus.list.SportsFragment;
import com.elratro.module.focus.list.TechnologyFragment;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Detail of a pandora (ad) topic of the news lists: store, read count, text and pictures; collect
 * and share. Extra: "packetId", the topic's id.
 */
public class PandoraDetailActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Request tags handed back as netNum, to tell the detail answer from the collect answer.
     */
    private static final int PANDORADETAIL = 1;
    private static final int COLLECT = 2;

    private String packetId;
    /**
     * Null until the detail arrives, or when it arrives null; setData and rightClick read it.
     */
    private PandoraDetailBean pandoraDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focus_pandora_detail);
        setTitleImg(0, "详情", R.drawable.iv_enjoy);
        packetId = getIntent().getStringExtra("packetId");
        findViewById(R.id.tv_collect).setOnClickListener(this);

        // Both handlers dismiss this dialog, so it closes whether the detail loads or fails.
        ProgressDialogUtil.showLoading(this);
        HomeModule.getInstance().getAdvertisingDetail(new ResultHandler(PANDORADETAIL), packetId, "",
                App.getInstance().getNewDeciceId());
    }

    /** Title-bar share icon: the ad share screen, once the detail is loaded. */
    @Override
    protected void rightClick() {
        // Ignored until the detail has loaded, as every extra comes from it.
        if (pandoraDetail == null) {
            return;
        }
        Intent intent = new Intent(this, ShopShareActivity.class);
        // The same pics value goes out under both "pic" and "pics".
        intent.putExtra("pic", pandoraDetail.pics);
        intent.putExtra("title", pandoraDetail.title);
        intent.putExtra("content", pandoraDetail.content);
        intent.putExtra("uid", pandoraDetail.uid);
        intent.putExtra("aid", pandoraDetail.aid);
        intent.putExtra("pics", pandoraDetail.pics);
        intent.putExtra("type", "3");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_collect) {
            // Collected into my news; needs a signed-in user
            if (TextUtils.isEmpty(App.getInstance().getToken())) {
                startActivity(new Intent(this, LoginAndRegisterActivity.class));
            } else {
                HomeModule.getInstance().addNewsCollect(new ResultHandler(COLLECT), packetId);
            }
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case PANDORADETAIL:
                // Dismissed only in this case, because the collect request never showed a dialog.
                ProgressDialogUtil.dismiss(this);
                pandoraDetail = (PandoraDetailBean) obj;
                // A null answer leaves the screen as laid out and sharing off.
                if (pandoraDetail != null) {
                    setData();
                }
                break;
            case COLLECT:
                makeText("收藏成功");
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        // Any failure of the collect request is reported as already collected and skips the base
        // class handling.
        if (netNum == COLLECT) {
            makeText("您已收藏过了");
            return;
        }
        super.faieldHandle(obj, netNum);
    }

    private void setData() {
        ((TextView) findViewById(R.id.tv_pandora_title)).setText(pandoraDetail.title);
        TextView from = (TextView) findViewById(R.id.tv_pandora_from);
        // Without a store name, the source line is hidden rather than shown empty.
        if (StringUtil.isEmpty(pandoraDetail.storeName)) {
            from.setVisibility(View.GONE);
        } else {
            from.setText("来源：" + pandoraDetail.storeName);
        }
        ((TextView) findViewById(R.id.tv_read_num)).setText("阅读" + pandoraDetail.readNum);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pandoraDetail.storePic,
                (ImageView) findViewById(R.id.iv_store_logo),
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        ((TextView) findViewById(R.id.tv_contact_num)).setText("联系电话：" + pandoraDetail.tel);
        ((TextView) findViewById(R.id.tv_address_detail)).setText("详细地址：" + pandoraDetail.address);
        ((TextView) findViewById(R.id.tv_advert_content)).setText(pandoraDetail.content);
        // Adds to ll_pics; only one detail request is sent, so it is filled once.
        showPics((LinearLayout) findViewById(R.id.ll_pics), pandoraDetail.advertisingPics);

        // The channel list row that opened this shows the new count on return
        try {
            // readNum arrives as text. For example, "15" gives each channel 15, while a non-number
            // is logged and no channel is told.
            setChannelReadNum(Integer.parseInt(pandoraDetail.readNum));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** One item per picture entry: the picture (if any) over its text. */
    private void showPics(LinearLayout parent, List<AdvertisingPic> pics) {
        if (pics == null) {
            return;
        }
        for (AdvertisingPic item : pics) {
            // Inflated with parent for its layout params but not attached, then added once its
            // views are filled.
            View view = LayoutInflater.from(this).inflate(R.layout.focus_pandora_pic_item, parent, false);
            ImageView img = (ImageView) view.findViewById(R.id.img_pic);
            // An entry without a picture keeps only its text.
            if (StringUtil.isEmpty(item.pic)) {
                img.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + item.pic, img,
                        ImageLoaderUtils.createOptions(R.drawable.onloading_img));
            }
            ((TextView) view.findViewById(R.id.tv_content)).setText(item.content);
            parent.addView(view);
        }
    }

    /**
     * Writes one count to each listed channel, since this screen holds no record of which channel
     * opened it.
     */
    private void setChannelReadNum(int readNum) {
        DomesticFragment.read_num = readNum;
        InternationalFragment.read_num = readNum;
        MilitaryFragment.read_num = readNum;
        EntertainmentFragment.read_num = readNum;
        SportsFragment.read_num = readNum;
        TechnologyFragment.read_num = readNum;
        FashionFragment.read_num = readNum;
        FinanceFragment.read_num = readNum;
    }
}
