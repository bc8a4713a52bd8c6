/*
 * Form for applying for a refund of one order line, or for applying again for an existing refund.
 * It first loads the order to show the line and its payable total; when a status extra is present
 * it also pages through the user's refunds, 10 at a time, to find the refund of this line and fill
 * the form from its detail. Pictures are kept twice, in pictures and in the grid's photoList,
 * which also holds a trailing empty add cell while fewer than four pictures are set. On submit the
 * form is checked; with pictures, a token is fetched, new pictures are uploaded in the background,
 * the listener collects their paths and a PUBLISH message sends the form on the main thread.
 * Success clears the shared picker selection and returns RESULT_OK.
 */
package com.elratro.module.order.applyForRefund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.bean.MyRefundBean;
import com.elratro.common.data.bean.OrderDetailBean;
import com.elratro.common.data.bean.UpdateRefundBean;
import com.elratro.common.found.album.AlbumViewPager;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.utils.BitmapUtil;
import com.elratro.common.utils.GSONUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.Util;
import com.elratro.common.utils.Utils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.ReturnOpratePop;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;
import com.elratro.common.widgets.view.textcontext.TextViewContent;
import com.elratro.module.order.adapter.CitySecondPicAdapter;
import com.elratro.module.order.photo.SelectPhotoActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 申请退款: applies for a refund of one order line (extra "id"), or applies again for it
 * (extra "status" = the refund's state), starting from that refund. New pictures are uploaded
 * first, then the form is sent.
 * Returns RESULT_OK once the application is accepted.
 */
public class UpdateOrderApplyReturnActivity extends BaseActivity implements View.OnClickListener {

    // netNums
    private static final int ORDER_DETAIL = 0;
    /**
     * Request tags: successHandle switches on them to tell the replies apart.
     */
    private static final int APPLY = 1;
    private static final int REFUNDS = 2;
    private static final int REFUND = 6;
    private static final int GETTOKEN = 7;
    // handler messages
    private static final int PUBLISH = 3;
    /**
     * Handler message for deleting the picture shown in the pager.
     */
    private static final int DELECT_PIC = 5;
    /**
     * Request code for the photo picker.
     */
    private static final int SELECT_ONE_PHOTO = 4;
    /**
     * Passed to every picture upload.
     */
    public static final String IMG_API = "sdhimg";

    /**
     * Index 0 stands for refund type "1" and index 1 for "2"; setApplyReturnValue maps the shown
     * text back to the code.
     */
    private static final String[] RETURN_TYPES = {"我要退款(无需退货)", "我要退货"};
    private static final String[] RETURN_REASONS = {"收到的商品破损", "少件/漏发", "收到的商品与描述不符", "商品质量问题", "未收到商品", "假冒品牌"};

    private String orderId;
    private String orderDetailId;
    /**
     * Stays 0 until showProduct finds the line, so until then every positive amount fails the
     * limit check in submit.
     */
    private double realPay;// most that can be refunded: the line's price times its quantity
    private int refundPage = 1;// page of the user's refunds searched for the one being changed
    /**
     * Empty until a type is chosen, and submit refuses an empty type.
     */
    private String refundType = "";// 1 refund only, 2 return the goods
    private String refundReason = "";
    private String type = "1";// photo picker's type, handed back by it
    private final DecimalFormat df = new DecimalFormat("0.00");

    private View rl_parent;
    private CircleImageView iv_product;
    private TextView tv_title, tv_price, tv_count;
    private TextView tv_type, tv_reason;
    private EditText et_money;
    private TextViewContent et_remark;
    private TextView btn_submit;

    private RecyclerView recycler_view_grid;
    private CitySecondPicAdapter adapter;
    /**
     * The pictures in the order they were added; an index here matches the same cell in photoList
     * and the same page in the pager.
     */
    public List<LocalImageHelper.LocalFile> pictures = new ArrayList<>();
    /**
     * Server paths gathered during a submit; the form is sent once it holds as many entries as
     * pictures.
     */
    private List<String> upPic_list = new ArrayList<>();

    /**
     * Full-screen pager for viewing and deleting pictures, shown in place of the edit container.
     */
    private AlbumViewPager viewpager;
    private View pagerContainer;
    private View editContainer;
    private TextView mCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_refund_apply_layout);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        orderDetailId = intent.getStringExtra("id");
        // a refund that exists already is applied for again
        setTitleImg(0, TextUtils.isEmpty(intent.getStringExtra("status")) ? "申请退款" : "修改退款申请", 0);
        initViews();
        ProgressDialogUtil.showWaiting(this, "正在载入数据...");
        // The order comes first; its reply starts the refund search when a status was given.
        HomeModule.getInstance().getOrderDetails(new ResultHandler(ORDER_DETAIL), orderId);
    }

    private void initViews() {
        rl_parent = findViewById(R.id.rl_orders_parent);
        iv_product = (CircleImageView) findViewById(R.id.iv_orders_product);
        iv_product.setIsCircle(false);
        iv_product.setRoundRect(5.0f);
        tv_title = (TextView) findViewById(R.id.tv_orders_product_title);
        tv_price = (TextView) findViewById(R.id.tv_orders_product_price);
        tv_count = (TextView) findViewById(R.id.tv_orders_product_count);
        tv_type = (TextView) findViewById(R.id.tv_orders_refund_type);
        tv_reason = (TextView) findViewById(R.id.tv_orders_refund_reason);
        et_money = (EditText) findViewById(R.id.et_orders_refund_money);
        et_remark = (TextViewContent) findViewById(R.id.et_orders_refund_remark);
        btn_submit = (TextView) findViewById(R.id.btn_orders_refund_submit);
        findViewById(R.id.rl_orders_refund_type).setOnClickListener(this);
        findViewById(R.id.rl_orders_refund_reason).setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        pagerContainer = findViewById(R.id.pagerview);
        editContainer = findViewById(R.id.post_edit_container);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        ImageView mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        ImageView delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        delete.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is one-based, e.g. the first of three pictures shows "1/3".
                mCountView.setText((position + 1) + "/" + viewpager.getAdapter().getCount());
            }
        });

        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        recycler_view_grid.setNestedScrollingEnabled(false);
        recycler_view_grid.setHasFixedSize(true);
        // Grid of three columns.
        recycler_view_grid.setLayoutManager(new ABaseGridLayoutManager(this, 3));
        adapter = new CitySecondPicAdapter(this);
        recycler_view_grid.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // the last cell, while still empty, is the add slot; any other cell is a picture
                if (position == adapter.photoList.size() - 1 && adapter.photoList.size() < 5
                        && TextUtils.isEmpty(adapter.photoList.get(position).getPath())) {
                    Intent intent = new Intent(UpdateOrderApplyReturnActivity.this, SelectPhotoActivity.class);
                    // The picker is opened for a result under SELECT_ONE_PHOTO, with the last type
                    // it handed back.
                    intent.putExtra("num", 4);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, SELECT_ONE_PHOTO);
                } else {
                    // A picture cell's position is also its index in pictures, since the add cell
                    // is always last.
                    showViewPager(position);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        // With no file, addPhoto seeds the grid with an empty cell, which onItemClick treats as
        // the add cell while its path is empty.
        adapter.addPhoto();
        updatePhotoLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // four pictures at most: the add slot goes
        if (pictures.size() == 4 && adapter.photoList.size() == 5) {
            adapter.removePhoto(4);
            updatePhotoLayout();
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case ORDER_DETAIL:
                ProgressDialogUtil.dismiss(this);
                // This reply arrives as a JSON string and is parsed here, while the other replies
                // arrive as beans.
                showProduct(GSONUtils.parseJson(OrderDetailBean.class, (String) obj));
                // a refund being changed is found among the user's refunds by its order line
                if (!TextUtils.isEmpty(getIntent().getStringExtra("status"))) {
                    HomeModule.getInstance().getReFundList(new ResultHandler(REFUNDS), refundPage, 10);
                }
                break;
            case REFUNDS:
                // One page of up to 10 of the user's refunds.
                List<MyRefundBean> refunds = (List<MyRefundBean>) obj;
                for (MyRefundBean refund : refunds) {
                    // Matched by both order and order line; the first match starts the detail
                    // request and ends the search.
                    if (orderId.equals(refund.getOrderId()) && orderDetailId.equals(refund.getOrderDetailId())) {
                        HomeModule.getInstance().getReFundDetail(new ResultHandler(REFUND), refund.getRefundId());
                        return;
                    }
                }
                // A full page means more may follow, so the next page is requested; a shorter page
                // ends the search with nothing filled in.
                if (refunds.size() == 10) {
                    HomeModule.getInstance().getReFundList(new ResultHandler(REFUNDS), ++refundPage, 10);
                }
                break;
            case REFUND:
                showRefund((UpdateRefundBean) obj);
                break;
            case GETTOKEN:
                upLoadPic((String) obj);
                break;
            case APPLY:
                // The waiting dialog from submit closes here once the application is accepted.
                ProgressDialogUtil.dismiss(this);
                makeText("退款申请已提交");
                clearPicker();
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        // Submit is enabled again after any failed request so the user can retry.
        btn_submit.setClickable(true);
        super.faieldHandle(obj, netNum);
    }

    /**
     * Shows the order line being refunded and offers its full amount.
     */
    private void showProduct(OrderDetailBean bean) {
        // Without lines nothing is shown and the refundable total stays 0.
        if (bean.getDetailList() == null) {
            return;
        }
        for (MyOrderBean.DetailBean detail : bean.getDetailList()) {
            if (orderDetailId != null && orderDetailId.equals(detail.getId())) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), iv_product,
                        ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                tv_title.setText(detail.getTitle());
                tv_price.setText("￥" + df.format(detail.getPrice()));
                tv_count.setText("x" + detail.getQuantity());
                // E.g. price 12.5 with quantity "2" gives 25.0, shown as "25.00"; the quantity
                // arrives as a string.
                realPay = detail.getPrice() * Integer.parseInt(detail.getQuantity());
                et_money.setText(df.format(realPay));
                break;
            }
        }
    }

    /**
     * The refund being changed: its type, reason, amount, remark and saved pictures stay unless
     * the user changes them.
     */
    private void showRefund(UpdateRefundBean refund) {
        // A refund type of "2" selects RETURN_TYPES[1] and any other value RETURN_TYPES[0], which
        // setApplyReturnValue turns back into "2" or "1".
        setApplyReturnValue("1", RETURN_TYPES["2".equals(refund.getRefundType()) ? 1 : 0]);
        setApplyReturnValue("2", refund.getRefundReason());
        // The saved amount is parsed and reformatted, e.g. "30" becomes "30.00".
        et_money.setText(df.format(Double.parseDouble(refund.getRefundMoney())));
        et_remark.setText(refund.getRemark());
        if (!TextUtils.isEmpty(refund.getPics())) {
            for (String pic : refund.getPics().split(",")) {
                LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
                // The server prefix marks a saved picture, so upLoadPic skips its upload and
                // strips the prefix again.
                file.setPath(NetworkConstants.IMG_SERVE + pic);
                pictures.add(file);
                adapter.addPhoto(file);
            }
            // Tells the shared picker how many pictures are already taken.
            LocalImageHelper.getInstance().setCurrentSize(pictures.size());
            updatePhotoLayout();
        }
    }

    /**
     * Choice from ReturnOpratePop: tag "1" the refund type, "2" the reason.
     */
    public void setApplyReturnValue(String tag, String value) {
        if ("1".equals(tag)) {
            tv_type.setText(value);
            // Any text other than RETURN_TYPES[1] counts as type "1".
            refundType = RETURN_TYPES[1].equals(value) ? "2" : "1";
        } else if ("2".equals(tag)) {
            tv_reason.setText(value);
            refundReason = value;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_orders_refund_type:
                // The popup is given tag "1" or "2", which decides the field the choice fills in
                // setApplyReturnValue.
                new ReturnOpratePop(this, rl_parent, "1", RETURN_TYPES).showAsDropDown();
                break;
            case R.id.rl_orders_refund_reason:
                new ReturnOpratePop(this, rl_parent, "2", RETURN_REASONS).showAsDropDown();
                break;
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                hideViewPager();
                break;
            case R.id.header_bar_photo_delete:
                // Deletion runs through the handler, which removes the picture on the current
                // pager page.
                handler.sendEmptyMessage(DELECT_PIC);
                break;
            case R.id.btn_orders_refund_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String money = et_money.getText().toString().trim();
        if ("".equals(refundType)) {
            makeText("请选择退款类型");
            return;
        }
        if ("".equals(refundReason)) {
            makeText("请选择退款原因");
            return;
        }
        if ("".equals(money)) {
            makeText("请填写退款金额");
            return;
        }
        // 退款金额不能大于实付金额
        if (Double.valueOf(money) > realPay) {
            makeText("您的申请退款金额最多可以是" + df.format(realPay));
            return;
        }
        if ("".equals(et_remark.getText().toString().trim())) {
            makeText("请填写退款说明");
            return;
        }
        // Submit stays disabled until a failure enables it again or the screen closes, so a second
        // tap cannot send twice.
        btn_submit.setClickable(false);
        ProgressDialogUtil.showWaiting(this, "正在载入数据...");
        // With no pictures the form goes straight out with an empty pics string.
        if (pictures.size() == 0) {
            apply("");
        } else {
            // pictures go up first; PUBLISH sends the form once all are up
            HomeModule.getInstance().getToken(new ResultHandler(GETTOKEN));
        }
    }

    private void apply(String pics) {
        HomeModule.getInstance().applyForRefund(new ResultHandler(APPLY), orderDetailId, refundType, refundReason,
                et_money.getText().toString().trim(), et_remark.getText().toString().trim(), pics);
    }

    private void upLoadPic(final String token) {
        // Cleared so a retry after a failure starts collecting from nothing.
        upPic_list.clear();
        // saved pictures are on the server already and keep their paths
        for (LocalImageHelper.LocalFile picture : pictures) {
            // Saved pictures go in first, with the server prefix stripped back to their relative
            // path.
            if (picture.getPath().startsWith(NetworkConstants.IMG_SERVE)) {
                upPic_list.add(picture.getPath().substring(NetworkConstants.IMG_SERVE.length()));
            }
        }
        // When every picture is already saved, nothing is uploaded and the form is sent at once.
        if (upPic_list.size() == pictures.size()) {
            handler.sendEmptyMessage(PUBLISH);
            return;
        }
        for (int i = 0; i < pictures.size(); i++) {
            final String path = pictures.get(i).getPath();
            if (path.startsWith(NetworkConstants.IMG_SERVE)) {
                continue;
            }
            // the index in the name keeps the pictures' order (Utils.sort)
            final String picname = "android-" + Utils.getRandomString() + "-" + i + ".jpg";
            // Each picture is shrunk to bytes by BitmapUtil and uploaded on Util.SERVICE, off the
            // main thread; if no bytes come back it is not uploaded.
            Util.SERVICE.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] data = BitmapUtil.getSmallBitmapBytes(path, 300, 300, 80);
                        if (data != null) {
                            App.wantuService.upload(data, IMG_API, App.getInstance().ProductsFolder(picname), listener, token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * One listener is shared by every upload; only completions are handled.
     */
    private UploadListener listener = new UploadListener() {
        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason reason) {
        }

        @Override
        public void onUploadComplete(UploadTask task) {
            // the path from "resource" on is what the server keeps
            String url = task.getResult().url;
            // Keeps the URL from "resource" on, e.g. a URL ending in "resource/p.jpg" leaves
            // "resource/p.jpg".
            upPic_list.add(url.substring(url.indexOf("resource")));
            // The saved pictures were counted before the uploads, so the form is sent when the
            // last upload completes.
            if (upPic_list.size() == pictures.size()) {
                handler.sendEmptyMessage(PUBLISH);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }
    };

    /**
     * Created on the main thread, so PUBLISH and DELECT_PIC run there even when sent from upload
     * callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PUBLISH:
                    if (upPic_list.size() > 1) {
                        Collections.sort(upPic_list, Utils.sort());
                    }
                    // Sent as one comma-separated string, e.g. "a.jpg,b.jpg".
                    apply(TextUtils.join(",", upPic_list));
                    break;
                case DELECT_PIC:
                    // the pager's page is the picture's index in both lists
                    int index = viewpager.getCurrentItem();
                    pictures.remove(index);
                    // E.g. four pictures fill four cells with no add cell; after the removal three
                    // remain, so an add cell is appended before the picture's cell goes, which
                    // keeps the index pointing at that picture.
                    if (pictures.size() == 3 && adapter.photoList.size() == 4) {
                        // back under four: the add slot returns
                        adapter.photoList.add(new LocalImageHelper.LocalFile());
                    }
                    adapter.photoList.remove(index);
                    updatePhotoLayout();
                    // Tells the shared picker the new count.
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    // With no pictures left, the pager closes; otherwise it redraws and the
                    // counter shows the new total.
                    if (pictures.size() == 0) {
                        hideViewPager();
                    } else {
                        viewpager.getAdapter().notifyDataSetChanged();
                        mCountView.setText((viewpager.getCurrentItem() + 1) + "/" + pictures.size());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the picker is left without a result.
        if (requestCode == SELECT_ONE_PHOTO && data != null) {
            // The picker's type is kept for its next launch.
            type = data.getExtras().getString("type");
            // The shared OK flag is reset so the same selection is taken only once.
            if (LocalImageHelper.getInstance().isResultOk()) {
                LocalImageHelper.getInstance().setResultOk(false);
                List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                for (int i = 0; i < files.size(); i++) {
                    pictures.add(files.get(i));
                    adapter.addPhoto(files.get(i));
                }
                // The shared selection is emptied after copying, so the next pick starts empty.
                files.clear();
                LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                updatePhotoLayout();
            }
        }
    }

    private void updatePhotoLayout() {
        adapter.notifyDataSetChanged();
        recycler_view_grid.setAdapter(adapter);
        // rows of three cells, each a third of the width, with 10dp gaps
        int line = (adapter.photoList.size() - 1) / 3 + 1;
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        int dividle = (int) (App.dip * 10);
        // Height is the rows times (a third of the screen width less 30dp, plus a 10dp gap), plus
        // one more 10dp gap.
        layout.height = (int) ((App.windowWidth - 30 * App.dip) / 3 + dividle) * line + dividle;
        recycler_view_grid.setLayoutParams(layout);
    }

    private void showViewPager(int position) {
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        // A fresh pager adapter over pictures, so the pager shows the current list.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(position);
        mCountView.setText((position + 1) + "/" + pictures.size());
        AnimationSet set = new AnimationSet(true);
        // The pager grows from 90% to full size around its centre while fading in, both over 200
        // ms.
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        set.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(200);
        set.addAnimation(aa);
        pagerContainer.startAnimation(set);
    }

    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
    }

    // the picker's selection is shared, so it is left empty for the next screen
    private void clearPicker() {
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setCurrentSize(0);
    }

    @Override
    protected void back() {
        // Back while the pager is shown only closes the pager.
        if (pagerContainer.getVisibility() == View.VISIBLE) {
            hideViewPager();
            return;
        }
        // Leaving the form clears the shared picker selection first.
        clearPicker();
        super.back();
    }

    @Override
    protected void leftClick() {
        // The title bar's left button also clears the selection before leaving.
        clearPicker();
        super.leftClick();
    }
}
