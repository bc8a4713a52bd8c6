/*
 * Shows a pull-to-refresh list of local-life items for the user's current city and county, which
 * it reads from the App singleton. initView wires up the list, the search box and the shortcut
 * buttons. initData and a pull-down both request page 1, a pull-up requests the next page, and
 * successHandle either replaces the list and adapter or appends to the list. pageNum is shared by
 * all three request paths, and faieldHandle rolls it back when a next-page request fails. Tapping
 * an item opens a details screen and remembers that item, so onResume can copy a read count left
 * in the static read_num onto it.
 */
package com.elratro.module.all;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.AdLifeBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.DateString;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.all.adapter.LocationLifeAdapter;
import com.elratro.module.all.details.GameWebAcivity;
import com.elratro.module.all.details.LocationLifeDetailsActivity;
import com.elratro.module.all.details.TVListActivity;
import com.elratro.module.all.search.TopicSearchListActivity;
import com.elratro.module.focus.LifeListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同城
 */
public class FragmentLocalLife extends BaseFragment {
    /**
     * Request tags that successHandle and faieldHandle branch on as netNum: GET_LIST marks a
     * first-page result that replaces the list, and GET_LIST_MORE marks a next-page result that is
     * appended.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private PullToRefreshListView ptr;
    private ListView listView;
    /**
     * Rows the adapter shows. A GET_LIST result replaces this reference, a GET_LIST_MORE result
     * appends to it, and item clicks index into it by list position.
     */
    private List<AdLifeBean> homeMallList = new ArrayList<>();
    private View header;
    private TextView tv_time,tv_convenient,tv_newspaper,tv_video,tv_lucky;
    private LocationLifeAdapter<AdLifeBean> adapter;
    /**
     * The page index starts at 1. initData and onFresh reset it to 1, and onLoad advances it.
     * pageSize is sent with every request.
     */
    int pageNum = 1;
    int pageSize = 10;
    private LinearLayout ll_top;
    private RelativeLayout rl_top;
    private View et_search ;
    /**
     * Item last tapped; onResume writes the new read count onto this object.
     */
    private AdLifeBean bean;

    /**
     * Public static so code outside this fragment can report a read count. The values -1 and 0
     * mean nothing is pending, and onResume resets both after applying them.
     */
    public static int oprate_position = -1;
    public static int read_num = 0;
    @Override
    public int getLayoutId() {
        return R.layout.layout_location_lift_list;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initView(View view) {
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        ptr = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH turns on pull-down, which calls onFresh, and pull-up, which calls onLoad, through
        // the listener set below.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        tv_time = (TextView) view.findViewById(R.id.tv_time);
        // Header line shows the formatted date followed by the district held by App.
        tv_time.setText(DateString.StringData()+" "+App.getInstance().getmDistrict());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position is used directly as an index into homeMallList, and the tapped index
                // and item are kept for onResume.
                bean = homeMallList.get(position);
                oprate_position = position ;
                    try {
                        Intent intent = new Intent(getActivity(), LocationLifeDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The item goes to the details screen both as a serialized extra and as
                        // separate id, db and rz extras; any exception while building or starting
                        // the intent is only printed.
                        bundle.putSerializable("bean", (Serializable) homeMallList.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra("id",homeMallList.get(position).getId());
                        intent.putExtra("db",homeMallList.get(position).getDbTag());
                        intent.putExtra("rz",homeMallList.get(position).getRzTag());
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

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

        et_search = view.findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),TopicSearchListActivity.class));

            }
        });
        tv_convenient = (TextView)view.findViewById(R.id.tv_convenient);
        tv_newspaper = (TextView)view.findViewById(R.id.tv_newspaper);
        tv_video = (TextView)view.findViewById(R.id.tv_video);
        tv_lucky = (TextView)view.findViewById(R.id.tv_lucky);

        tv_newspaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),LifeListActivity.class));
            }
        });
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),TVListActivity.class));
            }
        });
        tv_lucky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a title string and an int webUrl extra of 22 to the game screen.
                startActivity(new Intent(getActivity(),GameWebAcivity.class).putExtra("title","小游戏").putExtra("webUrl",22));
            }
        });
    }

    /**
     * Estimates the vertical scroll offset in pixels by assuming every row is as tall as the first
     * visible child. For example, a 200 px row at first visible position 3 with top -50 gives
     * 200*3+50 = 650. Returns 0 when no rows are laid out.
     */
    public int getScrollY() {
        int height;
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        height = c.getHeight() * firstVisiblePosition - top;
        return height;
    }

    public void callPhone(String mPhone) {
    }

    @Override
    protected void initData() {
        pageNum = 1;
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        // Removes every occurrence of the two suffixes from the city name, so "AB市" is sent as
        // "AB".
        if(city.contains("市")){
            city = city.replace("市","");
        }
        if(city.contains("地区")){
            city = city.replace("地区","");
        }
        // When App has no district, the county is cut out of the full address, from just after the
        // first 市 up to and including the first 县. For "AB市CD县E" the indexes are 2 and 5, giving
        // substring(3, 6) = "CD县". If neither mark is present, both indexes are -1 and the county
        // becomes "". If only 市 is found, the county stays empty.
        if(StringUtils.isEmpty(county)){
            int indexOfCityStart = address.indexOf("市");
            int indexOfCountyStart = address.indexOf("县");
            if (indexOfCountyStart >= indexOfCityStart) {
                county = address.substring(indexOfCityStart + 1, indexOfCountyStart + 1);
            }
        }

        // Requests the first page of pageSize rows for the derived city and county; the result
        // reaches successHandle as GET_LIST.
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),"", pageNum, pageSize,city,county);

    }

    /**
     * Uses the same location handling as initData and resets pageNum, so a pull-down restarts the
     * list at page 1.
     */
    private void onFresh() {
        pageNum = 1;
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if(city.contains("市")){
            city = city.replace("市","");
        }
        if(city.contains("地区")){
            city = city.replace("地区","");
        }
        if(StringUtils.isEmpty(county)){
            int indexOfCityStart = address.indexOf("市");
            int indexOfCountyStart = address.indexOf("县");
            if (indexOfCountyStart >= indexOfCityStart) {
                county = address.substring(indexOfCityStart + 1, indexOfCountyStart + 1);
            }
        }

        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),"", pageNum, pageSize,city,county);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when an item was tapped and a nonzero read count has been set. It updates the
        // tapped item's count in place, redraws the list, then clears both statics so the update
        // is applied once.
        if(oprate_position != -1 && read_num != 0){
            bean.setReadNum(read_num);
            adapter.notifyDataSetChanged();
            oprate_position = -1 ;
            read_num = 0 ;
        }
    }

    /**
     * Closes the pull-up indicator at once, then asks for the page after the current one. pageNum
     * is advanced before the request, and faieldHandle undoes that step on failure.
     */
    private void onLoad() {
        ptr.onRefreshComplete();
        pageNum++;
        String city = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String address = App.getInstance().getmAdress();
        if(city.contains("市")){
            city = city.replace("市","");
        }
        if(city.contains("地区")){
            city = city.replace("地区","");
        }
        if(StringUtils.isEmpty(county)){
            int indexOfCityStart = address.indexOf("市");
            int indexOfCountyStart = address.indexOf("县");
            if (indexOfCountyStart >= indexOfCityStart) {
                county = address.substring(indexOfCityStart + 1, indexOfCountyStart + 1);
            }
        }
        /** 加载下一页 */
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_MORE), "",pageNum, pageSize,city,county);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            // The list reference is replaced by the response, so clear() only empties the previous
            // list object. A new adapter is built for a non-empty page, or whenever an adapter
            // already exists, so the adapter always shows the current list.
            case GET_LIST:
                ptr.onRefreshComplete();
                homeMallList.clear();
                homeMallList = (List<AdLifeBean>) obj;
                // An empty first load with no adapter yet leaves the list without an adapter. An
                // empty refresh after rows were shown swaps in a new adapter over the empty list,
                // which clears the rows on screen.
                if (homeMallList.size() != 0 || adapter != null){
                    adapter = new LocationLifeAdapter<AdLifeBean>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                break;
            // A nonempty page is appended, and an empty page adds nothing but still triggers a
            // redraw.
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<AdLifeBean>  arrivalPageInfoList = (List<AdLifeBean>) obj;
                if (arrivalPageInfoList.size() > 0) {
                    // 列表数据
                    homeMallList.addAll((List<AdLifeBean>) obj);
                }
                // Covers the case where the first page came back empty and no adapter was built,
                // so later pages still appear.
                if (adapter == null) {
                    adapter = new LocationLifeAdapter<AdLifeBean>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Only a failed next-page request rolls pageNum back, so the next pull-up asks for the
        // same page again; a failed first-page request leaves it at 1.
        if (netNum == GET_LIST_MORE) {
            pageNum -= 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets App's IsFirstCrazy flag to 1 each time this fragment's view is torn down.
        App.getInstance().setIsFirstCrazy(1);
    }
}
