/*
 * Shows the same pull-to-refresh local-life list as FragmentLocalLife, but every request sends one
 * hard-coded city and district instead of the location held in App. initData and a pull-down fetch
 * page 1 and replace the list with a fresh adapter, while a pull-up fetches the next page and
 * appends it. pageNum is shared by these paths, and faieldHandle rolls it back when a next-page
 * request fails. The tapped item is kept in bean so onResume can copy a read count left in the
 * static read_num onto it.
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
 * 同城 (fixed city and district)
 */
public class FragmentLocalLifeTest extends BaseFragment {
    /**
     * Tags that successHandle and faieldHandle branch on as netNum, separating a first-page result
     * that replaces the list from a next-page result that is appended.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private PullToRefreshListView ptr;
    private ListView listView;
    /**
     * Rows the adapter shows; replaced by a GET_LIST result, appended to by GET_LIST_MORE, and
     * indexed by list position on click.
     */
    private List<AdLifeBean> homeMallList = new ArrayList<>();
    private View header;
    private TextView tv_time,tv_convenient,tv_newspaper,tv_video,tv_lucky;
    private LocationLifeAdapter<AdLifeBean> adapter;
    /**
     * The page index starts at 1. initData and onFresh reset it, and onLoad advances it.
     */
    int pageNum = 1;
    int pageSize = 10;
    private LinearLayout ll_top;
    private RelativeLayout rl_top;
    private View et_search ;
    /**
     * Item last tapped, which onResume updates with the new read count.
     */
    private AdLifeBean bean;

    /**
     * Public static so code outside this fragment can report a read count; -1 and 0 mean nothing
     * is pending, and onResume resets both once applied.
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
        // Enables both pull directions: pull-down calls onFresh and pull-up calls onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        tv_time = (TextView) view.findViewById(R.id.tv_time);
        // The header shows App's district, while the requests below always use the fixed district.
        tv_time.setText(DateString.StringData()+" "+App.getInstance().getmDistrict());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Keeps the tapped index and item for onResume, using position directly as an
                // index into homeMallList.
                bean = homeMallList.get(position);
                oprate_position = position ;
                    try {
                        Intent intent = new Intent(getActivity(), LocationLifeDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // Sends the item as a serialized extra plus separate id, db and rz extras;
                        // exceptions are only printed.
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
     * Approximates the scroll offset as first-row height times first visible position minus that
     * row's top, for example 200*3-(-50) = 650. Returns 0 when no rows are laid out.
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
        // The location arguments are constants, so no city suffix trimming or address parsing is
        // needed before asking for page 1.
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),"", pageNum, pageSize,"西安","未央区");

    }

    private void onFresh() {
        pageNum = 1;
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),"", pageNum, pageSize,"西安","未央区");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a pending read count to the tapped item only when both statics are set, then
        // resets them so the update happens once.
        if(oprate_position != -1 && read_num != 0){
            bean.setReadNum(read_num);
            adapter.notifyDataSetChanged();
            oprate_position = -1 ;
            read_num = 0 ;
        }
    }

    /**
     * Hides the pull-up indicator immediately and requests the following page; faieldHandle
     * decrements pageNum again if the request fails.
     */
    private void onLoad() {
        ptr.onRefreshComplete();
        pageNum++;
        /** 加载下一页 */
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_MORE), "",pageNum, pageSize,"西安","未央区");
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:
                ptr.onRefreshComplete();
                // Swaps in the response list, with a new adapter for it, also when it is empty.
                homeMallList.clear();
                homeMallList = (List<AdLifeBean>) obj;
                adapter = new LocationLifeAdapter<AdLifeBean>(getActivity());
                listView.setAdapter(adapter);
                adapter.setList(homeMallList);
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<AdLifeBean>  arrivalPageInfoList = (List<AdLifeBean>) obj;
                // Appends a nonempty page; an empty page leaves the rows unchanged.
                if (arrivalPageInfoList.size() > 0) {
                    // 列表数据
                    homeMallList.addAll((List<AdLifeBean>) obj);
                }
                // Redraws with any appended rows, using the adapter created by an earlier GET_LIST
                // result.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Only a failed next-page request is rolled back, so the next pull-up retries the same
        // page number.
        if (netNum == GET_LIST_MORE) {
            pageNum -= 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets App's IsFirstCrazy flag to 1 whenever this view is destroyed.
        App.getInstance().setIsFirstCrazy(1);
    }
}
