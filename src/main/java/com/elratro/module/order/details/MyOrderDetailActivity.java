/*
 * Shows one order fetched by id and offers only the actions its state allows. onCreate reads the
 * starter's extras, binds the views and calls loadDetail, which requests the detail with
 * ResultHandler(DETAIL). successHandle parses the reply into bean, and showDetail fills the
 * address, product rows and totals, then calls setStatusView for the state text and the bottom
 * buttons. Each button confirms through a dialog and sends an update or delete request, and its
 * netNum routes the reply back into successHandle. The buttons appear only after showDetail has
 * run, so their handlers can rely on bean being set.
 */
package com.elratro.module.order.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.bean.OrderDetailBean;
import com.elratro.common.utils.GSONUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.module.order.applyForRefund.UpdateOrderApplyReturnActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;

import java.text.DecimalFormat;

/**
 * 订单详情: an order's address, products, totals and state, with the actions its state allows.
 * Returns RESULT_OK once the order was changed here, so the list that opened it reloads.
 */
public class MyOrderDetailActivity extends BaseActivity {

    // netNums
    private static final int DETAIL = 0;
    private static final int UPDATE = 1;
    private static final int CONFIRM = 2;
    private static final int REMOVE = 3;
    // request codes
    private static final int TO_PAY = 4;
    private static final int TO_REFUND = 5;

    /**
     * Sent with every request and handed to the pay and refund screens.
     */
    private String orderId;
    private String status;// state the starter saw; the loaded detail's state wins
    /**
     * Cash-on-delivery flag from the starter, replaced by the detail's isCod when that is
     * non-null, and passed on to the pay screen.
     */
    private String cod;
    private String type;// handed on to the pay screens
    private int payType;// order type, 3 pays on the nearby platform
    /**
     * Null until the first DETAIL reply arrives, and replaced on every reload.
     */
    private OrderDetailBean bean;
    /**
     * Formats amounts to two decimals, so 12.5 shows as "12.50".
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    private TextView tv_status, tv_name, tv_address, tv_store;
    private CircleImageView iv_store;
    private LinearLayout ll_products, ll_bottom;
    private TextView tv_goods_price, tv_freight, tv_pay_price, tv_order_id, tv_create_time;
    private TextView tv_center, tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_detail_layout);
        setTitleImg(0, "订单详情", 0);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        status = intent.getStringExtra("status");
        cod = intent.getStringExtra("cod");
        type = intent.getStringExtra("type");
        // -1 marks that no type was given, so showDetail takes the type from the loaded detail
        // instead.
        payType = intent.getIntExtra("payType", -1);
        initViews();
        // Runs after initViews because the reply handler writes into those views.
        loadDetail();
    }

    private void initViews() {
        tv_status = (TextView) findViewById(R.id.tv_orders_status);
        tv_name = (TextView) findViewById(R.id.tv_orders_name);
        tv_address = (TextView) findViewById(R.id.tv_orders_address);
        iv_store = (CircleImageView) findViewById(R.id.iv_orders_store);
        iv_store.setIsCircle(false);
        iv_store.setRoundRect(5.0f);
        tv_store = (TextView) findViewById(R.id.tv_orders_store);
        ll_products = (LinearLayout) findViewById(R.id.ll_orders_products);
        tv_goods_price = (TextView) findViewById(R.id.tv_orders_goods_price);
        tv_freight = (TextView) findViewById(R.id.tv_orders_freight);
        tv_pay_price = (TextView) findViewById(R.id.tv_orders_pay_price);
        tv_order_id = (TextView) findViewById(R.id.tv_orders_order_id);
        tv_create_time = (TextView) findViewById(R.id.tv_orders_create_time);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_orders_bottom);
        tv_center = (TextView) findViewById(R.id.tv_orders_center);
        tv_right = (TextView) findViewById(R.id.tv_orders_right);
    }

    private void loadDetail() {
        // The waiting dialog is dismissed in both successHandle and faieldHandle, so every reply
        // closes it.
        ProgressDialogUtil.showWaiting(this, "正在载入数据...");
        HomeModule.getInstance().getOrderDetails(new ResultHandler(DETAIL), orderId);
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        switch (netNum) {
            case DETAIL:
                // The reply arrives as JSON text, hence the cast to String.
                bean = GSONUtils.parseJson(OrderDetailBean.class, (String) obj);
                showDetail();
                break;
            case UPDATE:
                makeText("操作成功");
                // Setting the result before reloading lets the list that opened this screen
                // refresh, and the reload redraws the buttons for the new state.
                setResult(RESULT_OK);
                loadDetail();
                break;
            case CONFIRM:
                showText("确认收货成功！");
                setResult(RESULT_OK);
                loadDetail();
                break;
            case REMOVE:
                makeText("删除订单成功");
                setResult(RESULT_OK);
                // A deleted order has nothing left to show, so the screen closes instead of
                // reloading.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        // Closes the dialog first, then hands the failure to the base class.
        super.faieldHandle(obj, netNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the pay screens may change the order without a result, so a pay return always reloads
        if (requestCode == TO_PAY || (requestCode == TO_REFUND && resultCode == RESULT_OK)) {
            setResult(RESULT_OK);
            loadDetail();
        }
    }

    private void showDetail() {
        // Only non-null detail values overwrite the starter's values, so the extras still count
        // when the detail lacks a field.
        if (bean.getStatus() != null) {
            status = bean.getStatus();
        }
        if (bean.getIsCod() != null) {
            cod = bean.getIsCod();
        }
        // A type given by the starter wins; the detail's type is used only when the extra was
        // missing.
        if (payType == -1) {
            payType = bean.getType();
        }
        // Name and phone number share one line, separated by four spaces.
        tv_name.setText(bean.getName() + "    " + bean.getMobile());
        tv_address.setText(bean.getAddress());
        // The store picture path from the detail is relative, so it is prefixed with IMG_SERVE.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(), iv_store,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        tv_store.setText(bean.getStoreName());

        // after-sales per product once the order is paid (cash on delivery: once it ships)
        boolean canRefund = ("2".equals(status) && !"货到付款".equals(bean.getSupportmethod()))
                || "3".equals(status) || "4".equals(status);
        // showDetail runs again after every reload, so old rows are cleared first; without this,
        // products would appear twice.
        ll_products.removeAllViews();
        // A null product list simply leaves the section empty.
        if (bean.getDetailList() != null) {
            for (final MyOrderBean.DetailBean detail : bean.getDetailList()) {
                // Passing false inflates against the parent's layout params without attaching the
                // row; addView attaches it below.
                View row = LayoutInflater.from(this).inflate(R.layout.orders_product_item, ll_products, false);
                CircleImageView img = (CircleImageView) row.findViewById(R.id.iv_orders_product);
                img.setIsCircle(false);
                img.setRoundRect(5.0f);
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), img,
                        ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                ((TextView) row.findViewById(R.id.tv_orders_product_title)).setText(detail.getTitle());
                ((TextView) row.findViewById(R.id.tv_orders_product_price)).setText("￥" + df.format(detail.getPrice()));
                ((TextView) row.findViewById(R.id.tv_orders_product_count)).setText("x" + detail.getQuantity());
                TextView refund = (TextView) row.findViewById(R.id.tv_orders_product_refund);
                // Rows are freshly inflated, so only canRefund decides the button. For example,
                // status "2" paid cash on delivery gives false, while status "3" gives true.
                if (canRefund) {
                    refund.setVisibility(View.VISIBLE);
                    refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // detail is final, so each row's button refunds its own product.
                            applyRefund(detail);
                        }
                    });
                }
                ll_products.addView(row);
            }
        }

        tv_goods_price.setText("￥" + df.format(bean.getProduct_sumPrice()));
        // A freight of 0 shows the free-shipping text; 8 shows "￥8.00".
        tv_freight.setText(bean.getFreight() == 0 ? "免运费" : "￥" + df.format(bean.getFreight()));
        if ("货到付款".equals(bean.getSupportmethod())) {
            tv_pay_price.setText("货到付款");
        } else {
            // Unlike the other amounts, the order sum is shown as it comes and not through df.
            tv_pay_price.setText("实付款:￥" + bean.getOrder_sumPrice());
        }
        tv_order_id.setText(getString(R.string.orders_order_id) + bean.getOrderId());
        tv_create_time.setText(getString(R.string.orders_create_time) + bean.getCreateTime());
        // Runs last because it reads the status updated at the top of this method.
        setStatusView();
    }

    /**
     * State text and the bottom buttons, the same actions the order lists give each state.
     */
    private void setStatusView() {
        // Both buttons are reset first. A reload may move the order to a state with fewer buttons,
        // and stale text or listeners would otherwise stay.
        tv_center.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        tv_center.setOnClickListener(null);
        tv_right.setOnClickListener(null);
        if ("1".equals(status)) {
            tv_status.setText("待付款");
            setButton(tv_center, "取消订单", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "5" cancels the order; the reply goes to the UPDATE case.
                    updateDialog("您确定要取消订单吗?", "5", UPDATE);
                }
            });
            setButton(tv_right, "支付", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payOrder();
                }
            });
        } else if ("2".equals(status)) {
            tv_status.setText("待发货");
            // cash on delivery asks to cancel, paid orders ask for a refund
            if ("货到付款".equals(bean.getSupportmethod())) {
                setButton(tv_right, "申请取消", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog("您确定要申请取消订单吗?", "6", UPDATE);
                    }
                });
            } else {
                setButton(tv_right, "申请退款", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog("您确定要申请退款吗?", "7", UPDATE);
                    }
                });
            }
        } else if ("3".equals(status)) {
            tv_status.setText("待收货");
            setButton(tv_center, "查看物流", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkWuliu();
                }
            });
            setButton(tv_right, "确认收货", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CONFIRM routes the reply to its own success message, though it is the same
                    // update request.
                    updateDialog("您确定要确认收货吗?", "4", CONFIRM);
                }
            });
        } else if ("4".equals(status)) {
            tv_status.setText("已完成");
            setButton(tv_center, "查看物流", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkWuliu();
                }
            });
            setButton(tv_right, "删除订单", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog();
                }
            });
        } else if ("5".equals(status)) {
            tv_status.setText("已取消");
            setButton(tv_right, "删除订单", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog();
                }
            });
        } else if ("6".equals(status)) {
            // States 6 and 7 offer no buttons, so the bar below is hidden. An unknown status also
            // leaves both buttons hidden and keeps the old text.
            tv_status.setText("取消订单审核中");
        } else if ("7".equals(status)) {
            tv_status.setText("申请退款审核中");
        }
        boolean hasButton = tv_center.getVisibility() == View.VISIBLE || tv_right.getVisibility() == View.VISIBLE;
        // The bar shows only when at least one button was made visible above.
        ll_bottom.setVisibility(hasButton ? View.VISIBLE : View.GONE);
    }

    // main buttons are red on a green-edged frame, the others dark on grey, as in the lists
    private void setButton(TextView button, String text, boolean main, View.OnClickListener listener) {
        button.setText(text);
        button.setBackgroundResource(main ? R.drawable.rect_gray_green : R.drawable.rect_dgray_gray);
        button.setTextColor(getResources().getColor(main ? R.color.main_red_color : R.color.title_text_color));
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the order to newStatus (5 cancel, 6 ask to cancel, 7 ask for a refund, 4 received)
     * once the user agrees.
     */
    private void updateDialog(String message, final String newStatus, final int netNum) {
        new DialogCommen(this).setMessage(message).setDialogClick("确定", "取消",
                new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        // The caller's netNum picks which case of successHandle handles the reply.
                        HomeModule.getInstance().updatePersonOrder(new ResultHandler(netNum), orderId, newStatus);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
    }

    private void deleteDialog() {
        new DialogCommen(this).setMessage("您确定要删除订单吗?").setDialogClick("确定", "取消",
                new DialogCommen.DialogClick() {
                    @Override
                    public void okClick(DialogCommen dialogCommen) {
                        // The reply lands in the REMOVE case, which closes this screen.
                        HomeModule.getInstance().delOrder(new ResultHandler(REMOVE), orderId);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
    }

    /**
     * Same hand-over as the order lists: type 3 pays on the nearby platform.
     */
    private void payOrder() {
        Intent intent;
        // Type 3 goes to the nearby pay platform with help "0"; any other type goes to the normal
        // platform with help "1".
        if (payType == 3) {
            intent = new Intent(this, NearPayPlatFormActivity.class);
            intent.putExtra("help", "0");
        } else {
            intent = new Intent(this, PayPlatFormActivity.class);
            intent.putExtra("help", "1");
        }
        intent.putExtra("orderId", orderId);
        // The amount comes from the loaded detail, so paying needs the detail reply to have
        // arrived.
        intent.putExtra("total_price", bean.getOrder_sumPrice());
        intent.putExtra("cod", cod);
        intent.putExtra("type", type);
        // onActivityResult reloads on any result for TO_PAY.
        startActivityForResult(intent, TO_PAY);
    }

    private void checkWuliu() {
        // Opens the logistics screen with the express number, company id and send time from the
        // loaded detail; no result is expected back.
        startActivity(new Intent(this, WuLiuActivity.class)
                .putExtra("expressNumber", bean.getLogisticsId())
                .putExtra("expressId", bean.getExpresscompanyid())
                .putExtra("time", bean.getSendTime()));
    }

    private void applyRefund(MyOrderBean.DetailBean detail) {
        Intent intent = new Intent(this, UpdateOrderApplyReturnActivity.class);
        intent.putExtra("orderId", orderId);
        // The id of this product line, not the order, picks the goods to refund.
        intent.putExtra("id", detail.getId());
        intent.putExtra("type", "2");
        // For TO_REFUND, onActivityResult reloads only when the result is RESULT_OK.
        startActivityForResult(intent, TO_REFUND);
    }
}
