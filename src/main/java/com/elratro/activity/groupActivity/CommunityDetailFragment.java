/*
 * Lists posts a page at a time in a pull-to-refresh list. With the communityId argument it shows
 * that community's posts; without it, the home area's posts, using the app's city, province,
 * device id and region. The first load and a pull-down request page 1 (GET_LIST), a pull-up
 * requests the next page (GET_LIST_MORE), and successHandle either replaces or extends the list
 * that PostAdapter reads. Tapping a row remembers its position, resets the shared static counts
 * and opens the screen postIntent picks; onResume later applies the delete flags and counts left
 * by that screen to the row. PostAdapter and postIntent are public and static and take all they
 * need as arguments.
 */
package com.elratro.activity.groupActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityGif;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityNews;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityVideo;
import com.elratro.adapter.CommunityPicAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.common.widgets.view.GridViewExtend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed of posts: of the community in argument "communityId", or without it of the home area;
 * a post opens on the post screen of its kind.
 */
public class CommunityDetailFragment extends BaseFragment {

    /** Argument: the community whose posts are shown. */
    public static final String ARG_COMMUNITY_ID = "communityId";

    /** Read count of the post last opened, written back by the post screen (0 = unchanged). */
    public static int read_num = 0;
    // Row of the post last opened, -1 for none
    private static int oprate_position = -1;

    /**
     * successHandle uses these codes to tell a replacing first page from an appended one.
     */
    private static final int GET_LIST = 1;
    private static final int GET_LIST_MORE = 2;
    /**
     * Posts per request, sent with every page number.
     */
    private static final int PAGE_SIZE = 10;

    private String communityId;
    /**
     * Number of the last page that arrived with posts; a pull-up asks for pageNum + 1.
     */
    private int pageNum = 1;
    private PullToRefreshListView ptr;
    private PostAdapter adapter;
    /**
     * This same list object is handed to the adapter, so changes made here show after
     * notifyDataSetChanged.
     */
    private List<CommunityDetailsBean> list = new ArrayList<CommunityDetailsBean>();

    public CommunityDetailFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.community_detail_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Without arguments communityId stays null, and loadPage then takes the home-area branch.
        if (getArguments() != null) {
            communityId = getArguments().getString(ARG_COMMUNITY_ID);
        }
        ptr = (PullToRefreshListView) rootView.findViewById(R.id.lv_community_posts);
        // BOTH enables pulling down and pulling up, which the listener below maps to a reload and
        // to the next page.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = ptr.getRefreshableView();
        adapter = new PostAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPost(position);
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(pageNum + 1, GET_LIST_MORE);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load is the same page-1 request as a pull-down.
        refresh();
    }

    /** Reloads the first page. */
    void refresh() {
        loadPage(1, GET_LIST);
    }

    // Pages after the first start after the last post shown
    private void loadPage(int page, int netNum) {
        // Example: with 20 posts shown and page 3 requested, lastTopicId is the id of the 20th
        // post. For page 1, or while the list is empty, it is an empty string.
        String lastTopicId = page == 1 || list.isEmpty() ? "" : String.valueOf(list.get(list.size() - 1).getId());
        // A null or empty id selects the home-area request.
        if (!TextUtils.isEmpty(communityId)) {
            HomeModule.getInstance().getCommunityDetailList(new ResultHandler(netNum), page, PAGE_SIZE,
                    communityId, lastTopicId);
        } else {
            App app = App.getInstance();
            HomeModule.getInstance().getCommunityIndexList(new ResultHandler(netNum), page, PAGE_SIZE,
                    lastTopicId, app.getMcity(), app.getmProvince(), app.getNewDeciceId(), app.regionId);
        }
    }

    private void openPost(int position) {
        // The post screen writes its new counts into these; onResume carries them to the row
        oprate_position = position;
        // These reset values are the ones onResume treats as "no change": 0 for reads, -1 for
        // comments and praise.
        read_num = 0;
        CommunityDetail.Comment_num = -1;
        CommunityDetail.praise_num = -1;
        // The tapped position is used directly as an index into list.
        startActivity(postIntent(getActivity(), list.get(position)));
    }

    /**
     * The post screen that fits the post: news (topic type "2", or a forwarded news) with a video,
     * with GIFs, or plain; every other post on the community post screen.
     */
    public static Intent postIntent(Context context, CommunityDetailsBean bean) {
        // Example: a forwarded post with topic type "1" and source type "2", whose pictures
        // include one of type "2", opens the video screen. A video is checked before GIFs, so a
        // post with both still opens the video screen.
        Class<?> screen;
        if ("2".equals(bean.getTopicType()) || "2".equals(bean.getSourceTopicType())) {
            if (hasVideo(bean)) {
                screen = PostDetailActivityVideo.class;
            } else if (hasGif(bean)) {
                screen = PostDetailActivityGif.class;
            } else {
                screen = PostDetailActivityNews.class;
            }
        } else {
            screen = PostDetailActivity.class;
        }
        Intent intent = new Intent(context, screen);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        // The community type is always 3 for posts opened through this method.
        bundle.putInt("community_type", 3);
        // The reader's own post gets the delete menu (type "2"), any other the report menu
        String me = new UserPrivacyModule(new Handler()).Load().getAccountId();
        bundle.putString("type", !TextUtils.isEmpty(me) && me.equals(bean.getAccountId()) ? "2" : "1");
        intent.putExtras(bundle);
        intent.putExtra("title", "");
        // Besides the bundle, the intent carries an empty title and the post's topic source.
        intent.putExtra("topicSource", bean.getTopicSource());
        return intent;
    }

    private static boolean hasVideo(CommunityDetailsBean bean) {
        // Without a picture list the post counts as having no video.
        if (bean.getPics() != null) {
            for (CommunityDetailsBean.PicsEntity pic : bean.getPics()) {
                // A picture entry of type "2" is what marks the post as a video.
                if ("2".equals(pic.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasGif(CommunityDetailsBean bean) {
        if (bean.getContentList() != null) {
            for (CommunityDetailsBean.NewsContentListEntity content : bean.getContentList()) {
                // Content blocks without a picture list are skipped. A picture counts as a GIF
                // only by a ".gif" ending, compared case-sensitively.
                if (content.getContentPicList() == null) {
                    continue;
                }
                for (CommunityDetailsBean.NewsContentPicListEntity pic : content.getContentPicList()) {
                    if (pic.getPic() != null && pic.getPic().endsWith(".gif")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns when no post was opened, or when the remembered row is out of range after the
        // list changed. The flags and counts are left untouched then.
        if (oprate_position < 0 || oprate_position >= list.size()) {
            return;
        }
        // A post deleted on its screen leaves the feed; otherwise its counts are updated
        if (PostDetailActivity.isDelete || PostDetailActivityGif.isDelete
                || PostDetailActivityNews.isDelete || PostDetailActivityVideo.isDelete) {
            // All four flags are cleared, not only the one that was set, so none can remove a row
            // on a later resume.
            PostDetailActivity.isDelete = false;
            PostDetailActivityGif.isDelete = false;
            PostDetailActivityNews.isDelete = false;
            PostDetailActivityVideo.isDelete = false;
            list.remove(oprate_position);
        } else {
            CommunityDetailsBean bean = list.get(oprate_position);
            // Zero means the post screen reported no read count, so the row keeps its old one.
            if (read_num != 0) {
                bean.setReadnum(read_num);
            }
            if (CommunityDetail.Comment_num >= 0) {
                bean.setReplies_num(CommunityDetail.Comment_num);
            }
            if (CommunityDetail.praise_num >= 0) {
                bean.setPraise_num(CommunityDetail.praise_num);
            }
        }
        // Cleared so that a later resume without a newly opened post changes nothing.
        oprate_position = -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        // The refresh indicator stops before the result is used, for both request codes.
        ptr.onRefreshComplete();
        // The handler is expected to deliver a List of posts for either code.
        List<CommunityDetailsBean> page = (List<CommunityDetailsBean>) obj;
        switch (netNum) {
            case GET_LIST:
                // A reload resets paging to 1 and replaces every row.
                pageNum = 1;
                list.clear();
                list.addAll(page);
                adapter.notifyDataSetChanged();
                break;
            case GET_LIST_MORE:
                // An empty page leaves pageNum as it is, so the next pull-up asks for the same
                // page again.
                if (!page.isEmpty()) {
                    pageNum++;
                    list.addAll(page);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // A failed request must also stop the indicator, or the list stays in its refreshing
        // state.
        ptr.onRefreshComplete();
    }

    /** Rows of posts: the feed's, and a user's on their community page. */
    public static class PostAdapter extends BaseAdapter {
        /**
         * The caller's list object is kept, not a copy, so the caller's edits show after a notify.
         */
        private final List<CommunityDetailsBean> list;

        public PostAdapter(List<CommunityDetailsBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CommunityDetailsBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own; the position stands in as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ViewHolder holder;
            // A row is inflated only when there is no recycled view. Its views are looked up once
            // and kept in the tag for later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.community_detail_post_item, parent, false);
                holder = new ViewHolder();
                holder.head = (CircleImageView) convertView.findViewById(R.id.iv_post_head);
                holder.name = (TextView) convertView.findViewById(R.id.tv_post_name);
                holder.time = (TextView) convertView.findViewById(R.id.tv_post_time);
                holder.title = (TextView) convertView.findViewById(R.id.tv_post_title);
                holder.content = (TextView) convertView.findViewById(R.id.tv_post_content);
                holder.pics = (GridViewExtend) convertView.findViewById(R.id.gv_post_pics);
                holder.counts = (TextView) convertView.findViewById(R.id.tv_post_counts);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommunityDetailsBean bean = list.get(position);
            String head = bean.getHeadpic();
            // Example: a head of "a/b.png" becomes IMG_SERVE + "a/b.png", while one starting with
            // "http" is used as it is. A null head goes to the loader unchanged.
            if (head != null && !head.startsWith("http")) {
                head = NetworkConstants.IMG_SERVE + head;
            }
            ImageLoader.getInstance().displayImage(head, holder.head,
                    ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
            holder.name.setText(bean.getNickname());
            // Posts of type "110" are marked red, as on the post screens
            holder.name.setTextColor(context.getResources().getColor(
                    "110".equals(bean.getType()) ? R.color.community_red : R.color.community_blue));
            holder.time.setText(bean.getCreate_time());
            holder.title.setText(bean.getTitle());
            // An empty title or content is hidden so that it takes no room in the row.
            holder.title.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
            holder.content.setText(bean.getContent());
            holder.content.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
            // Pictures of a post; a video post shows none here
            if (bean.getPics() == null || bean.getPics().isEmpty() || hasVideo(bean)) {
                holder.pics.setVisibility(View.GONE);
            } else {
                holder.pics.setVisibility(View.VISIBLE);
                // Example: one picture gets a single column; two to nine pictures get three
                // columns, so four pictures fill two rows.
                holder.pics.setNumColumns(bean.getPics().size() == 1 ? 1 : 3);
                // A new picture adapter is made on every bind, and it also receives the bean.
                holder.pics.setAdapter(new CommunityPicAdapter(bean.getPics(), bean));
            }
            // Counts changed by onResume appear here once the adapter is notified.
            holder.counts.setText("阅读 " + bean.getReadnum() + "   赞 " + bean.getPraise_num()
                    + "   评论 " + bean.getReplies_num());
            return convertView;
        }
    }

    /**
     * Holds a row's views so that a recycled row is bound without looking them up again.
     */
    private static class ViewHolder {
        CircleImageView head;
        TextView name;
        TextView time;
        TextView title;
        TextView content;
        GridViewExtend pics;
        TextView counts;
    }
}
