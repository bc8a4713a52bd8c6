/*
 * Shows one refund, loaded by the id in the intent, and offers the actions its status allows.
 * onCreate binds the views and requests the detail, and successHandle routes each reply by its
 * request tag: the detail fills the screen through showDetail, and a finished cancel or delete
 * returns RESULT_OK and closes. Editing opens UpdateOrderApplyReturnActivity for a result, and
 * when that returns RESULT_OK this screen also marks itself as changed and loads the refund again.
 * The bean field is set only by the detail reply and is read later by the edit action.
 */
package com.elratro.module.order.applyForRefund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.UpdateRefundBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.CircleImageView;

import java.text.DecimalFormat;

/**
 * 退款详情: one refund's product, type, reason, amount, note and pictures; a pending refund can
 * be cancelled or edited, a closed one deleted. Returns RESULT_OK once it was changed here.
 */
public class OrdApplyReturnDetailActivity extends BaseActivity {

    /**
     * Each request is tagged with one of these values so successHandle can tell which reply
     * arrived.
     */
    private static final int DETAIL = 0;
    private static final int CANCEL = 1;
    private static final int DELETE = 2;
    /**
     * Request code for the edit form opened by updateReturn.
     */
    private static final int TO_UPDATE = 3;

    /**
     * Used for the detail, cancel and delete requests alike.
     */
    private String refundId;
    /**
     * Null until the detail arrives; the buttons that read it are only set up in showDetail, after
     * it is assigned.
     */
    private UpdateRefundBean bean;
    private final DecimalFormat df = new DecimalFormat("0.00");

    private TextView tv_status, tv_title, tv_price, tv_count;
    private CircleImageView iv_product;
    private TextView tv_type, tv_reason, tv_money, tv_remark, tv_time;
    private LinearLayout ll_pics, ll_bottom;
    private TextView tv_center, tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_refund_detail_layout);
        setTitleImg(0, "退款详情", 0);
        // the list hands the refund's id over as "orderId"
        refundId = getIntent().getStringExtra("orderId");
        // Views are bound before the load so showDetail has them when the reply comes.
        initViews();
        loadDetail();
    }

    private void initViews() {
        tv_status = (TextView) findViewById(R.id.tv_orders_status);
        iv_product = (CircleImageView) findViewById(R.id.iv_orders_product);
        iv_product.setIsCircle(false);
        iv_product.setRoundRect(5.0f);
        tv_title = (TextView) findViewById(R.id.tv_orders_product_title);
        tv_price = (TextView) findViewById(R.id.tv_orders_product_price);
        tv_count = (TextView) findViewById(R.id.tv_orders_product_count);
        tv_type = (TextView) findViewById(R.id.tv_orders_refund_type);
        tv_reason = (TextView) findViewById(R.id.tv_orders_refund_reason);
        tv_money = (TextView) findViewById(R.id.tv_orders_refund_money);
        tv_remark = (TextView) findViewById(R.id.tv_orders_refund_remark);
        tv_time = (TextView) findViewById(R.id.tv_orders_create_time);
        ll_pics = (LinearLayout) findViewById(R.id.ll_orders_refund_pics);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_orders_bottom);
        tv_center = (TextView) findViewById(R.id.tv_orders_center);
        tv_right = (TextView) findViewById(R.id.tv_orders_right);
    }

    private void loadDetail() {
        // The waiting dialog is closed by both successHandle and faieldHandle.
        ProgressDialogUtil.showWaiting(this, "正在载入数据...");
        HomeModule.getInstance().getReFundDetail(new ResultHandler(DETAIL), refundId);
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Closed first for every reply, whichever request it answers.
        ProgressDialogUtil.dismiss(this);
        switch (netNum) {
            case DETAIL:
                bean = (UpdateRefundBean) obj;
                showDetail();
                break;
            case CANCEL:
                makeText("取消退款成功");
                // RESULT_OK tells the opening screen the refund changed, so it can refresh its
                // list.
                setResult(RESULT_OK);
                finish();
                break;
            case DELETE:
                makeText("删除成功");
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
        // After the dialog is closed, the failure is left to the base class.
        super.faieldHandle(obj, netNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is marked OK before reloading, so the caller still refreshes if the user
        // leaves without changing anything else.
        if (requestCode == TO_UPDATE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadDetail();
        }
    }

    private void showDetail() {
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getImg(), iv_product,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        tv_title.setText(bean.getTitle());
        tv_price.setText("￥" + df.format(bean.getPrice()));
        tv_count.setText("x" + bean.getQuantity());
        // refundType 1: refund only, 2: return the goods
        tv_type.setText("2".equals(bean.getRefundType()) ? "我要退货" : "我要退款(无需退货)");
        tv_reason.setText(bean.getRefundReason());
        // The amount is shown as the server gives it, unlike the price, which is formatted.
        tv_money.setText("￥" + bean.getRefundMoney());
        tv_remark.setText(bean.getRemark());
        tv_time.setText("申请时间：" + bean.getCreateTime());

        // Cleared first so a reload after an edit does not add the pictures twice.
        ll_pics.removeAllViews();
        if (!TextUtils.isEmpty(bean.getPics())) {
            // Pics is a comma-separated list of relative paths, e.g. "a.jpg,b.jpg" gives two
            // thumbnails.
            for (String pic : bean.getPics().split(",")) {
                ImageView image = (ImageView) LayoutInflater.from(this)
                        .inflate(R.layout.orders_refund_pic_item, ll_pics, false);
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pic, image,
                        ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                ll_pics.addView(image);
            }
        }

        // Both buttons are hidden first and only the ones the status allows are shown again, so a
        // reload after an edit drops buttons left from the old status.
        tv_center.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        String status = bean.getStatus();
        // Pending: cancel in the centre and edit on the right.
        if ("1".equals(status)) {
            tv_status.setText("退款审核中");
            setButton(tv_center, "取消申请", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog("确定取消退款申请?", CANCEL);
                }
            });
            setButton(tv_right, "修改申请", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateReturn();
                }
            });
        } else {
            // Any other status gets delete on the right; a refused refund also gets apply again in
            // the centre, and an unknown status leaves the status text as it was.
            if ("2".equals(status)) {
                tv_status.setText("退款成功");
            } else if ("3".equals(status)) {
                tv_status.setText("退款被拒绝");
                setButton(tv_center, "重新申请", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateReturn();
                    }
                });
            } else if ("4".equals(status)) {
                tv_status.setText("已取消");
            }
            setButton(tv_right, "删除记录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog("确定删除该退款记录?", DELETE);
                }
            });
        }
        // The bottom bar is shown only after the buttons for the status are set.
        ll_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Sets text and listener, then makes the button visible, undoing the hiding at the start of
     * showDetail.
     */
    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * CANCEL withdraws the pending refund, DELETE removes a closed one.
     */
    private void confirmDialog(String message, final int netNum) {
        // The request is only sent after the user confirms; cancel just closes the dialog.
        new DialogCommen(this).setMessage(message).setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialogCommen) {
                if (netNum == CANCEL) {
                    // The reply is tagged CANCEL, so successHandle closes the screen with
                    // RESULT_OK.
                    HomeModule.getInstance().updateRefundState(new ResultHandler(CANCEL), refundId);
                } else {
                    HomeModule.getInstance().delRefund(new ResultHandler(DELETE), refundId);
                }
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }

    private void updateReturn() {
        // Opens the form in re-apply mode: a non-empty status makes it look up this refund and
        // fill the form from it.
        Intent intent = new Intent(this, UpdateOrderApplyReturnActivity.class);
        intent.putExtra("status", bean.getStatus());
        intent.putExtra("orderId", bean.getOrderId());
        intent.putExtra("id", bean.getOrderDetailId());
        intent.putExtra("type", "2");
        startActivityForResult(intent, TO_UPDATE);
    }
}
