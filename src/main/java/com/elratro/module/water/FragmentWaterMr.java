/*
 * Shows a home screen for water products in the user's region, with an advert banner and a monthly
 * sign-in calendar. initView wires the views and click routes, and initData works out city and
 * county from App location state, then requests the product list and the banner picture.
 * successHandle receives each result under its request constant; a product-list result asks for
 * the sign-in list of the first product, but only when a token exists. A sign-in list result
 * rewrites that month's dates in the local DBManager store, and query() then marks the calendar
 * from that store. A successful sign-in stores today's date and fetches the list again. App's
 * isFirstNear flag is set to 0 in getLayoutId and to 1 in onDestroyView, and initData reads it to
 * decide whether to refetch.
 */
package com.elratro.module.water;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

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
import com.elratro.common.found.signcalendar.SignCalendar.OnCalendarDateChangedListener;
import com.elratro.common.found.signcalendar.sqlit;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.StringUtils;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * 水品列表
 */
public class FragmentWaterMr extends BaseFragment {
	/**
	 * Request codes. Each is passed to a new ResultHandler and matched in successHandle or
	 * faieldHandle; SELECTCITY is instead the startActivityForResult code for the address picker.
	 */
	public static final int SELECTCITY = 0;
	public static final int EGGTYPELIST = 1;
	public static final int ADVERTPIC = 2;
	public static final int WATERSIGNLIST = 3;
	public static final int WATERSIGNSIGN = 4;
	public static final int GETTOKEN = 5;

	private Button btn_signIn_login;

	/**
	 * The three region beans start empty and are replaced only by non-null extras returned from
	 * the address picker in onActivityResult.
	 */
	private RegionBean nation = new RegionBean();// 省
	private RegionBean cityNation = new RegionBean();// 市
	private RegionBean countryNation = new RegionBean();// 县
	private GridViewExtend gridView_extend;
	private WaterListAdapter waterListAdapter;
	private List<EggType> eggTypeList;
	private TextView tv_title_top;
	private ImageView image_one, image_two;
	private CircleImageView iv_icon;
	private Button button;
	private JSONObject jsonObject;
	private ImageView advertPic;
	private DisplayImageOptions options;
	/**
	 * Target banner width in pixels: the screen width plus CommonUtils.dp2px of 10, set in
	 * initView and used to size the advert image.
	 */
	private int width;
	private TextView tv_sign, tv_lxnum, tv_lxsignday;
	private int pageSize = 100;
	private int pageNumber = 1;
	private List<Integer> list1, list2;
	private SharedPreferences sp;
	private LinearLayout ll_view, ll_popup;
	private RelativeLayout ll_login;
	private WaterSignBean waterSignBean;
	private String pic;
	private String type = "0";

	/**
	 * Static, so these lists outlive any single fragment view and are shared by every instance;
	 * each WATERSIGNLIST result clears and rebuilds them as lists of 1-based days of the month.
	 */
	public static List<Integer> signList = new ArrayList<Integer>();
	public static List<Integer> signListHistory = new ArrayList<Integer>();
	public static int giveNum;

	DBManager dbManager;

	/**
	 * Passed to UserPrivacyModule when the re-login dialog logs the user out.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	@Override
	public int getLayoutId() {
		// Resets the flag to 0 each time the layout id is requested; initData always fetches when
		// it reads 0, while onDestroyView sets it back to 1.
		App.getInstance().setIsFirstNear(0);
		return R.layout.water_mr_fragment;
	}

	@Override
	protected void initView(View rootView) {
		// Memory- and disk-cached options with EXIF orientation applied, used for both banner
		// loads.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels
				+ CommonUtils.dp2px(App.getInstance().getApplicationContext(),
						10);

		// The LOCATION preferences hold the last city and county that onStop saved; "0" is the
		// default when no county was ever stored.
		sp = getActivity().getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
		tv_title_top = (TextView) rootView.findViewById(R.id.tv_title_top);
		// App's district takes priority for the title. Otherwise the saved county is shown, and
		// the title is hidden when only the "0" default exists, though its text is still set to
		// "0".
		if (App.getInstance().getmDistrict().length() != 0) {
			tv_title_top.setVisibility(View.VISIBLE);
			tv_title_top.setText(App.getInstance().getmDistrict());
		} else {
			if ("0".equals(sp.getString("county", "0"))) {
				tv_title_top.setVisibility(View.GONE);
			} else {
				tv_title_top.setVisibility(View.VISIBLE);
			}
			tv_title_top.setText(sp.getString("county", "0"));
		}
		tv_title_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the address picker with the current district; the chosen region comes back
				// to onActivityResult under SELECTCITY.
				startActivityForResult(
						new Intent(getActivity(), MainAddressActivity.class)
								.putExtra("titleAddres", App.getInstance()
										.getmDistrict()), SELECTCITY);
			}
		});
		ll_view = (LinearLayout) findViewById(R.id.ll_view);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PublicListActivity.class));
			}
		});
		advertPic = (ImageView) findViewById(R.id.iv_img);
		iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
		iv_icon.setIsCircle(true);
		iv_icon.setRoundRect(5);
		image_one = (ImageView) findViewById(R.id.image_one);
		image_two = (ImageView) findViewById(R.id.image_two);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		image_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// listBean is empty until the first EGGTYPELIST result fills it, so taps before
				// then do nothing.
				if (listBean.size() == 0) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						HomeRoarDetailsActivity.class);
				intent.putExtra("id", listBean.get(0).getProductId());
				startActivity(intent);
			}
		});
		image_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						WaterInfoListActivity.class).putExtra("id", listBean
						.get(1).getId()));
			}
		});

		ll_popup = (LinearLayout) rootView.findViewById(R.id.ll_popup);
		ll_login = (RelativeLayout) rootView.findViewById(R.id.ll_login);
		btn_signIn_login = (Button) rootView.findViewById(R.id.btn_signIn_login);
		btn_signIn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		});

		gridView_extend = (GridViewExtend) rootView
				.findViewById(R.id.gridView_extend);
		// The adapter is only given its list and attached to the grid in successHandle, once
		// products arrive.
		waterListAdapter = new WaterListAdapter(getActivity());
		gridView_extend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Routes on the entry id. "0" opens the express service when a non-empty token
				// exists and the login/register screen otherwise. "-1" and "-2" open fixed pages,
				// and any other id opens product details by productId.
				if ("0".equals(listBean.get(position).getId())) {
					if (App.getInstance().getToken() != null
							&& App.getInstance().getToken().length() > 0) {
						pageNumber = 1;
						startActivity(new Intent(getActivity(),
								ExpressService.class));
					} else {
						startActivity(new Intent(getActivity(),
								LoginAndRegisterActivity.class));
					}
				} else if ("-1".equals(listBean.get(position).getId())) {
					startActivity(new Intent(getActivity(),
							SLLoveActivity.class));
				} else if ("-2".equals(listBean.get(position).getId())) {
					startActivity(new Intent(getActivity(),
							PresellActivity.class));
				} else {
					Intent intent = new Intent(getActivity(),
							HomeRoarDetailsActivity.class);
					intent.putExtra("id", listBean.get(position).getProductId());
					startActivity(intent);
				}
			}
		});
		initCalendar(rootView);
	}

	private SignCalendar calendar;
	private TextView popupwindow_calendar_month;
	private Button btn_signIn;
	private List<EggType> listBean = new ArrayList<EggType>();

	private String lxSignDay;
	private String date = null;

	/**
	 * 日历的初始化
	 * 
	 * @param view
	 */
	private void initCalendar(View view) {
		// Closes a DBManager left over from an earlier view before replacing it, so repeated
		// initView calls do not leave it open.
		if (dbManager != null) {
			dbManager.closeDB();
		}
		dbManager = new DBManager(getActivity());
		// date1 holds today as yyyy-MM-dd; query() compares stored dates against it, so the
		// zero-padded strings built in successHandle must use the same format.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		date1 = formatter.format(curDate);
		popupwindow_calendar_month = (TextView) view
				.findViewById(R.id.popupwindow_calendar_month);
		tv_lxnum = (TextView) view.findViewById(R.id.tv_lxnum);
		tv_lxsignday = (TextView) view.findViewById(R.id.tv_lxsignday);
		btn_signIn = (Button) view.findViewById(R.id.btn_signIn);
		calendar = (SignCalendar) view.findViewById(R.id.popupwindow_calendar);
		if (date != null) {
		// Year is the text before the first '-', and month the text between the first and last
		// '-', of a yyyy-MM-dd string.
		int years=Integer.parseInt(date.substring(0, date.indexOf("-")));
		int month=Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-")));
		popupwindow_calendar_month.setText(years+ "年" + month+ "月");
		calendar.showCalendar(years, month);
		calendar.setCalendarDayBgColor(date,R.drawable.calendar_date_focused);
		}
		// isinput is a field set by query() when today's date is stored, so a view rebuilt later
		// in the fragment's life starts with the button already disabled.
		if(isinput){
			btn_signIn.setText("已签到");
			btn_signIn.setBackgroundResource(R.drawable.button_gray);
			btn_signIn.setEnabled(false);
		}
		btn_signIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listBean.size() == 0) {
					return;
				}
				// Blocks further taps while the request is pending; faieldHandle restores
				// clickability on failure, and a later WATERSIGNLIST result with nowSign 0
				// re-enables the button.
				btn_signIn.setClickable(false);
				btn_signIn.setFocusable(false);
				if (city != null && city.length() > 0) {
					// Signs in for the first product in listBean with the current city and county;
					// success lands in the WATERSIGNSIGN case.
					HomeModule.getInstance().getWaterSignSign(
							new ResultHandler(WATERSIGNSIGN),
							listBean.get(0).getProductId(), city, county);
				} else {
					HomeModule.getInstance().getWaterSignSign(
							new ResultHandler(WATERSIGNSIGN),
							listBean.get(0).getProductId(), city, county);
				}
			}
		});
		calendar
				.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
					@Override
					public void onCalendarDateChanged(int year, int month) {
							// Paging the calendar shows year and month here, while each
							// WATERSIGNLIST result overwrites this same TextView with the price
							// text.
							popupwindow_calendar_month.setText(year + "年" + month
									+ "月");
					}
				});

	}

	/**
	 * Filled from App in initData and sent with every product and sign-in request; onStop saves
	 * them when city is non-empty.
	 */
	private String city = "";
	private String county = "";

	@Override
	protected void initData() {
		// With the flag at 0, everything is fetched again; on later entries the else branch
		// refetches only when the product list or the banner picture is missing.
		if (App.getInstance().getIsFirstNear() == 0) {
			pageNumber = 1;
			city = App.getInstance().getMcity();
			county = App.getInstance().getmDistrict();
			String address = App.getInstance().getmAdress();
			// String.replace removes every "市" and then every "地区", so a name such as "X市" is sent
			// as "X".
			if (city != null && city.contains("市")) {
				city = city.replace("市", "");
			}
			if (city != null && city.contains("地区")) {
				city = city.replace("地区", "");
			}
			if (StringUtils.isEmpty(county)) {

				// When no district is known, the county becomes the text after the first "市", up
				// to and including the first "县". If "县" is absent, end becomes 0. That yields ""
				// when "市" is also absent, and leaves the county as it was when "市" is present.
				int begin = address.indexOf("市") + 1;
				// When "县" comes before "市", end is smaller than begin and county keeps its empty
				// value.
				int end = address.indexOf("县") + 1;
				if (end >= begin) {
				    county = address.substring(begin, end);
				}
			}
			if (city != null && city.length() > 0) {
				HomeModule.getInstance().eggTypeList(
						new ResultHandler(EGGTYPELIST), city, county);
			} else {
				HomeModule.getInstance().eggTypeList(
						new ResultHandler(EGGTYPELIST), city, county);
			}

			// The banner request does not depend on location and runs alongside the product list
			// request.
			HomeModule.getInstance().productEggPic(
					new ResultHandler(ADVERTPIC));
		} else {
			if (listBean == null || listBean.size() == 0
					|| pic.length() == 0) {
				pageNumber = 1;
				city = App.getInstance().getMcity();
				county = App.getInstance().getmDistrict();
				String address = App.getInstance().getmAdress();
				if (city != null && city.contains("市")) {
					city = city.replace("市", "");
				}
				if (city != null && city.contains("地区")) {
					city = city.replace("地区", "");
				}
				if (StringUtils.isEmpty(county)) {

					int begin = address.indexOf("市") + 1;
					int end = address.indexOf("县") + 1;
					if (end >= begin) {
					    county = address.substring(begin, end);
					}
				}
				if (city != null && city.length() > 0) {
					HomeModule.getInstance().eggTypeList(
							new ResultHandler(EGGTYPELIST), city, county);
				} else {
					HomeModule.getInstance().eggTypeList(
							new ResultHandler(EGGTYPELIST), city, county);
				}

				HomeModule.getInstance().productEggPic(
						new ResultHandler(ADVERTPIC));
			}
		}
		// Runs on later entries when products are already loaded, requesting sign-in data directly
		// without the token check used in the EGGTYPELIST case.
		if (listBean.size() > 0) {
			if (city != null && city.length() > 0) {
				HomeModule.getInstance().getWaterSignList(
						new ResultHandler(WATERSIGNLIST),
						listBean.get(0).getProductId(), city, county);
			} else {
				HomeModule.getInstance().getWaterSignList(
						new ResultHandler(WATERSIGNLIST),
						listBean.get(0).getProductId(), city, county);
			}
		}
	}

	/**
	 * 生成数据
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

	private String continueNum;

	/**
	 * Dispatches each successful response by its request constant; obj is cast to the type that
	 * request returns.
	 */
	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		super.successHandle(obj, netNum);
		switch (netNum) {
		case EGGTYPELIST:
			// The shared list is replaced in place. On an empty response it stays cleared, and the
			// adapter and grid keep their previous state.
			listBean.clear();
			eggTypeList = (List<EggType>) obj;
			if (eggTypeList.size() != 0) {
				listBean.addAll(eggTypeList);
				waterListAdapter.setList(listBean);
				gridView_extend.setAdapter(waterListAdapter);
				// Sign-in data is requested only for a logged-in user, always for the first
				// product in the list.
				if (App.getInstance().getToken() != null
						&& App.getInstance().getToken().length() > 0) {
					if (city != null && city.length() > 0) {
						HomeModule.getInstance().getWaterSignList(
								new ResultHandler(WATERSIGNLIST),
								listBean.get(0).getProductId(), city, county);
					} else {
						HomeModule.getInstance().getWaterSignList(
								new ResultHandler(WATERSIGNLIST),
								listBean.get(0).getProductId(), city, county);
					}
				}
			}
			break;
		case ADVERTPIC:
			// A pic value not starting with "http" is treated as a path under
			// NetworkConstants.IMG_SERVE; otherwise it is loaded as a full URL.
			jsonObject = (JSONObject) obj;
			pic = jsonObject.optString("pic");
			type = jsonObject.optString("type");
			if (!pic.startsWith("http")) {
				ImageLoader.getInstance().displayImage(
						NetworkConstants.IMG_SERVE + pic, advertPic, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap bitmap) {
								// Scales height to keep the bitmap's aspect ratio at the target
								// width. For example, width 1110 with a 750x300 bitmap gives scale
								// 1.48 and height 444.
								float bw = bitmap.getWidth();
								float bh = bitmap.getHeight();
								float scaleWidth = width / bw;
								float vH = scaleWidth * bh;
								ViewGroup.LayoutParams lp = advertPic
										.getLayoutParams();
								lp.width = width;
								lp.height = (int) (vH);
								advertPic.setLayoutParams(lp);
								advertPic
										.setScaleType(ImageView.ScaleType.CENTER_CROP);
								advertPic.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
							}
						});
			} else {
				ImageLoader.getInstance().displayImage(pic, advertPic, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap bitmap) {
								float bw = bitmap.getWidth();
								float bh = bitmap.getHeight();
								float scaleWidth = width / bw;
								float vH = scaleWidth * bh;
								ViewGroup.LayoutParams lp = advertPic
										.getLayoutParams();
								lp.width = width;
								lp.height = (int) (vH);
								advertPic.setLayoutParams(lp);
								advertPic
										.setScaleType(ImageView.ScaleType.CENTER_CROP);
								advertPic.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
							}
						});
			}
			break;
		case WATERSIGNLIST:
			// Deletes every possible day string of the returned month from the store before
			// re-adding, so days no longer signed lose their marks. Month and day are zero-padded
			// to two digits: month "3" and j 4 give year + "-03-05". Days 1 to 32 are covered.
			waterSignBean = (WaterSignBean) obj;
			// 先清除该月已存的签到记录
			for(int j=0;j<32;j++){
	    		if(waterSignBean.getMonth().length()==1){
						if(String.valueOf(j+1).length()==1){
						delete(waterSignBean.getYear() + "-0" + waterSignBean.getMonth() + "-0"
								+ String.valueOf(j+1));
						}else{
						delete(waterSignBean.getYear() + "-0" + waterSignBean.getMonth() + "-"
								+ String.valueOf(j+1));
						}
					}else{
						if(String.valueOf(j+1).length()==1){
						delete(waterSignBean.getYear() + "-" + waterSignBean.getMonth() + "-0"
								+ String.valueOf(j+1));
						}else{
						delete(waterSignBean.getYear() + "-" + waterSignBean.getMonth() + "-"
								+ String.valueOf(j+1));
						}
					}
			}
			// Clears the calendar's marks and both static lists so they reflect only this
			// response.
			calendar.removeAllMarks();
			signList.clear();
			signListHistory.clear();
			// Entry i holds a count for day i+1, and a non-zero count means that day was signed.
			// Counts divisible by continueNum are sorted by quotient. With continueNum 10 and
			// buyNum 1, a count of 20 gives 2 > 1 and goes to signList, 10 goes to
			// signListHistory, and 15 goes to neither but is still stored.
			for (int i = 0; i < waterSignBean.getWaterSignList().size(); i++) {
				if (waterSignBean.getWaterSignList().get(i) != 0) {

					if ((waterSignBean.getWaterSignList().get(i) % waterSignBean
							.getContinueNum()) == 0) {
						if (waterSignBean.getWaterSignList().get(i)
								/ waterSignBean.getContinueNum() > waterSignBean
								.getBuyNum()) {
							list1 = new ArrayList<Integer>();
							list1.add(i + 1);
							signList.addAll(list1);
						} else {

							list2 = new ArrayList<Integer>();
							list2.add(i + 1);
							signListHistory.addAll(list2);
						}
					}
					// Stores the day with the same zero-padding as the deletion loop, so query()
					// can match it against date1.
					if(waterSignBean.getMonth().length()==1){
						if(String.valueOf(i+1).length()==1){
						add(waterSignBean.getYear() + "-0" + waterSignBean.getMonth() + "-0"
								+ String.valueOf(i + 1));
						}else{
						add(waterSignBean.getYear() + "-0" + waterSignBean.getMonth() + "-"
								+ String.valueOf(i + 1));
						}
					}else{
						if(String.valueOf(i+1).length()==1){
						add(waterSignBean.getYear() + "-" + waterSignBean.getMonth() + "-0"
								+ String.valueOf(i + 1));
						}else{
						add(waterSignBean.getYear() + "-" + waterSignBean.getMonth() + "-"
								+ String.valueOf(i + 1));
						}
					}
				}
			}
			// Reloads every stored date into the calendar marks and updates isinput.
			query();
			continueNum = String.valueOf(waterSignBean.getContinueNum());
			SpannableString sb = new SpannableString("本月纯净水惠民价格是 "
					+ String.valueOf(waterSignBean.getPref_price()) + "元 " + "/桶");
			ForegroundColorSpan span = new ForegroundColorSpan(
					Color.parseColor("#ff00aaf7"));
			// The prefix is 11 characters including its trailing space, so the span starts at the
			// price and ends before "/桶", colouring the price and "元 ".
			sb.setSpan(span, 11, sb.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			popupwindow_calendar_month.setText(sb, BufferType.SPANNABLE);

			lxSignDay = waterSignBean.getLxSignDay();
			SpannableString sb2 = new SpannableString("累积签到 " + continueNum
					+ " 天以上可享受");
			ForegroundColorSpan span2 = new ForegroundColorSpan(
					Color.parseColor("#ff00aaf7"));
			// "累积签到" is 4 characters, so the span starts at the space before continueNum and stops
			// before the 6-character tail " 天以上可享受".
			sb2.setSpan(span2, 4, sb2.length() - 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_lxnum.setText(sb2, BufferType.SPANNABLE);

			SpannableString sb1 = new SpannableString("目前已累积签到 " + lxSignDay
					+ " 天");
			ForegroundColorSpan span1 = new ForegroundColorSpan(
					Color.parseColor("#ff000000"));
			// The prefix up to its space is 7 characters, so the span covers the space, lxSignDay
			// and the space before the final "天".
			sb1.setSpan(span1, 7, sb1.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_lxsignday.setText(sb1, BufferType.SPANNABLE);
			// A non-zero nowSign means today is already signed. Otherwise the button is fully
			// re-enabled, undoing the disabling done on tap.
			if (waterSignBean.getNowSign() != 0) {
				btn_signIn.setText("已签到");
				btn_signIn.setBackgroundResource(R.drawable.button_gray);
				btn_signIn.setEnabled(false);
			} else {
				btn_signIn.setText(" 签到 ");
				btn_signIn.setEnabled(true);
				btn_signIn.setClickable(true);
				btn_signIn.setFocusable(true);
				btn_signIn.setBackgroundResource(R.drawable.btn_sign_bg_selector);
			}
			// Copied into the static field, and the free-bucket label is shown only for a positive
			// count.
			giveNum = waterSignBean.getGiveNum();
			if (waterSignBean.getGiveNum() > 0) {
				tv_sign.setVisibility(View.VISIBLE);
				tv_sign.setText("免费" + waterSignBean.getGiveNum() + "桶");
			} else {
				tv_sign.setVisibility(View.GONE);
			}
			// Same relative or absolute URL rule as the banner, with the product default icon as
			// placeholder.
			if (!waterSignBean.getPic().startsWith("http")) {
				ImageLoader.getInstance().displayImage(
						NetworkConstants.IMG_SERVE + waterSignBean.getPic(),
						iv_icon,
						ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
			} else {
				ImageLoader.getInstance().displayImage(waterSignBean.getPic(),
						iv_icon,
						ImageLoaderUtils.createOptions(R.drawable.product_def_icon));

			}
			break;
		case WATERSIGNSIGN:
			showText("签到成功");
			// Takes today from the calendar, stores it as yyyy-MM-dd and reloads marks; query()
			// then sets isinput because the stored date matches date1.
			Date today = calendar.getThisday();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			add(df.format(today));
			query();			
			Map<Date, Integer> mDecoData = new HashMap<Date, Integer>();
			calendar.setCalendarDayBgColor(today,
					R.drawable.bg_sign_today);
			btn_signIn.setText("已签到");
			btn_signIn.setBackgroundResource(R.drawable.button_gray);
			btn_signIn.setEnabled(false);
			// Fetches the sign-in list again so counts, spans and reward text reflect the new
			// sign-in; this needs a token and at least one product.
			if (App.getInstance().getToken() != null
					&& App.getInstance().getToken().length() > 0
					&& listBean.size() > 0) {
				if (city != null && city.length() > 0) {
					HomeModule.getInstance().getWaterSignList(
							new ResultHandler(WATERSIGNLIST),
							listBean.get(0).getProductId(), city, county);
				} else {
					HomeModule.getInstance().getWaterSignList(
							new ResultHandler(WATERSIGNLIST),
							listBean.get(0).getProductId(), city, county);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		switch (netNum) {
		// Both failures restore the sign button's clickability. obj is cast to VolleyError, and
		// only the exact invalid-account message opens the re-login dialog.
		case GETTOKEN:
		case WATERSIGNSIGN:
			btn_signIn.setClickable(true);
			btn_signIn.setFocusable(true);
			VolleyError error = (VolleyError) obj;
			checkError(error);
			if ("账号无效，请重新登录".equals(error.getMessage())) {
				new ReLoginDialogCommen(getActivity())
						.setMessage("您的账号已掉线，请重新登录。")
						.setDialogClick("确定", "取消",
								new ReLoginDialogCommen.DialogClick() {
									@Override
									public void okClick(
											ReLoginDialogCommen dialogCommen) {
										// Confirming logs out through UserPrivacyModule, clears
										// the token in App, and opens the login screen before the
										// dialog closes.
										UserPrivacyModule userPrivacyModule = new UserPrivacyModule(
												handler);
										userPrivacyModule
												.execute(UserPrivacyModule.LOGOUT);
										App.getInstance().setToken("");
										Intent intent = new Intent(
												getActivity(),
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

		default:
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Persists city and county into LOCATION only when city is non-empty; initView reads the
		// saved county back when App has no district.
		if (city != null && city.length() > 0) {
			SharedPreferences.Editor ed1 = sp.edit();
			ed1.putString("city", city);
			ed1.putString("county", county);
			ed1.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled results are ignored. Each region extra replaces its field only when present,
		// so missing extras keep the previous beans.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECTCITY:
				if (data.getSerializableExtra("nation") != null) {
					nation = (RegionBean) data
							.getSerializableExtra("nation");
				}
				if (data.getSerializableExtra("city") != null) {
					cityNation = (RegionBean) data
							.getSerializableExtra("city");
				}
				if (data.getSerializableExtra("country") != null) {
					countryNation = (RegionBean) data
							.getSerializableExtra("country");
				}
				// Only a county that differs from App's trimmed district updates App's province,
				// city and district, refreshes the title, and launches LocationOtherActivity
				// without animation.
				if (countryNation != null
						&& !App.getInstance().getmDistrict().trim().equals(
								countryNation.getRegionName())) {
					App.getInstance().setmProvince(nation.getRegionName());
					App.getInstance().setMcity(cityNation.getRegionName());
					App.getInstance().setmDistrict(countryNation.getRegionName());
					tv_title_top.setText(App.getInstance().getmDistrict());

					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.setClass(getActivity(), LocationOtherActivity.class);
					startActivity(intent);
				}
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sets the flag to 1 so the next initData keeps data already loaded unless the list or
		// banner picture is missing.
		App.getInstance().setIsFirstNear(1);
	}

	/**
	 * 存储Data到数据库
	 * @param date 存储对象
	 */
	public void add(String date) {
		ArrayList<sqlit> persons = new ArrayList<sqlit>();
		sqlit person1 = new sqlit(date, "true");
		persons.add(person1);
		dbManager.add(persons);
	}
	
	/**
	 * 从数据库中删除data
	 * @param date 需要删除的data
	 */
	public void delete(String date){
		ArrayList<sqlit> persons = new ArrayList<sqlit>();
		sqlit person1 = new sqlit(date, "true");
		persons.add(person1);
		dbManager.deleteDay(person1);
	}
	/**
	 * 查询数据库并更新手机的日历
	 */
	public void query(){
		List<sqlit> persons = dbManager.query();
		if (persons.size() != 0) {
			list.clear();
			for (sqlit person : persons) {
				list.add(person.date);
				if(date1.equals(person.getDate())){
					isinput=true;
				}
			}
			calendar.addMarks(list, 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the store opened in initCalendar; nothing may call add, delete or query after
		// this.
		if (dbManager != null) {
			dbManager.closeDB();
		}
	}
	
	/**
	 * Reused buffer of stored date strings that query() hands to calendar.addMarks.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * True once the store holds today's date; initCalendar reads it to show the button as already
	 * signed.
	 */
	boolean isinput =false;
	private String date1=null;
}
