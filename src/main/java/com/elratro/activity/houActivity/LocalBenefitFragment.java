/*
 * Shows a local listing screen: a top banner of auto-advancing pictures with a sliding position
 * dot, and below it a scrolling grid of advertising packets inside a pull-to-refresh scroll view.
 * Network requests go through HomeModule with a ResultHandler tagged by one of the integer
 * constants, and each answer comes back to successHandle, which branches on that tag. The region
 * id is looked up first from the app's stored city, district and address. It is stored on App, and
 * the packet pages are then loaded. Banner auto-scroll runs on an executor thread started in
 * onStart and shut down in onStop, and each step is handed to a Handler.
 */
package com.elratro.activity.houActivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.AddPopWindowActivity;
import com.elratro.activity.hongBaoActivity.ShopPandoraDetailActivity;
import com.elratro.adapter.AdvertisingPacketAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommnunityPageImageBean;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.found.pulltorefresh.ObservableScrollView;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollViewTwo;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.GSONUtils;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalBenefitFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request tags passed to ResultHandler and echoed back as netNum in successHandle and
     * faieldHandle, so each value must stay distinct.
     */
    private static final int REGIONID = 0;
    private static final int REGIONIDMORE = 1;
    private static final int ADVERTINGPACKET = 2;
    private static final int ADD_MORE_ADVERTINGPACKET = 3;
    private static final int PAGEPICS = 4;

    private View tv_line_local;
    TextView tv_isLoadAll;
    RelativeLayout.LayoutParams params;

    private AutofitTextView aftv_group_num_cart;
    private ListView listView1;
    private GridViewExtend gridView;
    private PullToRefreshScrollViewTwo ptr;

    private TextView tv_title;
    private LinearLayout ll_ing_and_list;

    private RelativeLayout rl_huaguoshan_title;
    private ImageView iv_shopping_cart;
    private ImageView iv_my_like_ing;
    private ImageView iv_right;
    private String shopCartNum;
    private AdvertisingPacketAdapter packetAdapter;

    private boolean isGetAddress = false;
    private List<String> listIngString = new ArrayList<String>();
    Context context;
    /**
     * Current page and page size; ADD_MORE_ADVERTINGPACKET compares the total item count against
     * pageSize * pageNum to decide whether the "all loaded" label shows.
     */
    int pageNum = 1;
    int pageSize = 100;
    /**
     * Assigned in the ADVERTINGPACKET branch to the same list object as advertisongLists, so pages
     * appended later are also reachable by the grid click handler's position lookup.
     */
    private List<PacketAdvertisingBean> packetAdvertisingBeanList;
    //广告包
    View gridview_;
    private LinearLayout ll_products_area;
    int width = 0;

    //自动滑动
    private List<PacketAdvertisingBean> advertisongLists = new ArrayList<PacketAdvertisingBean>();
    RelativeLayout rl_viewpage;
    private List<CommnunityPageImageBean> topPics = new ArrayList<CommnunityPageImageBean>();
    private ViewPager viewPager;
    private ObservableScrollView observableScrollView;
    private ImageView iv_img_shop_top;
    private ImageView iv_img_shop_list;
    /**
     * Recreated in every onStart and shut down in onStop, so the banner only auto-advances while
     * the fragment is started.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page shown, written both by ScrollTask (auto-advance) and by the
     * page-change listener (user swipes), so auto-advance continues from wherever the user left
     * off.
     */
    private int currentItem = 0;

    // 指示点
    private  LinearLayout ll_detail_points;
    private  View detail_redPoint;
    /**
     * Banner image views built by initImgData; MyAdapter serves these exact instances, so it must
     * be filled before the adapter is set.
     */
    private List<ImageView> images;
    private int topPicCount;

    /**
     * Starts the region lookup before any view exists. The city has the suffixes 市 and 地区
     * stripped. An empty district falls back to a slice of the full address.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if (city.contains("市")) {
            city = city.replace("市", "");
        }
        if (city.contains("地区")) {
            city = city.replace("地区", "");
        }
        // For an address laid out as AB市CD县E, begin is 3 and end is 6, giving CD县. With no 县, end
        // is 0 and below begin, so county stays empty. With neither character, both are 0 and the
        // slice is the empty string.
        if (StringUtils.isEmpty(county)) {
            int begin = address.indexOf("市") + 1;
            int end = address.indexOf("县") + 1;
            if (end >= begin) {
                county = address.substring(begin, end);
            }
        }
        HomeModule.getInstance().getAddressRegionId(new ResultHandler(REGIONID), city, county);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_native_local_list;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void initView(View rootView) {
        // A width by width/2 layout, for example 1080 by 540 pixels, shared by the banner
        // container, the pager and every banner image so the banner keeps a 2:1 shape.
        width = App.getInstance().windowWidth;
        params = new RelativeLayout.LayoutParams(width, width / 2);

        rl_huaguoshan_title = (RelativeLayout) findViewById(R.id.rl_huaguoshan_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(App.getInstance().mDistrict);
        iv_shopping_cart = (ImageView) findViewById(R.id.iv_shopping_cart);
        aftv_group_num_cart = (AutofitTextView) findViewById(R.id.aftv_group_num_cart);
        iv_right = (ImageView) rootView.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddPopWindowActivity.class));
            }
        });

        //下拉刷新
        ptr = (PullToRefreshScrollViewTwo) findViewById(R.id.ptr);
        observableScrollView = ptr.getRefreshableView();
        observableScrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // A value of 16 hides the back-to-top icon and shows the list icon, and 1 does the
        // reverse. Any other value leaves both icons as they are.
        observableScrollView.setScrollListener(new ObservableScrollView.ScrollListener() {

            @Override
            public void scrollOritention(int oritention) {
                if (oritention == 16) {// 向上
                    iv_img_shop_top.setVisibility(View.GONE);
                    iv_img_shop_list.setVisibility(View.VISIBLE);

                } else if (oritention == 1) {// 向下
                    iv_img_shop_list.setVisibility(View.GONE);
                    iv_img_shop_top.setVisibility(View.VISIBLE);
                }
            }
        });
        /*自动滑动*/
        viewPager = (ViewPager) findViewById(R.id.vp_detail_topimg);
        rl_viewpage = (RelativeLayout) findViewById(R.id.rl_viewpager);
        rl_viewpage.setVisibility(View.GONE);
        ll_detail_points = (LinearLayout) findViewById(R.id.ll_detail_points);
        detail_redPoint = findViewById(R.id.detail_redPoint);
        rl_viewpage.setLayoutParams(params);
        viewPager.setLayoutParams(params);

        ll_ing_and_list = (LinearLayout) findViewById(R.id.ll_ing_and_list);
        ll_ing_and_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_line_local = findViewById(R.id.tv_line_local);

        listView1 = (ListView) findViewById(R.id.listView1);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        ll_products_area = (LinearLayout) findViewById(R.id.ll_products_area);
        // Inflated without a parent so the packet grid can be detached from and re-attached to
        // ll_products_area whenever its data changes.
        gridview_ = inflater.inflate(R.layout.layout_gridviewextend_shop, null);
        gridView = (GridViewExtend) gridview_.findViewById(R.id.gridView_extend);
        gridView.setNumColumns(1);

        packetAdapter = new AdvertisingPacketAdapter(context);
        gridView.setAdapter(packetAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes packetAdvertisingBeanList, which is the list object the
                // adapter holds, so row and packet id line up as long as both stay the same
                // object.
                Intent intent = new Intent(getActivity(), ShopPandoraDetailActivity.class);
                intent.putExtra("packetId", packetAdvertisingBeanList.get(position).getId());
                startActivity(intent);
            }
        });
        // Pull-down repeats the onCreate region lookup from the current App location, so a refresh
        // picks up a changed city or district. Pull-up goes straight to onLoad.
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                String city = App.getInstance().getMcity();
                String county = App.getInstance().getmDistrict();
                String address = App.getInstance().getmAdress();
                if (city.contains("市")) {
                    city = city.replace("市", "");
                }
                if (city.contains("地区")) {
                    city = city.replace("地区", "");
                }
                if (StringUtils.isEmpty(county)) {
                    int begin = address.indexOf("市") + 1;
                    int end = address.indexOf("县") + 1;
                    if (end >= begin) {
                        county = address.substring(begin, end);
                    }
                }
                HomeModule.getInstance().getAddressRegionId(new ResultHandler(REGIONID), city, county);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                onLoad();
            }

        });
        //全部加载完成
        tv_isLoadAll = (TextView) findViewById(R.id.is_LoadAll);
        //我要玩点
        iv_my_like_ing = (ImageView) findViewById(R.id.iv_my_like_ing);
        iv_my_like_ing.setOnClickListener(this);
    }

    /**
     * Only rewinds paging to the first page. Loading is driven by the region lookup answer.
     */
    public void onRefresh() {
        pageNum = 1;
    }

    public void onLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Banner pictures are requested independently of the region lookup, so the banner may fill
        // before or after the packet list.
        HomeModule.getInstance().getPagePics(new ResultHandler(PAGEPICS));
        onRefresh();
    }


    @Override
    protected void successHandle(Object obj, int netNum) {
        // Runs for every tag, so any answer ends a pull-to-refresh indicator that is showing.
        ptr.onRefreshComplete();
        switch (netNum) {
            // The region answer deliberately continues into the REGIONIDMORE branch. Both paths
            // close the progress dialog, store region_id on App and call onLoad only when the id
            // is non-empty. Only the REGIONID path also resets pageNum to 1.
            case REGIONID:
                JSONObject json = (JSONObject) obj;
                App.getInstance().regionId = json.optString("region_id");
                pageNum = 1;
                // falls through
            case REGIONIDMORE:
                ProgressDialogUtil.dismiss(this);
                JSONObject json1 = (JSONObject) obj;
                App.getInstance().regionId = json1.optString("region_id");
                if (!TextUtils.isEmpty(App.getInstance().regionId)) {
                    onLoad();
                }
                break;
            case ADVERTINGPACKET:
                // Replaces the whole list with the first page; the reference is shared, so later
                // addAll calls extend the same list.
                packetAdvertisingBeanList = (List<PacketAdvertisingBean>) obj;
                advertisongLists = packetAdvertisingBeanList;
                packetAdapter.setList(advertisongLists);
                // A later first page (after a refresh) finds the grid attached already.
                ll_products_area.removeView(gridview_);
                ll_products_area.addView(gridview_);
                ptr.onRefreshComplete();
                break;
            case ADD_MORE_ADVERTINGPACKET:
                // The grid is taken out before its data grows and put back afterwards, so
                // ll_products_area ends up with a single copy of it.
                ll_products_area.removeView(gridview_);
                List<PacketAdvertisingBean> listAdverting = (List<PacketAdvertisingBean>) obj;
                advertisongLists.addAll(listAdverting);
                packetAdapter.setList(advertisongLists);
                ll_products_area.addView(gridview_);
                ptr.onRefreshComplete();
                // A page holds up to pageSize items. With pageSize 100 and pageNum 2, fewer than
                // 200 items means nothing more is left, so the label shows.
                if (advertisongLists.size() < pageSize * pageNum) {
                    tv_isLoadAll.setVisibility(View.VISIBLE);
                } else {
                    tv_isLoadAll.setVisibility(View.GONE);
                }
                break;
            case PAGEPICS:
                // Cleared before parsing so the banner shows only the latest set. A JSONException
                // stops before setViewpageShow, leaving the pager as it was while topPics may be
                // left empty.
                topPics.clear();
                try {
                    JSONObject jsonObject = (JSONObject) obj;
                    JSONArray strsArray = jsonObject.getJSONArray("strs");
                    for (int i = 0; i < strsArray.length(); i++) {
                        // Each entry of strs is appended to listIngString, which this branch does
                        // not clear.
                        listIngString.add(strsArray.get(i).toString());
                    }
                    String cfList = jsonObject.getString("cfList");
                    Type type = new TypeToken<List<CommnunityPageImageBean>>() {
                    }.getType();
                    List<CommnunityPageImageBean> listPageImage = (List<CommnunityPageImageBean>) GSONUtils.parseJson(type, cfList);
                    topPics.addAll(listPageImage);
                    // The picture count is kept alongside topPics.
                    topPicCount = topPics.size();
                    //设置viewpager的视图
                    setViewpageShow(topPics);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 购物车
     */
    public void setRedNum(AutofitTextView textView, String numStr) {
        // The text is parsed as an integer. "5" shows 5, "150" shows the ellipsis, and "0", a
        // negative value or non-numeric text (which leaves num at 0) hides the badge. A null view
        // is ignored.
        int num = 0;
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
                    textView.setText("" + num);
                }
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        ProgressDialogUtil.dismiss(this);
        ptr.onRefreshComplete();
    }

    /**
     * Pages are the pre-built views in images rather than views inflated per position.
     * isViewFromObject matches by identity, because instantiateItem returns the view itself as its
     * key.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is added back each time its page is instantiated;
            // destroyItem removes it first, so it never has two parents through the pager.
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
            return arg0 == arg1;
        }
    }

    /**
     * Runs on the scheduled executor thread. It only advances currentItem and asks the handler to
     * change the page, because the pager is a view.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            // With no pictures, the task returns early; without that check the modulo below would
            // divide by zero.
            synchronized (viewPager) {
                // no pictures loaded yet: nothing to scroll
                if (topPics.size() == 0) {
                    return;
                }
                // With 3 pictures and currentItem 2, the next index is (2 + 1) % 3 = 0, so the
                // banner wraps to the first page.
                currentItem = (currentItem + 1) % topPics.size();
                handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Message 6 is the only one handled; it moves the pager to currentItem, which ScrollTask has
     * just updated.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    viewPager.setCurrentItem(currentItem);
                    break;
            }
        }
    };

    private void setViewpageShow(List<CommnunityPageImageBean> list) {
        // An empty or missing list hides the whole banner area.
        if (list == null || list.size() == 0) {
            rl_viewpage.setVisibility(View.GONE);
        } else {
            rl_viewpage.setVisibility(View.VISIBLE);
            if (list.size() > 0) {
                detail_redPoint.setVisibility(View.VISIBLE);
            }

            // The image list must be built before setAdapter, because MyAdapter.getCount reads
            // images.
            initImgData(list);
            viewPager.setAdapter(new MyAdapter());
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        }
    }

    /**
     * Builds one image view and one grey dot per picture. The dots are 5dp squares with a 5dp left
     * margin from the second one on, so consecutive dots are 10dp apart.
     */
    private void initImgData(List<CommnunityPageImageBean> list) {
        ll_detail_points.removeAllViews();
        images = new ArrayList<ImageView>();

        for (int i = 0; i < list.size(); i++) {
            String picPath = list.get(i).getPicUrl();
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the file suffix decides the loader. Names ending in .gif or .GIF go to Glide as
            // animated GIFs with the source cached on disk. Every other name goes to ImageLoader
            // with the loading placeholder.
            if (picPath.endsWith(".gif") || picPath.endsWith(".GIF")) {
                Glide.with(getActivity()).load(NetworkConstants.IMG_SERVE + picPath)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } else {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + picPath, imageView,
                        ImageLoaderUtils.createRGBOptions(R.drawable.onloading_img));
            }

            images.add(imageView);

            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.gray_point);

            int dp2px = CommonUtils.dp2px(getActivity(), 5);
            // This local params shadows the 2:1 field of the same name and applies only to the
            // dot.
            LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(dp2px, dp2px);
            if (i != 0) {
                params.leftMargin = dp2px;
            }
            view.setLayoutParams(params);
            ll_detail_points.addView(view);
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int leftMargin = 0;
            float offset = position + positionOffset;
            try {
                // The red dot moves 10dp per page, matching the dot spacing. At position 1 with an
                // offset of 0.5 it sits 1.5 * 10dp = 15dp from the left, halfway between the
                // second and third dots.
                leftMargin = (int) (offset * CommonUtils.dp2px(getActivity(), 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detail_redPoint
                    .getLayoutParams();
            params.leftMargin = leftMargin;
            detail_redPoint.setLayoutParams(params);
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes 1 second after start, then one every 3 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops future advances; onStart builds a new executor, since a shut-down one cannot be
        // reused.
        scheduledExecutorService.shutdown();
    }

    @Override
    public void onClick(View v) {
        // Of the click targets, only the iv_my_like_ing view registers this fragment as its
        // listener, and a click on it resets paging through onRefresh.
        switch (v.getId()) {
            case R.id.iv_my_like_ing:
                onRefresh();
                break;
            default:
                break;
        }
    }

}
