/*
 * Builds a water-ordering home screen with a product grid, an advert banner, a location title and
 * a monthly sign-in calendar, and routes taps on these to other activities. Each request goes
 * through HomeModule with a ResultHandler tagged by one of the int constants. The reply returns to
 * successHandle or faieldHandle, which switch on that tag. Signed days are kept in a local
 * database through DBManager, and query reads them back as calendar marks. initView must run
 * before any reply, because it calls initCalendar, which opens dbManager and finds the calendar
 * views that add, delete, query and the WATERSIGNLIST branch rely on.
 */
package com.elratro.module.water;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.data.bean.EggType;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.data.bean.WaterSignBean;
import com.android.volley.VolleyError;
import com.elratro.common.found.signcalendar.DBManager;
import com.elratro.common.found.signcalendar.SignCalendar;
import com.elratro.common.found.signcalendar.sqlit;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.ReLoginDialogCommen;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.module.main.login.LoginActivity;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.shop.address.MainAddressActivity;
import com.elratro.module.splash.LocationOtherActivity;
import com.elratro.module.water.activity.ExpressService;
import com.elratro.module.water.activity.PresellActivity;
import com.elratro.module.water.activity.SLLoveActivity;
import com.elratro.module.water.adapter.WaterListAdapter;
import com.elratro.module.water.headline.PublicListActivity;
import com.elratro.module.water.iSLSpring.HomeRoarDetailsActivity;
import com.elratro.module.water.iSLSpring.WaterInfoListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragmentWaterMrTest extends BaseFragment {


    /**
     * Request tags passed to ResultHandler so that successHandle and faieldHandle can tell replies
     * apart; SELECTCITY is also the request code for the city picker started from the title.
     */
    public static final int SELECTCITY = 0;
    public static final int EGGTYPELIST = 1;
    public static final int ADVERTPIC = 2;
    public static final int WATERSIGNLIST = 3;
    public static final int WATERSIGNSIGN = 4;
    public static final int GETTOKEN = 5;
    private ImageView advertPic;
    private List<EggType> eggTypeList;
    private GridViewExtend gridView_extend;
    private WaterListAdapter waterListAdapter;
    private CircleImageView iv_icon;
    private TextView tv_sign;
    private TextView tv_title_top;
    private LinearLayout ll_view;
    private ImageView image_one, image_two;
    /**
     * Day-of-month numbers (1-based) filled on each WATERSIGNLIST reply, split by whether a day's
     * count reaches past buyNum; being static, they outlive this fragment and are shared with any
     * other code that reads them.
     */
    public  static  List<Integer> signList = new ArrayList<>();
    public  static  List<Integer> signListHistory = new ArrayList<>();
    private String city = "";
    private String county = "";
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
    private List<EggType> listBean = new ArrayList<EggType>();
    /**
     * Both page values are only set here or reset to 1; no request in this class passes them.
     */
    private int pageSize = 100;

    private int pageNumber = 1;
    private String type = "0";
    private String pic;
    private LinearLayout ll_popup;
    private Button btn_signIn;
    private SignCalendar calendar;
    private TextView popupwindow_calendar_month, tv_lxnum, tv_lxsignday;
    private RelativeLayout ll_login;
    private Button btn_signIn_login, button;
    private DisplayImageOptions options;
    private int width;
    private WaterSignBean waterSignBean;
    /**
     * Text copies of the reply's continuous-sign threshold and accumulated sign days, spliced into
     * the spannable labels.
     */
    private String continueNum;
    private String lxSignDay;
    /**
     * Read only by initCalendar; when non-null it must be a yyyy-MM-dd string so that the year and
     * month can be cut out around its dashes.
     */
    private String date = null;
    private SharedPreferences sp;
    private List<String> list = new ArrayList<>();
    /**
     * Set to true by query when a stored row matches today's date1, and read by initCalendar to
     * show the button as already signed; nothing in this class sets it back to false.
     */
    boolean isinput = false;
    /**
     * Free-bucket count from the latest sign-list reply, kept static so other screens can read it.
     */
    public static int giveNum;
    DBManager dbManager;
    /**
     * Today's date as yyyy-MM-dd, set in initCalendar and compared against stored rows in query.
     */
    private String date1 = null;
    private JSONObject jsonObject;
    private List<Integer> list2;
    private List<Integer> list1;

    /**
     * Also resets the App first-load flag to 0 each time the layout is requested; onDestroyView
     * sets it to 1, and initData uses it to decide whether to reload.
     */
    @Override
    public int getLayoutId() {
        App.getInstance().setIsFirstNear(0);
        return R.layout.water_mr_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Shared options for the advert banner: memory and disk caching, with EXIF rotation
        // applied.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Target banner width is the screen width plus 10dp in pixels; onLoadingComplete scales
        // the bitmap height to match this width.
        width = dm.widthPixels
                + CommonUtils.dp2px(App.getInstance().getApplicationContext(),
                10);
        sp= getActivity().getSharedPreferences("LOCATION", Context.MODE_PRIVATE);

        tv_title_top = (TextView) rootView.findViewById(R.id.tv_title_top);
        // The title prefers the district held by App; otherwise it falls back to the saved
        // "county" preference, where "0" (also the default) hides the title, although the text is
        // still set to it.
        if(App.getInstance().getmDistrict().length()!=0){
            tv_title_top.setVisibility(View.VISIBLE);
            tv_title_top.setText(App.getInstance().getmDistrict());
        }else {
            if("0".equals(sp.getString("county", "0"))){
                tv_title_top.setVisibility(View.GONE);
            }else{
                tv_title_top.setVisibility(View.VISIBLE);
            }
            tv_title_top.setText(sp.getString("county", "0"));
        }
        tv_title_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply comes back to onActivityResult under SELECTCITY, carrying the chosen
                // region beans.
                startActivityForResult(
                        new Intent(getActivity(), MainAddressActivity.class)
                                .putExtra("titleAddres",App.getInstance().getmDistrict()), SELECTCITY);

            }
        });
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(), PublicListActivity.class);
                startActivity(intent);
            }
        });
        advertPic = (ImageView) findViewById(R.id.iv_img);
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        iv_icon.setIsCircle(true);
        iv_icon.setRoundRect(5.0f);
        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(getActivity(),
                        HomeRoarDetailsActivity.class);
                // With no products loaded there is no first item to open, so the tap is ignored.
                if (listBean.size() == 0) {
                    return;
                }
                intents.putExtra("id",listBean.get(0).getProductId());
                startActivity(intents);

            }
        });
        image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the info list using the id of the second product in the grid.
                startActivity(new Intent(getActivity(),WaterInfoListActivity.class).putExtra("id",listBean.get(1).getId()));

            }
        });
        ll_popup = (LinearLayout) rootView.findViewById(R.id.ll_popup);
        ll_login = (RelativeLayout) rootView.findViewById(R.id.ll_login);
        btn_signIn_login = (Button) rootView.findViewById(R.id.btn_signIn_login);
        btn_signIn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });

        // 推荐的产品
        gridView_extend = (GridViewExtend) rootView
                .findViewById(R.id.gridView_extend);
        // The adapter is created here, but it is attached to the grid only when the first
        // EGGTYPELIST reply has items.
        waterListAdapter = new WaterListAdapter(getActivity());

        gridView_extend.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Item ids "0", "-1" and "-2" open fixed service screens; any other id opens
                // product details by productId. The "0" entry requires a non-empty token, else it
                // sends the user to login or registration.
                if ("0".equals(listBean.get(position).getId())) {
                    if (App.getInstance().getToken() != null  && App.getInstance().getToken().length() > 0) {
                        pageNumber = 1;
                        startActivity((new Intent(getActivity(), ExpressService.class)));
                    } else {
                        startActivity((new Intent(getActivity(), LoginAndRegisterActivity.class)));
                    }

                } else if ("-1".equals(listBean.get(position).getId())) {
                    startActivity((new Intent(getActivity(), SLLoveActivity.class)));
                } else if ("-2".equals(listBean.get(position).getId())) {
                    startActivity((new Intent(getActivity(), PresellActivity.class)));
                } else {
                    Intent intents = new Intent(getActivity(),
                            HomeRoarDetailsActivity.class);
                    intents.putExtra("id",listBean.get(position).getProductId());
                    startActivity(intents);
                }

            }
        });
        initCalendar(rootView);
    }

    private void initCalendar(View view) {
        // Close any earlier database handle before opening a new one, so that a repeated view
        // creation does not leave the old connection open.
        if (dbManager != null) {
            dbManager.closeDB();
        }
        dbManager =new DBManager(getActivity());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // 获取当前时间
        Date curDate = new Date(System.currentTimeMillis());
        // Stored sign rows use the same yyyy-MM-dd pattern, which lets query match them against
        // this string.
        date1=formatter.format(curDate);


        popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
        tv_lxnum = (TextView) view.findViewById(R.id.tv_lxnum);
        tv_lxsignday = (TextView)view.findViewById(R.id.tv_lxsignday);
        btn_signIn = (Button)view.findViewById(R.id.btn_signIn);

        calendar = (SignCalendar) view.findViewById(R.id.popupwindow_calendar);
        if(date!=null){
            // For example, "2020-03-15" gives years 2020 from the text before the first dash and
            // month 3 from the text between the two dashes.
            int years=Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month=Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-")));
            popupwindow_calendar_month.setText(years + "年" + month
                    + "月");
            calendar.showCalendar(years,month);
            calendar.setCalendarDayBgColor(date,R.drawable.calendar_date_focused);
        }
        // Carries over a signed state found by an earlier query, so a recreated view does not
        // offer the button again.
        if(isinput){
            btn_signIn.setText("已签到");
            btn_signIn.setBackgroundResource(R.drawable.button_gray);
            btn_signIn.setEnabled(false);
        }

        btn_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign request needs the first product's id, so nothing happens until the grid
                // list has loaded.
                if (listBean.size() == 0) {
                    return;
                }
                // Blocks repeat taps while the request is in flight; faieldHandle turns this back
                // on for a failed WATERSIGNSIGN, and a success disables the button outright.
                btn_signIn.setClickable(false);
                btn_signIn.setFocusable(false);
                HomeModule
                        .getInstance()
                        .getWaterSignSign(
                                new ResultHandler(WATERSIGNSIGN),
                                listBean.get(0).getProductId(),
                                "西安", "未央区");
            }
        });
        // Paging the calendar rewrites the month label, which the WATERSIGNLIST reply otherwise
        // fills with the price line.
        calendar.setOnCalendarDateChangedListener(new SignCalendar.OnCalendarDateChangedListener()
                                                  {
                                                      @Override
                                                      public void onCalendarDateChanged(int year,
                                                                                        int month) {
                                                          popupwindow_calendar_month.setText(year + "年" + month
                                                                  + "月");
                                                      }
                                                  }
        );

    }

    /**
     * Loads the grid list and advert whenever the first-load flag is 0. Otherwise it loads them
     * only when the list is empty or no banner path is held, so a returning view reuses data it
     * already has.
     */
    @Override
    protected void initData() {

        if (App.getInstance().getIsFirstNear() == 0) {
            pageNumber = 1;
            HomeModule.getInstance().eggTypeList(new ResultHandler(EGGTYPELIST),
                    "西安", "未央区");
            HomeModule.getInstance().productEggPic(new ResultHandler(ADVERTPIC));
        } else {
            // pic is only assigned by an ADVERTPIC reply, so this test relies on that reply having
            // arrived in an earlier pass.
            if (listBean ==null || listBean.size()==0 ||pic.length()==0) {
                pageNumber = 1;
                HomeModule.getInstance().eggTypeList(new ResultHandler(EGGTYPELIST),
                        "西安", "未央区");
                HomeModule.getInstance().productEggPic(new ResultHandler(ADVERTPIC));
            }
        }
        // The sign list is keyed by the first product's id, so it can only be requested once the
        // grid list holds an item. On first load this request is issued from the EGGTYPELIST reply
        // instead.
        if (listBean.size()>0) {
            HomeModule
                    .getInstance()
                    .getWaterSignList(
                            new ResultHandler(WATERSIGNLIST),
                            listBean.get(0).getProductId(),"西安", "未央区");
        }


    }

    /**
     * Builds 21 placeholder strings, "数据0" through "数据20".
     */
    private ArrayList<String> generateData() {
        ArrayList<String> data = new ArrayList<String>() {
            {
                for (int i = 0; i < 21; i++) {
                    add("数据" + i);
                }
            }
        };
        return data;
    }


    /**
     * Handles every successful reply by tag. EGGTYPELIST fills the grid and chains the sign-list
     * request, ADVERTPIC loads the banner, WATERSIGNLIST rebuilds the calendar and labels, and
     * WATERSIGNSIGN records today and refreshes the sign list.
     */
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case EGGTYPELIST:
                // The list is cleared before the empty check, so an empty reply leaves listBean
                // empty while the grid keeps whatever adapter it already had.
                listBean.clear();
                eggTypeList = (List<EggType>) obj;
                if (eggTypeList.size() != 0) {
                    listBean.addAll(eggTypeList);
                    waterListAdapter.setList(listBean);
                    gridView_extend.setAdapter(waterListAdapter);
                    // The sign list is fetched only with a non-empty token, keyed by the first
                    // product's id.
                    if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                        HomeModule
                                .getInstance()
                                .getWaterSignList(
                                        new ResultHandler(WATERSIGNLIST),
                                        listBean.get(0).getProductId(),"西安", "未央区");
                    }


                }

                break;
            case ADVERTPIC:
                jsonObject = (JSONObject) obj;
                // optString yields an empty string for a missing key, so pic and type are never
                // null after this point.
                pic=jsonObject.optString("pic");
                type=jsonObject.optString("type");
                // A full http or https URL is loaded as given; anything else is treated as a path
                // on NetworkConstants.IMG_SERVE.
                if(pic.startsWith("http://") || pic.startsWith("https://")){
                    ImageLoader.getInstance().displayImage(pic, advertPic,
                            options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    float bw = (float) bitmap.getWidth();
                                    float bh = (float) bitmap.getHeight();
                                    // The view is resized to keep the bitmap's aspect ratio at the
                                    // target width: a 555x200 bitmap with width 1110 gives scale 2
                                    // and a height of 400.
                                    float scale = width / bw;
                                    float vH = scale * bh;
                                    ViewGroup.LayoutParams p = advertPic
                                            .getLayoutParams();
                                    p.width = width;
                                    p.height = (int) vH;
                                    advertPic.setLayoutParams(p);
                                    advertPic.setScaleType(ScaleType.CENTER_CROP);

                                    advertPic.setImageBitmap(bitmap);

                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                }
                            });
                }else{
                    ImageLoader.getInstance()
                            .displayImage(
                                    NetworkConstants.IMG_SERVE + pic,
                                    advertPic,
                                    options, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String s, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            float bw = (float) bitmap.getWidth();
                                            float bh = (float) bitmap.getHeight();
                                            float scale = width / bw;
                                            float vH = scale * bh;
                                            ViewGroup.LayoutParams p = advertPic
                                                    .getLayoutParams();
                                            p.width = width;
                                            p.height = (int) vH;
                                            advertPic.setLayoutParams(p);
                                            advertPic.setScaleType(ScaleType.CENTER_CROP);

                                            advertPic.setImageBitmap(bitmap);

                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {
                                        }
                                    });
                }
                break;
            case WATERSIGNLIST:
                waterSignBean = (WaterSignBean) obj;
                // Before re-adding, this clears any stored row for days 1 to 32 of the reply's
                // month, so days no longer signed on the server drop out of the database.
                for(int j = 0; j < 32 ; j++){
                    // Builds yyyy-MM-dd keys by zero-padding one-digit months and days: month "3"
                    // and day 7 give "<year>-03-07", which matches the pattern used for date1 and
                    // today.
                    if ( waterSignBean.getMonth().length() == 1) {
                        if(String.valueOf(j+1).length()==1 ){
                            delete(waterSignBean.getYear()+"-0"+waterSignBean.getMonth()+"-0"+String.valueOf(j+1));
                        }else{
                            delete(waterSignBean.getYear()+"-0"+waterSignBean.getMonth()+"-"+String.valueOf(j+1));

                        }

                    } else {
                        if(String.valueOf(j+1).length()==1){
                            delete(waterSignBean.getYear()+"-"+waterSignBean.getMonth()+"-0"+String.valueOf(j+1));
                        }else{
                            delete(waterSignBean.getYear()+"-"+waterSignBean.getMonth()+"-"+String.valueOf(j+1));
                        }

                    }
                }
                // Calendar marks and both static day lists are rebuilt from scratch for this
                // reply.
                calendar.removeAllMarks();
                signList.clear();
                signListHistory.clear();
                // Index i in the sign list stands for day i+1, and only non-zero entries count as
                // signed. An entry divisible by continueNum is a reward day: with continueNum 5
                // and buyNum 1, a value of 10 gives 10/5=2 > 1 and goes to signList, while a value
                // of 5 gives 1 and goes to signListHistory.
                for (int i = 0; i < waterSignBean.getWaterSignList().size(); i++) {
                    if(waterSignBean.getWaterSignList().get(i)!=0){
                        if (waterSignBean.getWaterSignList().get(i)%waterSignBean.getContinueNum()==0 ) {
                            if(waterSignBean.getWaterSignList().get(i)/waterSignBean.getContinueNum()>waterSignBean.getBuyNum()){
                                list1 = new ArrayList<>();
                                list1.add(i + 1);
                                signList.addAll(list1);
                            }else{
                                list2 = new ArrayList<>();
                                list2.add(i + 1);
                                signListHistory.addAll(list2);
                            }
                        }
                        if ( waterSignBean.getMonth().length() == 1) {
                            if(String.valueOf(i+1).length()==1 ){
                                add(waterSignBean.getYear()+"-0"+waterSignBean.getMonth()+"-0"+String.valueOf(i+1));
                            }else{
                                add(waterSignBean.getYear()+"-0"+waterSignBean.getMonth()+"-"+String.valueOf(i+1));

                            }

                        } else {
                            if(String.valueOf(i+1).length()==1){
                                add(waterSignBean.getYear()+"-"+waterSignBean.getMonth()+"-0"+String.valueOf(i+1));
                            }else{
                                add(waterSignBean.getYear()+"-"+waterSignBean.getMonth()+"-"+String.valueOf(i+1));
                            }

                        }

                    }
                }

                // Reads the rebuilt rows back to mark the calendar and set isinput when today is
                // among them.
                query();



                //---------连续签到天数满足享受水豆价格
                continueNum = String.valueOf(waterSignBean.getContinueNum());
                SpannableString sb  =new SpannableString("本月纯净水惠民价格是 "+String.valueOf(waterSignBean.getPref_price())+"元 /桶");
                // The prefix "本月纯净水惠民价格是 " is 11 characters, and cutting 2 off the end leaves out
                // "/桶". With price 3.5 the string has 18 characters, and span 11..16 colours "3.5元
                // ".
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff00aaf7")), 11, sb.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置的文本颜色
                popupwindow_calendar_month.setText(sb, TextView.BufferType.SPANNABLE);
                //--------------累计--------------
                lxSignDay = waterSignBean.getLxSignDay();
                SpannableString sb2  =new SpannableString("累积签到 "+continueNum+" 天以上可享受");
                // Colours from the space after the 4-character prefix up to the 6 trailing
                // characters "天以上可享受", so for continueNum "5" it covers " 5 " at 4..7.
                sb2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff00aaf7")), 4, sb2.length()-6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置的文本颜色
                tv_lxnum.setText(sb2, TextView.BufferType.SPANNABLE);
                //==------------------累积签到
                SpannableString sb1  =new SpannableString("目前已累积签到 "+lxSignDay+" 天");
                // Starts at the space after the 7-character prefix and stops before the final "天",
                // colouring the day count and the spaces around it in black.
                sb1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff000000")), 7, sb1.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置的文本颜色
                tv_lxsignday.setText(sb1, TextView.BufferType.SPANNABLE);
                // A non-zero nowSign means the server already counts today as signed, so the
                // button is shown disabled; otherwise it is re-enabled with its normal background.
                if(waterSignBean.getNowSign()!=0){
                    btn_signIn.setText("已签到");
                    btn_signIn.setBackgroundResource(R.drawable.button_gray);
                    btn_signIn.setEnabled(false);
                }else{
                    btn_signIn.setText(" 签到 ");
                    btn_signIn.setEnabled(true);
                    btn_signIn.setBackgroundResource(R.drawable.btn_sign_bg_selector);
                }
                giveNum = waterSignBean.getGiveNum();
                if(waterSignBean.getGiveNum()>0){
                    tv_sign.setVisibility(View.VISIBLE);
                    tv_sign.setText("免费" + waterSignBean.getGiveNum() + "桶");
                }else {
                    tv_sign.setVisibility(View.GONE);
                }

                // Any path starting with "http" is used as is; others are joined onto the image
                // server base, with a default product icon shown until the image loads.
                if(waterSignBean.getPic().startsWith("http")){
                    ImageLoader.getInstance()
                            .displayImage(
                                    waterSignBean.getPic(),
                                    iv_icon,
                                    ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                }else{
                    ImageLoader.getInstance()
                            .displayImage(
                                    NetworkConstants.IMG_SERVE
                                            + waterSignBean.getPic(),
                                    iv_icon,
                                    ImageLoaderUtils
                                            .createOptions(R.drawable.product_def_icon));
                }



                break;
            case WATERSIGNSIGN:
                showText("签到成功");
                // Today comes from the calendar itself and is formatted like the stored rows, so
                // the new row lines up with later queries and with date1.
                Date today = calendar.getThisday();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                add(df.format(today));
                query();
                HashMap<String,String> map = new HashMap<>();
                calendar.setCalendarDayBgColor(today,R.drawable.bg_sign_today);
                btn_signIn.setText("已签到");
                btn_signIn.setBackgroundResource(R.drawable.button_gray);
                btn_signIn.setEnabled(false);
                // Refreshes the sign list so the counters, reward days and button state follow the
                // server after the sign succeeds.
                if (App.getInstance().getToken() != null  && App.getInstance().getToken().length() > 0) {
                    if (listBean.size() > 0) {
                        HomeModule
                                .getInstance()
                                .getWaterSignList(
                                        new ResultHandler(WATERSIGNLIST),
                                        listBean.get(0).getProductId(),"西安", "未央区");
                    }

                }
                break;

        }
    }

    /**
     * Only WATERSIGNSIGN and GETTOKEN failures are handled, both as VolleyError. A failed sign
     * re-enables taps on the button. When the error message is exactly "账号无效，请重新登录" the user is
     * offered a re-login.
     */
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case WATERSIGNSIGN:
            case GETTOKEN:
                VolleyError error = (VolleyError) obj;
                if (netNum == WATERSIGNSIGN) {
                    btn_signIn.setClickable(true);
                    btn_signIn.setFocusable(true);
                }
                checkError(error);
                if ("账号无效，请重新登录".equals(error.getMessage())) {
                    final ReLoginDialogCommen dialog = new ReLoginDialogCommen(
                            getActivity());
                    dialog.setMessage("您的账号已掉线，请重新登录。")
                            .setDialogClick("确定", "取消",
                                    new ReLoginDialogCommen.DialogClick() {
                                        @Override
                                        public void okClick(
                                                ReLoginDialogCommen dialogCommen) {
                                            // Confirming logs out through UserPrivacyModule,
                                            // clears the App token and opens the login screen
                                            // before closing the dialog.
                                            UserPrivacyModule up = new UserPrivacyModule(
                                                    handler);
                                            up.execute(UserPrivacyModule.LOGOUT);
                                            App.getInstance().setToken("");
                                            Intent intent = new Intent(getActivity(),
                                                    LoginActivity.class);
                                            startActivity(intent);
                                            dialogCommen.dismiss();

                                        }

                                        @Override
                                        public void calcelClick(
                                                ReLoginDialogCommen dialogCommen) {
                                            dialogCommen.dismiss();
                                        }
                                    }).show();
                }
                break;
        }
    }

    /**
     * Saves city and county to the "LOCATION" preferences only when city is non-empty; initView
     * reads "county" back as the title fallback.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (city != null  && city.length() > 0) {
            Editor shareData =sp.edit();
            shareData.putString("city", city);
            shareData.putString("county", county);
            shareData.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Given to UserPrivacyModule for the logout call; it reads msg.what and takes no further
     * action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only confirmed results are handled, and each region extra replaces its field only when
        // present, so a missing extra keeps the previous bean.
        if (resultCode == getActivity().RESULT_OK) {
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

                    // Choosing the district already shown in the title changes nothing and does
                    // not relaunch.
                    if (countryNation != null && App.getInstance().getmDistrict().trim().equals(countryNation.getRegionName())) {
                        return;
                    }
                    // Updates the App-wide region, shows the new district in the title, then opens
                    // LocationOtherActivity without a transition animation.
                    App.getInstance().setmProvince(nation.getRegionName());
                    App.getInstance().setMcity(cityNation.getRegionName());
                    App.getInstance().setmDistrict(countryNation.getRegionName());
                    tv_title_top.setText(App.getInstance().getmDistrict());
                    Intent intent =new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setClass(getActivity(), LocationOtherActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the fragment as loaded before, so the next initData skips reloading if data is
        // still held.
        App.getInstance().setIsFirstNear(1);
    }

    /**
     * 增加数据
     */
    public void add(String date) {
        // Stores the given date as one row flagged "true"; the WATERSIGNLIST and WATERSIGNSIGN
        // branches use it with yyyy-MM-dd keys.
        ArrayList<sqlit> persons = new ArrayList<sqlit>();
        sqlit person1 = new sqlit(date,"true");
        persons.add(person1);
        dbManager.add(persons);
    }

    /**
     * 删除数据
     */
    public void delete(String date) {
        ArrayList<sqlit> persons = new ArrayList<sqlit>();
        // The row is built with the same "true" flag as in add, and DBManager.deleteDay takes it
        // as the entry to remove.
        sqlit person1 = new sqlit(date,"true");
        persons.add(person1);
        dbManager.deleteDay(person1);
    }

    /**
     * 查询数据
     */
    public void query() {
        // With an empty table, neither the mark list nor the calendar is touched; otherwise the
        // list is rebuilt from every stored date and passed to the calendar as marks.
        List<sqlit> persons = dbManager.query();
        if (persons.size()!=0) {
            list.clear();
            for (sqlit person : persons) {
                list.add(person.date);
                // Any stored row equal to today's date1 flips isinput to true.
                if(date1.equals(person.getDate())){
                    isinput = true;
                }
            }
            calendar.addMarks(list, 0);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the database opened in initCalendar when the fragment is destroyed.
        if (dbManager != null) {
            dbManager.closeDB();
        }
    }

}
