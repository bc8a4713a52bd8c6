/*
 * Shows the detail screen for one treasure-grab period: a header with an image carousel, progress
 * bar, remaining count, winner or countdown, and a pull-to-refresh list of participation records
 * below it. onCreate calls initView and then loadData, which requests the first record page
 * (YETJION) and the period detail (ONEGRAD). Every response comes back through successHandle or
 * faieldHandle, keyed by the request code given to ResultHandler. The detail bean is kept in temp,
 * which click handlers and onResume read. When the period is full but no winner is known yet, a
 * countdown timer runs and on finish requests the detail again under YETJIONNUM so the winner can
 * be shown.
 */
package com.elratro.module.manage.one;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.OneGradBean;
import com.elratro.common.data.bean.PicMainList;
import com.elratro.common.data.bean.YetJoinBean;
import com.elratro.common.data.bean.YetNum;
import com.android.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.SpringProgressView;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.water.activity.AgoTheLotteryActivity;
import com.elratro.module.water.activity.PictrueTextDetailActivity;
import com.elratro.module.water.activity.TheSunRecordActivity;
import com.elratro.module.water.activity.UnitaryDetailPopWindowActivity;
import com.elratro.module.water.activity.WinningActivity;
import com.elratro.module.water.activity.shopsUnitaryActivity;
import com.elratro.module.water.adapter.UnitaryDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢宝活动详情页
 */
public class UnitaryDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Pull-to-refresh wrapper around listView; pull down reloads page 1 and pull up appends the
	 * next page.
	 */
	private PullToRefreshListView ptr;
	private ListView listView;
	public static final int BTNOK = 0;
	/**
	 * commodityBuyView holds the countdown text written by MyCountDownTimer.onTick.
	 */
	private TextView commodityBuyView, tv_title_right, win_num, win_name, tv_title_left, title, tv_phase, tv_express,
			tv_publishtime, tv_attend, tv_pay, tv_surplus_people;
	private ImageView iv_attend, iv_to_top;
	private View header, detail_redPoint;
	private SpringProgressView spring_progress_view;
	/**
	 * pageNum is the last record page requested; onLoad raises it before the request and
	 * faieldHandle lowers it again if that request fails.
	 */
	private int pageSize = 10, pageNum = 1, from = -1, width = 0;
	private UnitaryDetailsAdapter adapter;
	private TextView tv_count;
	private DisplayImageOptions options;
	/**
	 * Created only when the period is full and no winner is known yet, so it stays null otherwise;
	 * YETJIONNUM uses that null check to decide whether rl_time is shown.
	 */
	private MyCountDownTimer mc;
	private ViewPager viewPager;
	private RelativeLayout ll_list_sea, ll_past, ll_the_sun, rl_viewpage, rl_win, rl_time;
	/**
	 * Detail bean from the ONEGRAD response; it is null until that response arrives.
	 */
	private OneGradBean temp;
	/**
	 * Detail bean from a YETJIONNUM response, which is sent on resume and when the countdown ends;
	 * it only updates the participation and winner rows.
	 */
	private OneGradBean yetJoinNum;
	private List<PicMainList> topPics = new ArrayList<PicMainList>();
	/**
	 * The list last passed to adapter.setList; a refresh replaces it and a load-more appends to
	 * it.
	 */
	private List<YetJoinBean> listBean = new ArrayList<YetJoinBean>();
	private LinearLayout ll_detail_points;
	private List<PicMainList> titleTop;
	private CircleImageView userAvatar;
	private int currentItem = 0;
	private boolean topPicsAdded;
	private List<ImageView> images;
	/**
	 * Request codes passed into ResultHandler and switched on in successHandle and faieldHandle.
	 */
	private static final int ONEGRAD = 1, YETJION = 2, YETJION_MORE = 3, GETYETNUM = 9,YETJIONNUM=10;
	private List<YetJoinBean> yetJoinBean, yetJoinBeanMore;
	/**
	 * First visible position from the previous onScroll call, used to tell scroll direction.
	 */
	private int oldfirstVisibleItem;
	private YetNum yetNum;// 直接获取参与人数
	/**
	 * Square layout of side width, shared by the carousel container, the ViewPager and every
	 * carousel image.
	 */
	RelativeLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roar_details_unitary);
		// Without the extra, from keeps its default of -1.
		if (getIntent().hasExtra("from"))
			from = getIntent().getIntExtra("from", -1);
		// Views must exist before loadData, because the response handlers write into them.
		initView();
		loadData();
	}

	private void initView() {
		iv_to_top = (ImageView) findViewById(R.id.iv_to_top);

		iv_to_top.setOnClickListener(this);

		tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		tv_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share state is reset to 0 on every exit path: this button, back_btn and back().
				App.getInstance().setIsShare(0);
				finish();
			}
		});
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs the detail loaded, with a non-empty id and at least one main picture,
				// since the first picture is sent to the share screen.
				if (temp != null && temp.getId().length() > 0 && temp.getPicMainList().size() > 0) {
					Intent intentTurn = new Intent(UnitaryDetailsActivity.this, UnitaryDetailPopWindowActivity.class);
					intentTurn.putExtra("pic", temp.getPicMainList().get(0).getPic());
					intentTurn.putExtra("title", temp.getTitle());
					intentTurn.putExtra("content", "送你方便 带你闪");
					intentTurn.putExtra("id", temp.getOneyuanId());
					startActivity(intentTurn);
				}
			}
		});
		App.getInstance();
		// The window width builds the square params here; width is assigned again below, and that
		// later value is what onLoadingComplete sizes loaded images with.
		width = App.windowWidth;
		params = new RelativeLayout.LayoutParams(width, width);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		App.getInstance();
		width = App.windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 0);
		// The header is inflated without a parent and added to the list as a header view, so it
		// scrolls together with the records.
		header = getLayoutInflater().inflate(R.layout.unitary_roar_details_header, null);
		title = (TextView) header.findViewById(R.id.tv_title);
		tv_phase = (TextView) header.findViewById(R.id.tv_phase);
		tv_express = (TextView) header.findViewById(R.id.tv_express);
		tv_surplus_people = (TextView) header.findViewById(R.id.tv_surplus_people);
		tv_publishtime = (TextView) header.findViewById(R.id.tv_publishtime);
		tv_attend = (TextView) header.findViewById(R.id.tv_attend);
		iv_attend = (ImageView) header.findViewById(R.id.iv_attend);
		rl_win = (RelativeLayout) header.findViewById(R.id.rl_win);
		userAvatar = (CircleImageView) header.findViewById(R.id.iv_avatar);
		userAvatar.setIsCircle(true);
		userAvatar.setRoundRect(5);
		win_num = (TextView) header.findViewById(R.id.win_num);
		win_name = (TextView) header.findViewById(R.id.win_name);
		spring_progress_view = (SpringProgressView) header.findViewById(R.id.spring_progress_view);
		viewPager = (ViewPager) header.findViewById(R.id.vp_detail_topimg);
		rl_viewpage = (RelativeLayout) header.findViewById(R.id.rl_viewpager);
		// Shown by default; setViewpageShow hides it when the detail has no pictures.
		rl_viewpage.setVisibility(View.VISIBLE);
		ll_detail_points = (LinearLayout) header.findViewById(R.id.ll_detail_points);
		detail_redPoint = header.findViewById(R.id.detail_redPoint);
		rl_viewpage.setLayoutParams(params);
		viewPager.setLayoutParams(params);
		commodityBuyView = (TextView) header.findViewById(R.id.commodityBuyView);
		rl_time = (RelativeLayout) header.findViewById(R.id.rl_time);
		tv_count = (TextView) header.findViewById(R.id.tv_count);
		tv_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(UnitaryDetailsActivity.this, WebAcivity.class).putExtra("title", "计算公式")
						.putExtra("webUrl", 21));
			}
		});
		// ll_pay and back_btn belong to the activity layout, not to the header, so they are looked
		// up on the activity.
		findViewById(R.id.ll_pay).setOnClickListener(this);
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
		ptr = (PullToRefreshListView) findViewById(R.id.listView);
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		// The header is added here, before successHandle sets any adapter on the list.
		listView.addHeaderView(header);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scrolling down always shows the back-to-top button. Otherwise it is hidden only
				// when position 0 is first and its top sits at y 0. Example: firstVisibleItem 0
				// with the header scrolled up 50px gives a y of -50, so the button stays visible.
				if (firstVisibleItem > oldfirstVisibleItem) {
					iv_to_top.setVisibility(View.VISIBLE);
				} else {
					if (firstVisibleItem == 0 && getHeaderY() == 0) {
						iv_to_top.setVisibility(View.GONE);
					} else {
						iv_to_top.setVisibility(View.VISIBLE);
					}
				}
				// Saved so the next call can compare direction.
				oldfirstVisibleItem = firstVisibleItem;
			}
		});

		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onFresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});
		ll_list_sea = (RelativeLayout) header.findViewById(R.id.ll_list_sea);
		ll_list_sea.setOnClickListener(this);
		ll_past = (RelativeLayout) header.findViewById(R.id.ll_past);
		ll_past.setOnClickListener(this);
		ll_the_sun = (RelativeLayout) header.findViewById(R.id.ll_the_sun);
		ll_the_sun.setOnClickListener(this);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
	}

	/**
	 * 获取列表第一个可见子项的Y坐标，没有子项时返回-1
	 */
	private float getHeaderY() {
		View c = listView.getChildAt(0);
		// With no children the method returns -1, which never equals 0, so onScroll keeps the
		// button visible.
		if (c != null) {
			return c.getY();
		}
		return -1;
	}

	private void onLoad() {
		// The page is advanced before the request; on failure faieldHandle steps back. Example:
		// pageNum 1 becomes 2, the request fails, and pageNum returns to 1 so the next pull-up
		// asks for page 2 again.
		pageNum++;
		HomeModule.getInstance().yetJoinList(new ResultHandler(YETJION_MORE), pageNum, pageSize,
				getIntent().getStringExtra("id"));
	}

	private void onFresh() {
		// Uses the YETJION code, so the response replaces the list instead of appending to it.
		pageNum = 1;
		HomeModule.getInstance().yetJoinList(new ResultHandler(YETJION), pageNum, pageSize,
				getIntent().getStringExtra("id"));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume temp is still null, so the exception is caught and printed and
		// nothing is requested. After the detail has loaded, each resume refreshes the counts
		// (GETYETNUM) and the participation and winner rows (YETJIONNUM).
		try {
			if (temp.getOneyuanId()!=null && temp.getOneyuanId().length() > 0) {
				HomeModule.getInstance().getYetNum(new ResultHandler(GETYETNUM), temp.getOneyuanId());
				HomeModule.getInstance().oneGradTreasureDetail(new ResultHandler(YETJIONNUM), getIntent().getStringExtra("id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadData() {
		// Both requests are asynchronous, so the record list and the detail may arrive in either
		// order.
		HomeModule.getInstance().yetJoinList(new ResultHandler(YETJION), pageNum, pageSize,
				getIntent().getStringExtra("id"));
		HomeModule.getInstance().oneGradTreasureDetail(new ResultHandler(ONEGRAD), getIntent().getStringExtra("id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			App.getInstance().setIsShare(0);
			finish();
			break;
		case R.id.iv_to_top:
		case R.id.bt_goplay:
			listView.smoothScrollToPosition(0);
			break;
		case R.id.ll_pay:
			// Without a login token the user is sent to login first. Otherwise buying needs the
			// detail loaded.
			if (TextUtils.isEmpty(App.getInstance().getToken())) {
				startActivity(new Intent(this, LoginAndRegisterActivity.class));
			} else if (temp != null) {
				Intent intent;
				intent = new Intent(this, shopsUnitaryActivity.class);
				intent.putExtra("title", temp.getTitle());
				intent.putExtra("percent", temp.getPeriod());
				if (temp.getPicMainList().size() > 0) {
					intent.putExtra("pic", temp.getPicMainList().get(0).getPic());
				}
				// Remaining count is joinNum minus yetBuyNum parsed from strings, for example
				// "100" and "37" give "63". Non-numeric strings make Integer.valueOf throw
				// NumberFormatException.
				intent.putExtra("sum",
						String.valueOf(Integer.valueOf(temp.getJoinNum()) - Integer.valueOf(temp.getYetBuyNum())));
				intent.putExtra("surplus_num", temp.getSurplus_num());
				intent.putExtra("productId", temp.getOneyuanId());
				intent.putExtra("mid", temp.getMid());
				intent.putExtra("storeName", temp.getStoreName());
				intent.putExtra("storePic", temp.getPic());
				intent.putExtra("type", "2");
				intent.putExtra("bankMobile", temp.getBankMobile());
				intent.putExtra("id", temp.getOneyuanId());
				startActivity(intent);

			}
			break;
		case R.id.ll_list_sea:
			// This case and the two below read temp directly, so they rely on the ONEGRAD response
			// having arrived before the header rows are tapped.
			Intent intentTurn1 = new Intent(this, PictrueTextDetailActivity.class);
			intentTurn1.putExtra("comments", temp.getPicList());
			startActivity(intentTurn1);
			break;
		case R.id.ll_past:
			startActivity(new Intent(this, AgoTheLotteryActivity.class).putExtra("id", temp.getProductId()).putExtra(
					"ago", temp.getPeriod()));
			break;
		case R.id.ll_the_sun:
			startActivity(new Intent(this, TheSunRecordActivity.class).putExtra("oneyuanid", temp.getOneyuanId()));
			break;
		default:
			break;
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		// The base class handles the response first, then this switch routes it by request code.
		super.successHandle(obj, netNum);

		switch (netNum) {
		case ONEGRAD:
			temp = (OneGradBean) obj;

			titleTop = temp.getPicMainList(); // 顶端显示图片
			// 轮播的图片集合
			topPicsAdded = topPics.addAll(titleTop);
			topPics.size();
			setViewpageShow(topPics);
			// Zero remaining means the period is full. The pay bar is greyed out and made
			// unclickable.
			if (Integer.valueOf(temp.getJoinNum()) - Integer.valueOf(temp.getYetBuyNum()) == 0) {
				tv_pay.setText("活动结束");
				findViewById(R.id.ll_pay).setBackgroundResource(R.color.gray);
				findViewById(R.id.ll_pay).setClickable(false);
				findViewById(R.id.ll_pay).setFocusable(false);
			}
			Spannable span = new SpannableString("总需:" + temp.getJoinNum() + "人次");
			// Index 3 skips the three-character prefix and length - 2 drops the trailing
			// two-character unit. Example: "总需:100人次" has 8 characters, so the 1.5x size covers
			// indices 3 to 6, which is "100".
			span.setSpan(new RelativeSizeSpan(1.5f), 3, span.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_express.setText(span);
			if (Integer.valueOf(temp.getJoinNum()) - Integer.valueOf(temp.getYetBuyNum()) == 0) { // 剩余人次为零
				tv_surplus_people.setText("已满");
				// A full period shows the winner if a nickname is already known; otherwise it
				// starts the countdown.
				if (temp.getNickNum().length() > 0) {
					rl_win.setVisibility(View.VISIBLE);
					rl_time.setVisibility(View.GONE);
					win_name.setText("得宝用户：" + temp.getNickNum());
					win_num.setText("揭晓号码：" + temp.getPrizeNo());
					if (temp.getUserPic().length() > 0) {
						// A relative path is prefixed with IMG_SERVE, while an http or https URL
						// is used as it is. An empty path falls back to the default icon.
						if (!temp.getUserPic().startsWith("http://") && !temp.getUserPic().startsWith("https://")) {
							ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + temp.getUserPic(),
									userAvatar, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
						} else {
							ImageLoader.getInstance().displayImage(temp.getUserPic(), userAvatar,
									ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
						}
					} else {
						userAvatar.setImageResource(R.drawable.product_def_icon);
					}
				} else {
					rl_win.setVisibility(View.GONE);
					rl_time.setVisibility(View.VISIBLE);
					// counts down to the reveal, then asks for the winner
					mc = new MyCountDownTimer(temp.getSywee(), 10);
					// Ticks every 10 ms so the hundredths shown by onTick change smoothly.
					mc.start();
				}
			} else {
				// 剩余
				rl_time.setVisibility(View.GONE);
				SpannableStringBuilder builder = new SpannableStringBuilder("剩余"
						+ String.valueOf(Integer.valueOf(temp.getJoinNum()) - Integer.valueOf(temp.getYetBuyNum()))
						+ "人次");
				ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
				// Index 2 skips the two-character prefix and length - 2 drops the unit. Example:
				// "剩余63人次" has 6 characters, so red covers indices 2 to 4, which is "63".
				builder.setSpan(redSpan, 2, builder.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_surplus_people.setText(builder);
			}
			tv_phase.setText("第" + temp.getPeriod() + "期");
			tv_publishtime.setText("本期于" + temp.getPublishTime() + "开始");
			// The count is compared as the string "0". Any other value, including null, shows the
			// count and makes the row open WinningActivity with the prize list.
			if ("0".equals(temp.getMyYetBuyNum())) { // 参与次数
				tv_attend.setText("您未参与本期抢宝活动");
				iv_attend.setVisibility(View.GONE);
			} else {
				tv_attend.setText("您参与" + temp.getMyYetBuyNum() + "次抢宝活动");
				iv_attend.setVisibility(View.VISIBLE);
				tv_attend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentTurn = new Intent(UnitaryDetailsActivity.this, WinningActivity.class);
						intentTurn.putExtra("myYetBuyNum", temp.getMyYetBuyNum());
						intentTurn.putExtra("comments", temp.getPrizeList());
						startActivity(intentTurn);
					}
				});
			}
			// The bar's maximum is the total needed and its current value is the count already
			// bought.
			spring_progress_view.setMaxCount(Integer.valueOf(temp.getJoinNum()));
			spring_progress_view.setCurrentCount(Integer.valueOf(temp.getYetBuyNum()));
			title.setText(temp.getOngyuanTitle());

			break;
		case YETJION: // 参与记录
			// Ends the pull animation before the list is rebuilt.
			ptr.onRefreshComplete();
			listBean.clear();
			listBean = (List<YetJoinBean>) obj;
			// Every refresh creates a new adapter and sets it on the list along with the new data.
			adapter = new UnitaryDetailsAdapter(this);
			listView.setAdapter(adapter);
			adapter.setList(listBean);
			break;
		case YETJION_MORE:
			ptr.onRefreshComplete();
			// This local hides the field of the same name. An empty page leaves the list
			// unchanged.
			List<YetJoinBean> yetJoinBeanMore = (List<YetJoinBean>) obj;
			if (yetJoinBeanMore.size() == 0) {

			} else {
				// Appends to the list last passed to setList, then notifyDataSetChanged redraws
				// the list.
				listBean.addAll((List<YetJoinBean>) obj);
			}
			adapter.notifyDataSetChanged();
			break;
		case GETYETNUM: // 直接获取参与人数
			yetNum = (YetNum) obj;
			// YetNum returns numeric counts, so they are subtracted directly instead of being
			// parsed from strings. A full period gets the same ended state as in ONEGRAD.
			if (yetNum.getJoinNum() - yetNum.getYetBuyNum() == 0) {
				tv_pay.setText("活动结束");
				findViewById(R.id.ll_pay).setBackgroundResource(R.color.gray);
				findViewById(R.id.ll_pay).setClickable(false);
				findViewById(R.id.ll_pay).setFocusable(false);
				tv_surplus_people.setText("已满");
				spring_progress_view.setMaxCount(Integer.valueOf(yetNum.getJoinNum()));
				spring_progress_view.setCurrentCount(Integer.valueOf(yetNum.getYetBuyNum()));
			} else {
				spring_progress_view.setMaxCount(Integer.valueOf(yetNum.getJoinNum()));
				spring_progress_view.setCurrentCount(Integer.valueOf(yetNum.getYetBuyNum()));

				SpannableStringBuilder builder = new SpannableStringBuilder("剩余"
						+ Integer.valueOf(yetNum.getJoinNum() - yetNum.getYetBuyNum()) + "人次");
				ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
				builder.setSpan(redSpan, 2, builder.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_surplus_people.setText(builder);
			}
			break;
		case YETJIONNUM:
			yetJoinNum = (OneGradBean) obj;
			if ("0".equals(yetJoinNum.getMyYetBuyNum())) { // 参与次数
				tv_attend.setText("您未参与本期抢宝活动");
				iv_attend.setVisibility(View.GONE);
			} else {
				tv_attend.setText("您参与" + yetJoinNum.getMyYetBuyNum() + "次抢宝活动");
				iv_attend.setVisibility(View.VISIBLE);
				tv_attend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentTurn = new Intent(UnitaryDetailsActivity.this, WinningActivity.class);
						intentTurn.putExtra("myYetBuyNum", yetJoinNum.getMyYetBuyNum());
						intentTurn.putExtra("comments", yetJoinNum.getPrizeList());
						startActivity(intentTurn);
					}
				});
			}
			// Once the server returns a winner nickname, the winner row replaces the countdown
			// row.
			if (yetJoinNum.getNickNum().length() > 0) {
				rl_win.setVisibility(View.VISIBLE);
				rl_time.setVisibility(View.GONE);
				win_name.setText("得宝用户：" + yetJoinNum.getNickNum());
				win_num.setText("揭晓号码：" + yetJoinNum.getPrizeNo());
				if (yetJoinNum.getUserPic().length() > 0) {
					if (!yetJoinNum.getUserPic().startsWith("http://") && !yetJoinNum.getUserPic().startsWith("https://")) {
						ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + yetJoinNum.getUserPic(),
								userAvatar, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
					} else {
						ImageLoader.getInstance().displayImage(yetJoinNum.getUserPic(), userAvatar,
								ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
					}
				} else {
					userAvatar.setImageResource(R.drawable.product_def_icon);
				}
			} else {
				rl_win.setVisibility(View.GONE);
				// With no winner yet, the countdown row stays visible only if a timer was started.
				// If mc is null, the row is hidden.
				rl_time.setVisibility(mc != null ? View.VISIBLE : View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Activity销毁事件
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from running after the activity is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		setContentView(R.layout.null_view);
		// 调用系统的垃圾回收机制
		System.gc();
	}

	/***
	 * 倒计时
	 */
	class MyCountDownTimer extends CountDownTimer {

		/**
		 * millisInFuture comes from the detail's getSywee value and countDownInterval is 10 ms, as
		 * ONEGRAD sets it.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown reaches zero, the detail is requested again, and the YETJIONNUM
			// handler shows the winner if one has been set.
			HomeModule.getInstance().oneGradTreasureDetail(new ResultHandler(YETJIONNUM), getIntent().getStringExtra("id"));
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Splits the remaining time into minutes, seconds and milliseconds. Example: 125678 ms
			// gives minute 2, second 5 and millisecond 678. The text shown is "02:05:67".
			long minute = (millisUntilFinished) / (1000 * 60);
			long second = (millisUntilFinished - minute * (1000 * 60)) / 1000;
			long milliSecond = (millisUntilFinished - minute * (1000 * 60) - second * (1000));
			String strMinute = null;
			if (minute < 10) {
				strMinute = "0" + minute;
			} else {
				strMinute = "" + minute;
			}
			String strSecond = null;
			if (second < 10) {
				strSecond = "0" + second;
			} else {
				strSecond = "" + second;
			}
			String strMilliSecond = null;
			if (milliSecond < 10) {
				strMilliSecond = "00" + milliSecond;
			} else if (milliSecond < 100) {
				strMilliSecond = "0" + milliSecond;
			} else {
				strMilliSecond = "" + milliSecond;
			}
			// Millisecond values are padded to three digits and lose their last digit, so the field
			// always shows two digits.
			if (strMilliSecond.length() > 2) {
				strMilliSecond = strMilliSecond.substring(0, strMilliSecond.length() - 1);
			} else {
				strMilliSecond = "" + strMilliSecond;
			}
			commodityBuyView.setText(strMinute + ":" + strSecond + ":" + strMilliSecond);

		}
	}

	/**
	 * 展示viewpage的内容
	 * 
	 * @param list
	 */
	private void setViewpageShow(List<PicMainList> list) {

		// A null or empty picture list hides the whole carousel.
		if (list != null && list.size() != 0) {
			rl_viewpage.setVisibility(View.VISIBLE);
			if (list.size() > 0) {
				detail_redPoint.setVisibility(View.VISIBLE);
			}
			// images must be built before the adapter is set, because MyAdapter.getCount reads its
			// size.
			initImgData(list);
			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(new MyPageChangeListener());

		} else {
			rl_viewpage.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化轮播图片和指示点
	 * 
	 * @param list
	 */
	private void initImgData(List<PicMainList> list) {
		// Old dots are removed first so that repeated calls do not stack indicators.
		ll_detail_points.removeAllViews();
		images = new ArrayList<ImageView>();
		for (int i = 0; i < list.size(); i++) {
			final String picPath = list.get(i).getPic();
			final ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Paths ending in .gif or .GIF load through Glide as animated GIFs with the source
			// image cached on disk. Others go through the universal image loader with the shared
			// options.
			if (picPath.endsWith(".gif") || picPath.endsWith(".GIF")) {
				Glide.with(this).load(NetworkConstants.IMG_SERVE + picPath).asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
			} else {
				// 加载静态图片
				ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + picPath, imageView, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {
							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap) {
								// Once loaded, the image is forced to a width x width square,
								// center-cropped.
								ViewGroup.LayoutParams lp = imageView.getLayoutParams();
								lp.width = width;
								lp.height = width;
								imageView.setLayoutParams(lp);
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								imageView.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadingCancelled(String s, View view) {
							}
						});
			}
			images.add(imageView);
			View view = new View(this);
			view.setBackgroundResource(R.drawable.gray_point);
			// Each gray dot is 5dp square, and every dot after the first has a 5dp left margin, so
			// dot centres are 10dp apart. This matches the 10dp step the red dot moves per page in
			// onPageScrolled.
			int dp2px = CommonUtils.dp2px(this, 5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px, dp2px);
			if (i != 0)
				params.leftMargin = dp2px;
			view.setLayoutParams(params);
			ll_detail_points.addView(view);
		}
	}

	/**
	 * Pages are the prebuilt ImageViews in images. instantiateItem adds that same instance to the
	 * container and destroyItem removes it, so each view has only one parent at a time.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = images.get(position);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page object is the view itself, so identity is enough.
			return arg0 == arg1;
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int redMoveX = 0;
			// f is the fractional page position. Example: position 1 with offset 0.5 gives 1.5, so
			// the red dot's left margin is 1.5 x 10dp, which is halfway between the second and
			// third gray dots.
			float f = position + positionOffset;
			try {
				// 页面切换，小红点移动
				redMoveX = (int) (f * CommonUtils.dp2px(UnitaryDetailsActivity.this, 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detail_redPoint.getLayoutParams();
			params.leftMargin = redMoveX;
			detail_redPoint.setLayoutParams(params);

		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// The failure object is cast to VolleyError and passed to the base class's checkError.
		VolleyError error = (VolleyError) obj;
		checkError(error);
		// Undoes the increment from onLoad, so a failed load-more does not skip a page.
		if (netNum == YETJION_MORE) {
			pageNum -= 1;
		}
	}
	@Override
	protected void back() {
		super.back();
		// Resets share state after the base back handling, as the two back buttons do.
		App.getInstance().setIsShare(0);
	}
}
