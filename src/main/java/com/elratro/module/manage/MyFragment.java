/*
 * Builds the personal-center screen: it wires its menu entries to this app's activities or to
 * AlibcTrade pages, shows the stored user profile, and refreshes order badges and profile figures
 * from the server each time the fragment resumes. Requests go through HomeModule with a
 * ResultHandler carrying one of the class's integer codes, and the reply comes back to
 * successHandle or faieldHandle, which switch on that code. onStart runs before onResume in the
 * fragment lifecycle, and that order matters because freshUserInfo reads the id of the userPrivacy
 * loaded in onStart. The city and county worked out in initIftoData are kept in fields, written to
 * the LOCATION preferences in onStop, and read back as the fallback when no current city is known.
 */
package com.elratro.module.manage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.data.bean.GroupAndOrderNumBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.data.bean.NoOrderNumBean;
import com.elratro.common.data.bean.RegionBean;
import com.android.volley.VolleyError;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.GifView;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.dialog.SystemBarTintManager;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.main.login.LoginActivity;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.main.login.RegisterActivity;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.manage.mycollect.MyCollectActivity;
import com.elratro.module.manage.mycollect.NewsCollectActivity;
import com.elratro.module.manage.myorder.MyOrderActivity;
import com.elratro.module.manage.one.UnitaryActivity;
import com.elratro.module.order.applyForRefund.OrderApplyReturnListActivity;
import com.elratro.module.order.orderState.WaitingGetGoodActivity;
import com.elratro.module.order.orderState.WaitingPayActivity;
import com.elratro.module.order.orderState.WaitingSayActivity;
import com.elratro.module.order.orderState.WaitingSendOutGoodsActivity;
import com.elratro.module.presell.adapter.VideoShopAdapter;
import com.elratro.module.presell.shoppingCart.ShopCartNewActivity;
import com.elratro.module.shop.address.MainAddressActivity;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.splash.LocationOtherActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Backs gridView_extend; it is given hometownBeanList when the GET_VIDEO_SHOP_SUCCESS reply
     * arrives.
     */
    private VideoShopAdapter videoShopAdapter;
    private ImageView iv_right;
    private LayoutInflater layout_gridviewextend;
    /**
     * Root of the separately inflated grid layout; it is not on screen until successHandle adds it
     * to ll_products_area under GET_VIDEO_SHOP_SUCCESS.
     */
    private View inflate;
    TextView tv_grading,tv_contribute,tv_credit,tv_contribute_totay,tv_riches_value;
    private TextView CharacterValue;
    private RelativeLayout fragment_my_info;
    private CircleImageView userAvatar;
    private TextView userName;
    private TextView tv_apply_score;
    private LinearLayout ll_mall_order,ll_sl_order;
    /**
     * Badge counters over the order and cart entries; setRedNum hides each one when its count is
     * zero or unreadable and caps the text above 99.
     */
    private AutofitTextView tv_mygroup, tv_wPay, tv_wDeliver, tv_finish, aftv_group_num_cart, aftv_wait_send, aftv_shop_cart_num;
    private TextView tv_version;
    private LinearLayout ll_products_area;//产品区域
    private GridViewExtend gridView_extend;
    private IfToBean ifToBean;
    private ImageView iv_shopping_cart;
    /**
     * Request codes handed to ResultHandler and switched on in successHandle, like NUMBER, NONUM
     * and PERSONAL below; every code in use must stay distinct so a reply is cast to the right
     * bean type.
     */
    private static final int GET_VIDEO_SHOP_SUCCESS = 13;
    private static final int GET_IFTO = 19;
    /**
     * Read by the grid's item click. It is the same list object given to the adapter, so a clicked
     * position indexes the matching shop.
     */
    private List<HometownBean> hometownBeanList;
    private TextView tv_local_position;
    private int versionCode;
    private String versionName;
    private LinearLayout ll_one;
    /**
     * ll_one holds the signed-in layout and ll_two the signed-out one; onResume shows exactly one
     * of them, depending on whether App has a token.
     */
    private ScrollView ll_two;
    /**
     * Reads and updates the stored UserPrivacy; created in initView, loaded from in onStart and
     * written to from the PERSONAL reply.
     */
    UserPrivacyModule module;
    String imgPic;
    private UserPrivacy userPrivacy;
    /**
     * The LOCATION preferences; onStop writes city and county here and initIftoData reads them
     * back when App has no current city.
     */
    private SharedPreferences sp;
    /**
     * Set only by initIftoData, after suffix stripping; onStop persists them only when city is
     * non-empty.
     */
    private String city;
    private String county;
    /**
     * Region fields from the last PERSONAL reply, forwarded to UserInforActivity when the avatar
     * is tapped; they are null until that reply sets them.
     */
    private String inforProvince;
    private String inforCity;
    private String inforCountry;
    private GifView gif1;
    private String lifted;
    private String unlocking;
    public static final int NUMBER = 0;//获取订单数量
    public static final int NONUM = 1;//获取订单数量
    public static final int PERSONAL = 3;//获取用户个人信息
    /**
     * Request code for the district picker opened from tv_local_position; its reply is read in
     * onActivityResult.
     */
    public static final int SELECTCITY = 4;//选择城市

    /**
     * Start as empty beans so onActivityResult always has objects to read names from; a picker
     * reply that omits one level keeps the bean from the previous pick.
     */
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View rootView) {
        setTitleNames("", "我的", "");
        // Opened first so that sp is ready before initIftoData or onStop can use it.
        sp = getActivity().getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
        module = new UserPrivacyModule(new Handler());
        userAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        fragment_my_info = (RelativeLayout) findViewById(R.id.fragment_my_info);
        fragment_my_info.setOnClickListener(this);
        userAvatar.setIsCircle(true);
        userAvatar.setRoundRect(5);
        userAvatar.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.tv_name);
        tv_riches_value = (TextView) findViewById(R.id.tv_riches_value);
        tv_grading = (TextView) findViewById(R.id.tv_grading);
        tv_contribute = (TextView) findViewById(R.id.tv_contribute);
        tv_contribute_totay = (TextView) findViewById(R.id.tv_contribute_totay);
        tv_apply_score = (TextView) findViewById(R.id.tv_apply_score);

        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (ScrollView) findViewById(R.id.ll_two);

        // Every id registered with this fragment is dispatched in onClick; there the tm_* ids open
        // AlibcTrade pages and the others open this app's screens where a case exists for them.
        findViewById(R.id.rl_order).setOnClickListener(this);
        findViewById(R.id.tm_order).setOnClickListener(this);//全部订单

        findViewById(R.id.tm_rb_shop_cart).setOnClickListener(this);
        findViewById(R.id.tm_rb_mygroup).setOnClickListener(this);
        findViewById(R.id.tm_rb_waiting_pay).setOnClickListener(this);
        findViewById(R.id.tm_rb_wait_send).setOnClickListener(this);
        findViewById(R.id.tm_rb_waiting_deliver).setOnClickListener(this);

        findViewById(R.id.rl_address).setOnClickListener(this);//地址管理
        findViewById(R.id.rl_money).setOnClickListener(this);
        findViewById(R.id.rl_collect).setOnClickListener(this);//我的收藏
        findViewById(R.id.rl_collect_news).setOnClickListener(this);// 我的新闻
        findViewById(R.id.rl_version).setOnClickListener(this);

        findViewById(R.id.rb_shop_cart).setOnClickListener(this);//我的购物车
        findViewById(R.id.rb_mygroup).setOnClickListener(this);//待评论
        findViewById(R.id.rb_waiting_pay).setOnClickListener(this);// 待付款
        findViewById(R.id.rb_wait_send).setOnClickListener(this); //待发货
        findViewById(R.id.rb_waiting_deliver).setOnClickListener(this);//待收货
        findViewById(R.id.rb_return).setOnClickListener(this);//退款


        findViewById(R.id.rl_peach).setOnClickListener(this);//我的家乡豆
        findViewById(R.id.ll_scroe).setOnClickListener(this);//我的贡献值
        findViewById(R.id.ll_grade).setOnClickListener(this);//我的等级
        findViewById(R.id.rl_play_games).setOnClickListener(this);//我的拼团
        findViewById(R.id.rl_request_friend).setOnClickListener(this);//邀请朋友

        findViewById(R.id.rl_account).setOnClickListener(this);//我的账号
        findViewById(R.id.rl_one).setOnClickListener(this);//生活必需品及尾货


        ll_mall_order = (LinearLayout) findViewById(R.id.ll_mall_order);
        ll_sl_order = (LinearLayout) findViewById(R.id.ll_sl_order);

        findViewById(R.id.button_regist).setOnClickListener(this);
        findViewById(R.id.button_login).setOnClickListener(this);

        // 版本号
        tv_version = (TextView) findViewById(R.id.tv_version);
        // Both values come from the same PackageInfo lookup; if it throws, the exception is only
        // printed and the label is built from whatever versionName holds.
        String pkName = this.getActivity().getPackageName();
        try {
            versionName = this.getActivity().getPackageManager()
                    .getPackageInfo(pkName, 0).versionName;
            versionCode = this.getActivity().getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_version.setText("V " + versionName);

        CharacterValue = (TextView) findViewById(R.id.CharacterValue);
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_credit.setOnClickListener(this);
        CharacterValue.setOnClickListener(this);

        findViewById(R.id.rl_clear).setOnClickListener(new View.OnClickListener() {// 清除本地缓存

            @Override
            public void onClick(View v) {
                clearCacheDialog();
            }
        });

        tv_mygroup = (AutofitTextView) findViewById(R.id.aftv_group_num);
        tv_wPay = (AutofitTextView) findViewById(R.id.aftv_pay_num);
        tv_wDeliver = (AutofitTextView) findViewById(R.id.aftv_wd_num);
        tv_finish = (AutofitTextView) findViewById(R.id.aftv_finish_num);
        aftv_group_num_cart = (AutofitTextView) findViewById(R.id.aftv_group_num_cart);
        aftv_wait_send = (AutofitTextView) findViewById(R.id.aftv_wait_send);
        aftv_shop_cart_num = (AutofitTextView) findViewById(R.id.aftv_shop_cart_num);


        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已登录去购物车，未登录跳转到登录界面

                if(!TextUtils.isEmpty(App.getInstance().getToken())) {
                    Intent intents=new Intent(getActivity(), ShopCartNewActivity.class);
                    startActivity(intents);
                }else {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                }
            }
        });

        ll_products_area = (LinearLayout) findViewById(R.id.ll_products_area);//产品区域
        // Inflated with a null parent, so the grid stays detached until the video shop list
        // arrives and successHandle attaches it.
        layout_gridviewextend = getActivity().getLayoutInflater();
        inflate = layout_gridviewextend.inflate(R.layout.layout_gridviewextend, null);
        gridView_extend = (GridViewExtend) inflate.findViewById(R.id.gridView_extend);
        videoShopAdapter = new VideoShopAdapter(getActivity());
        gridView_extend.setAdapter(videoShopAdapter);
        gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long arg3) {
                // The try covers a tap before hometownBeanList is loaded or at a position outside
                // it; such errors are only printed and nothing opens.
                try {
                    Intent intent = new Intent(getActivity(), SLLovwDetailsActivity.class);
                    intent.putExtra("id", hometownBeanList.get(position).getId());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        iv_shopping_cart = (ImageView) findViewById(R.id.iv_shopping_cart);
        // Unlike iv_right, this opens the cart without checking the login token.
        iv_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShopCartNewActivity.class));
            }
        });
        tv_local_position = (TextView) findViewById(R.id.tv_local_position);
        // Shows the district held by App; onActivityResult updates that value and this label
        // together.
        tv_local_position.setText(App.getInstance().getmDistrict());
        tv_local_position.setOnClickListener(new View.OnClickListener() {//转到地址选择界面
            @Override
            public void onClick(View v) {
                // The current district travels as titleAddres, and the picker's reply returns to
                // onActivityResult under SELECTCITY.
                startActivityForResult(new Intent(getActivity(), MainAddressActivity.class).putExtra("titleAddres", App.getInstance().getmDistrict()), SELECTCITY);

            }
        });
    }

    /**
     * Called from onResume with the tint manager built there, so the status bar is tinted black on
     * every resume.
     */
    protected void setSystemBarColor(SystemBarTintManager tintManager) {
        tintManager.setStatusBarTintResource(R.color.black);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    public void onStart() {
        // Loads the stored profile before the base onStart and before onResume, whose
        // freshUserInfo needs userPrivacy's id. A portrait path without "http" is treated as
        // relative and prefixed with IMG_SERVE; for example a stored "a/b.jpg" is loaded from
        // IMG_SERVE followed by "a/b.jpg".
        userPrivacy = module.Load();
        imgPic = userPrivacy.getPortrait();
        if (!userPrivacy.getPortrait().contains("http")) {
            imgPic = NetworkConstants.IMG_SERVE + imgPic;
        }
        ImageLoader.getInstance().displayImage(imgPic,
                userAvatar,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        userName.setText(userPrivacy.getNickName());
        userPrivacy.getAccountId();
        tv_grading.setText(userPrivacy.getGrade());
        super.onStart();
    }


    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is made translucent and tinted on every resume, since another screen may
        // have changed the shared activity window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        setSystemBarColor(tintManager);
        // Both requests run on every resume, so badges and profile figures refresh after returning
        // from any screen opened here; replies arrive in successHandle under NONUM and PERSONAL.
        getNumber();
        freshUserInfo();
        // A null token and an empty token both count as signed out.
        if (App.getInstance().getToken() != null && !"".equals(App.getInstance().getToken())) {//判断是否登录了
            ll_one.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
        } else {
            ll_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.VISIBLE);
        }

        // The lookup runs only while App has no IfToShopTwo value; once that value is set, resumes
        // skip it.
        if (App.getInstance().getIfToShopTwo() == null || "".equals(App.getInstance().getIfToShopTwo())) {
            initIftoData();
        }
    }

    private void initIftoData() {
        // Gathers a city and county and sends them to productIfToShop; the reply is stored in
        // ifToBean under GET_IFTO.
        city = App.getInstance().getMcity();
        county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();

        // Suffixes are stripped before the request, and replace removes every occurrence; for
        // example a city "甲市" is sent as "甲" and "乙地区" as "乙".
        if (city != null && city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city != null && city.contains("地区")) {
            city = city.replace("地区", "");
        }
        // With no district in App, the county is cut from the full address between the first 市 and
        // the first 县, keeping the 县. Example: "甲市乙县丙" gives begin 2 and end 4, so county is "乙县".
        // If 县 is missing, end is 0 and county stays unchanged while 市 exists; with neither, the
        // range is 0 to 0 and county becomes empty. address must not be null on this path.
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        // With no usable city, the last saved LOCATION values are sent instead, or empty strings
        // if nothing was saved.
        if (city != null && city.length() > 0) {
            HomeModule.getInstance().productIfToShop(new ResultHandler(GET_IFTO), city, county);
        } else {
            HomeModule.getInstance().productIfToShop(new ResultHandler(GET_IFTO), sp.getString("city", ""), sp.getString("county", ""));
        }
    }

    private void freshUserInfo() {
        // Depends on userPrivacy loaded in onStart; the JSON reply is parsed under PERSONAL.
        HomeModule.getInstance().getuserinfo1(new ResultHandler(PERSONAL), userPrivacy.getId());
    }

    private void clearCacheDialog() {
        // Only the confirm button clears anything. The cutoff is the time of that tap, so every
        // cache entry modified earlier is eligible, and the toast shows once the whole walk has
        // returned.
        final DialogCommen dialog = new DialogCommen(getActivity());
        dialog.setMessage("确定清除本地缓存？");
        dialog.setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialogCommen) {
                clearCacheFolder(getActivity().getCacheDir(),
                        System.currentTimeMillis());
                makeText("清除完成");
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialogCommen) {
                dialogCommen.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 清除缓存目录
     */
    private int clearCacheFolder(File dir, long cutoffMillis) {
        // Walks depth first and returns how many files and folders it deleted, adding each
        // subfolder's count before that subfolder itself is tried. A null or non-directory
        // argument returns 0; if listing a folder fails, the exception is caught and the count
        // reached so far is returned.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, cutoffMillis);
                    }
                    // The caller passes the click time, so every entry last modified before the
                    // click is deleted. Subdirectories are emptied first because File.delete fails
                    // on a directory that still has children.
                    if (child.lastModified() < cutoffMillis) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @Override
    public void onClick(View v) {
        // One listener for every registered view, dispatched by view id; ids without a case fall
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.button_regist://注册按钮
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.button_login://登录按钮
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.rl_address://地址管理
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;
            case R.id.iv_avatar:
                // Signed-out users go to LoginAndRegisterActivity. Signed-in users get the
                // province, city and county from the last PERSONAL reply, which are null if that
                // reply has not yet set them.
                if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {

                    startActivity(new Intent(getActivity(), UserInforActivity.class).putExtra("province", inforProvince).putExtra("city", inforCity).putExtra("county", inforCountry));
                }
                break;

            case R.id.fragment_my_info://个人信息按钮
                if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    // Unlike the avatar, this path opens UserInforActivity with no region extras.
                    startActivity(new Intent(getActivity(), UserInforActivity.class));
                }
                break;
            case R.id.CharacterValue:
                startActivity(new Intent(getActivity(), WebAcivity.class).putExtra("webUrl", 7).putExtra("title", "人品值"));
                break;
            case R.id.ll_grade:
            case R.id.ll_scroe:
                startActivity(new Intent(getActivity(), UserInforActivity.class));
                break;
            case R.id.rl_order://全部订单
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.rb_shop_cart://购物车点击
                startActivity(new Intent(getActivity(), ShopCartNewActivity.class));
                break;
            case R.id.rb_waiting_pay://待付款
                startActivity(new Intent(getActivity(), WaitingPayActivity.class));
                break;
            case R.id.rb_wait_send://待发货
                startActivity(new Intent(getActivity(), WaitingSendOutGoodsActivity.class));
                break;
            case R.id.rb_waiting_deliver://待收货
                startActivity(new Intent(getActivity(), WaitingGetGoodActivity.class));
                break;
            case R.id.rb_mygroup://待评论
                startActivity(new Intent(getActivity(), WaitingSayActivity.class));
                break;
            case R.id.rb_return://申请退货
                startActivity(new Intent(getActivity(), OrderApplyReturnListActivity.class));
                break;
            case R.id.tm_order://全部订单
                // The numbers are the status codes listed on showMyOrdersPage; 0 opens all orders.
                showMyOrdersPage(0);
                break;
            case R.id.tm_rb_shop_cart://淘宝购物车
                showMyCartsPage();
                break;
            case R.id.tm_rb_waiting_pay://待付款
                showMyOrdersPage(1);
                break;
            case R.id.tm_rb_wait_send://待发货
                showMyOrdersPage(2);
                break;
            case R.id.tm_rb_waiting_deliver://待收货
                showMyOrdersPage(3);
                break;
            case R.id.tm_rb_mygroup://待评论
                showMyOrdersPage(4);
                break;
            case R.id.rl_one:
                startActivity(new Intent(getActivity(), UnitaryActivity.class));
                break;
            case R.id.rl_request_friend:
                startActivity(new Intent(getActivity(), SharesActivity.class));
                break;
            case R.id.rl_collect://我的收藏
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.rl_collect_news://我的新闻
                startActivity(new Intent(getActivity(), NewsCollectActivity.class));
                break;
            case R.id.rl_play_games://我的拼团
                startActivity(new Intent(getActivity(), GroupPlayActivity.class));
                break;
            case R.id.rl_clear://清除缓存
                clearCacheDialog();
                break;
            case R.id.rl_version://关于我们
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 订单状态，设置红点
     *
     * @param textView 设置红点控件
     * @param numStr   数字
     */
    public void setRedNum(AutofitTextView textView, String numStr) {
        // num stays 0 when numStr is null or not an integer, since parseInt throws
        // NumberFormatException in both cases, so the badge is hidden. Examples: "0" or "-3" hide
        // it, "7" shows 7, and "150", like any count over 99, shows three dots.
        int num = 0;//订单数
        try {
            num = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (textView != null) {
            if (num <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                if (num > 99) {
                    textView.setText("···");
                } else {
                    textView.setText(num + "");
                }
            }
        }
    }

    /**
     * 获取订单数量
     */
    private void getNumber() {
        // The reply is handled under NONUM in successHandle.
        HomeModule.getInstance().getOrdernum(new ResultHandler(NONUM));
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // obj is cast to the type each request code returns, so a code must only be paired with
        // the HomeModule call that produces that type.
        switch (netNum) {
            case NUMBER:
                ProgressDialogUtil.dismiss(this);
                GroupAndOrderNumBean bean = (GroupAndOrderNumBean) obj;
                setRedNum(tv_wPay, bean.getPaymentsDue());
                setRedNum(tv_wDeliver, bean.getCollectinggoods());
                break;
            case NONUM://获取订单数量（后台返回的数字）
                ProgressDialogUtil.dismiss(this);
                NoOrderNumBean bean1 = (NoOrderNumBean) obj;
                // The cart count feeds two badges, aftv_group_num_cart and aftv_shop_cart_num.
                setRedNum(tv_mygroup, bean1.getEvaluateNum());//待评论
                setRedNum(tv_wPay, bean1.getWaitPayOrderNum());//待付款
                setRedNum(tv_wDeliver, bean1.getWaitInOrderNum());//待收货
                setRedNum(tv_finish, bean1.getReFundNum());//退货
                setRedNum(aftv_group_num_cart, bean1.getCartNum());//购物车
                setRedNum(aftv_wait_send, bean1.getSendGoodsOrderNum());//待发货
                setRedNum(aftv_shop_cart_num, bean1.getCartNum());//购物车
                break;
            case PERSONAL:
                ProgressDialogUtil.dismiss(this);
                try {
                    // A missing key makes getString throw JSONException, and a non-numeric credit
                    // makes parseInt throw; either is caught below, so every view set after the
                    // failing line keeps its old text.
                    JSONObject json = new JSONObject(obj.toString());
                    String headpic = json.getString("imgUrl");
                    String nickName = json.getString("nickName");
                    json.getString("accountId");
                    json.getString("mobile");
                    String grade = json.getString("grade");
                    String score = json.getString("score");
                    String credit = json.getString("credit");//人品值
                    String wealth = json.getString("wealth");//家乡豆
                    String todayScore = json.getString("todayScore");//邀请朋友数
                    String applyscore = json.getString("applyscore");//新增活跃度
                    inforProvince = json.getString("province");
                    inforCity = json.getString("city");
                    inforCountry = json.getString("country");
                    tv_credit.setText("人品值：" + credit);
                    // credit selects one of four labels and backgrounds: exactly 100, 80 to 99, 50
                    // to 79, or 0 to 49. For example 85 shows 误入歧途 with the bg1 background. Values
                    // above 100 or below 0 leave CharacterValue as it was.
                    int intCredit = Integer.parseInt(credit);
                    if (intCredit == 100) {
                        CharacterValue.setBackgroundResource(R.drawable.my_infor_character_value_bg);
                        CharacterValue.setText("一个好人");
                    } else if (intCredit >= 80 && intCredit < 100) {
                        CharacterValue.setText("误入歧途");
                        CharacterValue.setBackgroundResource(R.drawable.my_infor_character_value_bg1);
                    } else if (intCredit >= 50 && intCredit < 80) {
                        CharacterValue.setText("走火入魔");
                        CharacterValue.setBackgroundResource(R.drawable.my_infor_character_value_bg2);
                    } else if (intCredit >= 0 && intCredit < 50) {
                        CharacterValue.setText("无药可救");
                        CharacterValue.setBackgroundResource(R.drawable.my_infor_character_value_bg3);
                    }
                    // Grade and score, and the portrait path when it differs, are saved through
                    // module, the same store that onStart loads from.
                    module.UpdateGradeScore(grade, score);
                    // The raw path from the reply is compared and saved before any IMG_SERVE
                    // prefix is added, so the stored value matches what the server sent.
                    if (!userPrivacy.getPortrait().equals(headpic)) {
                        module.UpdateimgUrl(headpic);
                        if (!headpic.contains("http:")) {
                            headpic = NetworkConstants.IMG_SERVE + headpic;
                        }
                    }
                    userName.setText(nickName);
                    tv_contribute.setText(score);
                    tv_contribute_totay.setText("邀请朋友数：" + todayScore);
                    tv_apply_score.setText("新增活跃度：" + applyscore);
                    tv_riches_value.setText("家乡豆：" + wealth);
                    tv_grading.setText(grade);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GET_VIDEO_SHOP_SUCCESS://视频店铺列表获取成功
                ProgressDialogUtil.dismiss(this);
                // The list becomes both the adapter's data and the source the item click reads,
                // and the detached grid is attached to ll_products_area here.
                hometownBeanList = (List<HometownBean>) obj;
                videoShopAdapter.setList(hometownBeanList);
                ll_products_area.addView(inflate);


                break;
            case GET_IFTO:
                // The bean is kept in ifToBean; no view changes here and the progress dialog is
                // not dismissed.
                ifToBean = (IfToBean) obj;

                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // obj is cast to VolleyError, so every failure routed here must come from a Volley
        // request; the progress dialog is dismissed after checkError has handled it.
        super.faieldHandle(obj, netNum);
        VolleyError error2 = (VolleyError) obj;
        checkError(error2);
        ProgressDialogUtil.dismiss(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // SELECTCITY is the district picker's request.
        if (resultCode == Activity.RESULT_OK) {
            // Each extra replaces its bean only when present, so a reply without, say, "city"
            // keeps the city bean from the previous pick.
            switch (requestCode) {
                case SELECTCITY:

                    if (data.getSerializableExtra("nation") != null) {
                        nation = (RegionBean) data.getSerializableExtra("nation");
                    }

                    if (data.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean) data.getSerializableExtra("city");
                    }

                    if (data.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean) data.getSerializableExtra("country");
                    }
                    // If the picked county's name matches the current district, nothing is
                    // changed and no screen is opened.
                    if (countryNation != null && App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {
                        return;
                    } else {
                        // Province, city and district are written to App together, the label is
                        // refreshed, then LocationOtherActivity opens with its transition
                        // animation suppressed.
                        App.getInstance().setmProvince(nation.getRegionName());
                        App.getInstance().setMcity(cityNation.getRegionName());
                        App.getInstance().setmDistrict(countryNation.getRegionName());
                        tv_local_position.setText(App.getInstance().getmDistrict());
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(getActivity(), LocationOtherActivity.class);
                        startActivity(intent);
                        break;
                    }
            }
        }
    }

    /**
     * 使用手淘展示“购物车”页面
     */
    public void showMyCartsPage() {

        // Opens the cart page natively through AlibcTrade.show, passing an isv_code entry in the
        // extra parameters.
        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");
        AlibcBasePage myCartsPage = new AlibcMyCartsPage();
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native,
                false);
        AlibcTrade.show(getActivity(), myCartsPage, showParams, null,
                exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * @param status 获取 我的订单 页面
     *               参数说明————status 订单状态，0全部，1待付款，2待发货，3待收货，4待评价
     */
    public void showMyOrdersPage(int status) {


        // Same setup as showMyCartsPage, except that the page is an AlibcMyOrdersPage built from
        // status.
        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");

        AlibcBasePage ordersPage = new AlibcMyOrdersPage(status, true);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native,
                false);

        AlibcTrade.show(getActivity(), ordersPage, showParams, null, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // AlibcTradeSDK.destory runs when the view is torn down and again in onDestroy.
        AlibcTradeSDK.destory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AlibcTradeSDK.destory();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 保存位置信息
        if (city != null && city.length() > 0) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("city", city);
            edit.putString("county", county);
            edit.commit();
        }
    }
}
