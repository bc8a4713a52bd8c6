/*
 * Hosts a hometown-and-entertainment screen with a row of seven radio tabs, a swipeable pager of
 * fragments and a shopping-cart badge. initView wires the views, builds the fragments, restores
 * the last selected tab and attaches the pager to a TabPageIndicator. The static pageCard holds
 * the selected tab number (1 to 7), and setCurrentPressIcon turns it into checked-button state,
 * placing the community fragment for tab 1. onResume asks HomeModule for the cart count when a
 * token exists, and successHandle shows the reply through setRedNum.
 */
package com.elratro.activity.groupActivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.houActivity.HomeFlavorFragment;
import com.elratro.activity.houActivity.ToggleButton;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.widgets.dialog.SystemBarTintManager;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.all.search.TopicSearchListActivity;
import com.elratro.module.presell.shoppingCart.ShopCartNewActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment {

	private ImageView img_add;
	private ImageView iv_shopping_cart;
	private Button tv_subscribe_to_news;
	private ToggleButton toggle_button;
	HomeFlavorFragment homeFlavorFragment;
	PlayGamesFragment playGamesFragment;
	RadioGroup mRadioGroup;
	RadioButton btn_hometown;
	RadioButton btn_game;
	private RadioButton btn_joke;
	private RadioButton btn_constellation;
	private RadioButton btn_today;
	private RadioButton btn_dream;
	private RadioButton btn_weather;
	private LinearLayout linearLayout1;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private AutofitTextView unread;

	private RelativeLayout rl_parent;
	private ImageView imageView;
	private static final String[] TITLE = new String[] { "热点", "微信", "笑话",
			"星座", "今天", "解梦", "天气" };
	/**
	 * Only ever assigned here; nothing in this class reads it.
	 */
	private int currIndex = 0;
	/**
	 * Snapshot of textView1's width taken in onStop and pushed onto the cursor image.
	 */
	private int textViewW = 0;
	/**
	 * Backs both pager adapters: getItem and getCount read straight from this list, so it must be
	 * filled before an adapter is attached.
	 */
	private List<Fragment> mFragmentLists = new ArrayList<Fragment>();
	/**
	 * Static, so the chosen tab number survives this fragment being recreated and initView
	 * reselects it; 1 is the first tab and 7 the last.
	 */
	private static int pageCard = 1;
	private TextView tv_title;
	private RelativeLayout rl_search;
	private int mUnReadCount;
	private String shopCartNum;
	/**
	 * 购物车数量
	 */
	private AutofitTextView aftv_group_num_cart;
	/**
	 * Request tag passed to ResultHandler in onResume and matched in successHandle to recognise
	 * the cart-count reply.
	 */
	public static final int SHOP_CART_NUM = 2;
	

	public GroupFragment() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_group;
	}
	
	@Override
	protected void initView(View rootView) {
		setTitleNames(null, "故乡情", null);

		rl_search = (RelativeLayout) rootView.findViewById(R.id.rl_search);
		rl_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getContext(), TopicSearchListActivity.class));
			}
		});
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);

		imageView = (ImageView) rootView.findViewById(R.id.cursor);

		img_add = (ImageView) rootView.findViewById(R.id.iv_right);
		img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), AddPopWindowActivity.class));
			}
		});
		rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
		linearLayout1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		textView1 = (TextView) rootView.findViewById(R.id.text1);
		textView2 = (TextView) rootView.findViewById(R.id.text2);
		unread = (AutofitTextView) rootView.findViewById(R.id.unread);
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		InitImageView();
		mRadioGroup = (RadioGroup) rootView.findViewById(R.id.mRadioGroup);
		btn_hometown = (RadioButton) rootView.findViewById(R.id.btn_hometown);
		btn_game = (RadioButton) rootView.findViewById(R.id.btn_happy_games);
		btn_joke = (RadioButton) rootView.findViewById(R.id.btn_joke);
		btn_constellation = (RadioButton) rootView.findViewById(R.id.btn_constellation);
		btn_today = (RadioButton) rootView.findViewById(R.id.btn_today);
		btn_dream = (RadioButton) rootView.findViewById(R.id.btn_dream);
		btn_weather = (RadioButton) rootView.findViewById(R.id.btn_weather);
		// Shows the district only when it is non-null and non-empty; otherwise the title view is
		// removed from layout entirely.
		if (App.getInstance().mDistrict != null &&
				App.getInstance().mDistrict.length() > 0) {
			tv_title.setText(App.getInstance().mDistrict);
		} else {
			tv_title.setVisibility(View.GONE);
		}

		btn_hometown.setText("热点");
		btn_game.setText("微信");
		btn_joke.setText("笑话");
		btn_constellation.setText("星座");
		btn_today.setText("今天");
		btn_dream.setText("解梦");
		btn_weather.setText("天气");

		// 初始化上方图标
		initTopIcon();

		// Must run before setCurrentPressIcon, because case 1 there commits hometownFragment,
		// which is only created in initFragment.
		initFragment();
		setCurrentPressIcon(pageCard);
		// Registered after the initial setCurrentPressIcon call, so restoring the saved tab does
		// not pass through this listener; each case stores the tab number before updating the
		// buttons.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_hometown:
					pageCard = 1;
					setCurrentPressIcon(1);
					break;

				case R.id.btn_happy_games:
					pageCard = 2;
					setCurrentPressIcon(2);
					break;

				case R.id.btn_joke:
					pageCard = 3;
					setCurrentPressIcon(3);
					break;
				case R.id.btn_constellation:
					pageCard = 4;
					setCurrentPressIcon(4);
					break;
				case R.id.btn_today:
					pageCard = 5;
					setCurrentPressIcon(5);
					break;
				case R.id.btn_dream:
					pageCard = 6;
					setCurrentPressIcon(6);
					break;
				case R.id.btn_weather:
					pageCard = 7;
					setCurrentPressIcon(7);
					break;
				default:
					break;
				}
			}
		});
		
		iv_shopping_cart = (ImageView) findViewById(R.id.iv_shopping_cart);
		iv_shopping_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ShopCartNewActivity.class));
			}
		});
		tv_subscribe_to_news = (Button) findViewById(R.id.tv_subscribe_to_news);
		tv_subscribe_to_news.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), GroupHometownActivity.class));
			}
		});
		
		aftv_group_num_cart = (AutofitTextView) findViewById(R.id.aftv_group_num_cart);
		
		
		// Built after initFragment, so getCount already sees the two fragments in mFragmentLists.
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
	}

	protected void setSystemBarColor(SystemBarTintManager tintManager) {
		tintManager.setStatusBarTintResource(R.color.black);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
		android.view.WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	
	/**
	 * 初始化上方图标
	 */
	private void initTopIcon() {
		// Clears all seven tabs so the caller can check exactly one afterwards.
		btn_hometown.setChecked(false);
		btn_game.setChecked(false);
		btn_joke.setChecked(false);
		btn_constellation.setChecked(false);
		btn_today.setChecked(false);
		btn_dream.setChecked(false);
		btn_weather.setChecked(false);
	}

	/**
	 * 设置当前界面
	 * 
	 * @param position
	 */
	private void setCurrentPressIcon(int position) {
		// Every case clears the buttons first and checks one; only tab 1 also swaps the ll_parent
		// container's content for hometownFragment, and numbers outside 1..7 do nothing.
		switch (position) {
		case 1:
			initTopIcon();
			btn_hometown.setChecked(true);
			getFragmentManager().beginTransaction()
			.replace(R.id.ll_parent, hometownFragment).commit();
			break;

		case 2:
			initTopIcon();
			btn_game.setChecked(true);
			break;

		case 3:
			initTopIcon();
			btn_joke.setChecked(true);
			break;

		case 4:
			initTopIcon();
			btn_constellation.setChecked(true);
			break;
		case 5:
			initTopIcon();
			btn_today.setChecked(true);
			break;
		case 6:
			initTopIcon();
			btn_dream.setChecked(true);
			break;
		case 7:
			initTopIcon();
			btn_weather.setChecked(true);
			break;
		default:
			break;
		}

	}

	private void initFragment() {
		// Each call makes new instances; the list is cleared before adding so a repeated call does
		// not leave duplicate pages. Order matters: HomeFlavorFragment is page 0,
		// PlayGamesFragment page 1, while hometownFragment stays out of the pager.
		hometownFragment = new CommunityDetailFragment();
		homeFlavorFragment = new HomeFlavorFragment();
		playGamesFragment = new PlayGamesFragment();
		mFragmentLists.clear();
		mFragmentLists.add(homeFlavorFragment);
		mFragmentLists.add(playGamesFragment);
	}

	CommunityDetailFragment hometownFragment;
	GroupHometownFragment groupHometownFragment;

	/**
	 * Adds hide operations for whichever arguments are non-null; the caller owns the transaction
	 * and must commit it.
	 */
	private void hideFragment(FragmentTransaction ft, Fragment fragment01,
			Fragment fragment02) {

		if (fragment01 != null) {
			ft.hide(fragment01);
		}
		if (fragment02 != null) {
			ft.hide(fragment02);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Copies the first header label's width onto the cursor image.
		textViewW = textView1.getWidth();
		setImageViewWidth(textViewW);
	}

	/**
	 * 重新设置imageView宽度
	 * 
	 * @param width
	 */
	private void setImageViewWidth(int width) {
		// Skips the layout update when the width already matches, avoiding a needless relayout.
		if (width != imageView.getWidth()) {
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			laParams.width = width;
			imageView.setLayoutParams(laParams);
		}
	}

	/**
	 * 设置角标
	 * 
	 * @param textView
	 * @param numStr
	 */
	public void setRedNum(final AutofitTextView textView, final String numStr) {

		// Any unparsable string, including null, leaves num at 0, which hides the badge below.
		int num = 0;
		try {
			num = Integer.parseInt(numStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (null != textView) {
			// Worked cases: "0" or "-3" hide the badge, "7" shows "7", and "150" (over 99) shows
			// the ellipsis instead of digits.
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
	 * 设置滑动条的位置
	 */
	private void InitImageView() {
		// An identity translation, so the cursor image is drawn from its left edge with no offset.
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		// The reply for this tag is cast straight to String; replies with other tags are ignored
		// here.
		if (netNum == SHOP_CART_NUM) {
			setRedNum(aftv_group_num_cart, (String) obj);
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
	}

	private int textWidth = 0;

	/**
	 * 重新设置滑动条的宽度
	 */
	private void setCursor() {
		// Splits the screen width, minus a 40dp margin, into four equal slots: on a 1080-pixel
		// screen where 40dp comes to 120 pixels, textWidth is (1080 - 120) / 4 = 240.
		WindowManager manager = getActivity().getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		textWidth = (width - CommonUtils.dp2px(getActivity(), 40)) / 4;
		setImageViewWidth(textWidth);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks for the cart count only for a signed-in user; without a token the badge keeps
		// whatever state it had.
		if (!TextUtils.isEmpty(App.getInstance().getToken())) {
			HomeModule.getInstance()
			.shopCartNum(new ResultHandler(SHOP_CART_NUM));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 头标点击监听 2
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Stores the header index given at construction; onClick does nothing with it.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * 页卡切换监听 1
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Maps pager page 0 to the first tab and page 1 to the second; other positions change
			// nothing.
			switch (position) {
			case 0:
				mRadioGroup.check(R.id.btn_hometown);
				pageCard = 1;
				setCurrentPressIcon(1);
				break;
			case 1:
				mRadioGroup.check(R.id.btn_happy_games);
				pageCard = 2;
				setCurrentPressIcon(2);
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Moves the cursor in proportion to swipe progress: with textWidth 240, halfway from
			// page 0 to page 1 (position 0, offset 0.5) gives a left margin of 120 pixels.
			int redMoveX = (int) ((position + positionOffset) * textWidth);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			params.leftMargin = redMoveX;
			imageView.setLayoutParams(params);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}
	
	/**
	 * Feeds the TabPageIndicator; titles come from TITLE by the same index as the page, so the
	 * list must not hold more pages than TITLE has entries.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			return mFragmentLists.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentLists.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position];
		}
	}

	/**
	 * Serves the same pages as TabPageIndicatorAdapter, but supplies no page titles.
	 */
	private class MyFragmentPageAdapter extends FragmentPagerAdapter {

		public MyFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentLists.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentLists.size();
		}

	}

}
