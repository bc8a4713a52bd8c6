/*
 * Shows one user's community posts under a header with their account and counts, and lets the user
 * page through, open, delete or report posts. Requests go through HomeModule with a ResultHandler
 * tagged by one of the request codes. Their replies come back to successHandle or faieldHandle,
 * which switch on that code. The post menu and the delete/report dialogs share state: oprateTopic
 * or delete(String) store the chosen post and ids, the confirm buttons send the request, and a
 * DELETE reply removes comBeans from the list and reloads the header counts.
 */
package com.elratro.module.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.activity.groupActivity.CommunityDetailFragment;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.PersonalPostPop;
import com.elratro.common.widgets.pops.TopicOpratePop;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人社区详情
 */
public class CommunityActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private PullToRefreshListView ptr;

	TextView tv_name, tv_account, tv_friends_num, tv_fatie_num,
			tv_receiver_num, tv_left;
	CircleImageView iv_header;
	String uid, nickName, per_img, accountId, admin, isFromSearch,
			score, communityType;
	/**
	 * These are static, so they are shared by every instance and readable from other classes.
	 * initView resets all four each time the screen opens.
	 */
	public static int oprate_position = -1, Flower_num = 0, Comment_num = 0, praise_num = 0;
	private View rl_parent;
	LinearLayout ll_top_header;
	Context context;
	CommunityDetailsBean comBeans = new CommunityDetailsBean();
	/**
	 * TopicId and communityId are filled by oprateTopic for delete() and report(). deleteId is
	 * filled by delete(String) for delete2().
	 */
	private String TopicId = "", communityId, deleteId;
	/**
	 * pageNum is 1-based and each request asks for pageSize (10) items.
	 */
	int pageNum = 1, pageSize = 10;
	/**
	 * Request codes passed to ResultHandler. ADD_SUCCESS, ADD_FAILED and ADDED_FRIEND are instead
	 * message codes for the handler below.
	 */
	public static final int GET_LIST = 1;
	public static final int ADD_MORE_LIST = 3;
	public static final int PRAISE_OPRATE = 4;
	public static final int ADD_SUCCESS = 5;
	public static final int DELETE = 6;
	public static final int PERSONAL_INFO = 7;
	public static final int ADD_FAILED = 8;
	public static final int ADDED_FRIEND = 9;
	public static final int REPORT = 10;
	List<CommunityDetailsBean> community_list = new ArrayList<CommunityDetailsBean>();
	private CommunityDetailFragment.PostAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		App.getInstance().pushOneActivity(CommunityActivity.this);
		// communityType "1" selects menu type 1 and header reloads after praise replies; any other
		// value selects menu type 2.
		communityType = this.getIntent().getExtras().getString("communityType");
		setTitleImg(0, "", 0);
		initView();
		initData();
	}

	public void initHeaderInfo() {
		HomeModule.getInstance().getCommunityPersonalInfo(
				new ResultHandler(PERSONAL_INFO), uid);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADD_SUCCESS:
				showText("添加老乡请求已发送");
				break;

			case ADD_FAILED:
				showText("添加失败");
				break;
			case ADDED_FRIEND:
				showText("你们已经是老乡");
				break;
			}
		}
	};

	public void delete(String id) {
		deleteId = id;
		// the row the DELETE answer takes off the list
		comBeans = null;
		// Scans every row without stopping, so with duplicate ids the last match wins. If nothing
		// matches, comBeans stays null.
		for (CommunityDetailsBean bean : community_list) {
			if ((bean.getId() + "").equals(id)) {
				comBeans = bean;
			}
		}
		PersonalPostPop pop = new PersonalPostPop(this, rl_parent, 1);
		pop.showAsDropDown();
	}

	public void delete2() {
		new DialogCommen(this).setTitle("温馨提示")
				.setMessage("您确定要删除帖子吗?")
				.setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
					@Override
					public void okClick(DialogCommen dialog) {
						// A null or empty deleteId closes the dialog without sending a request.
						if (deleteId != null && !deleteId.isEmpty()) {
							HomeModule.getInstance().deletePost(
									new ResultHandler(DELETE), deleteId);
						}
						dialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	private void initView() {
		oprate_position = -1;
		Flower_num = 0;
		Comment_num = 0;
		praise_num = 0;
		context = this;
		rl_parent = findViewById(R.id.rl_parent);
		uid = this.getIntent().getExtras().getString("uid");
		nickName = this.getIntent().getExtras().getString("nickName");
		per_img = this.getIntent().getExtras().getString("img");
		accountId = this.getIntent().getExtras().getString("accountId");
		admin = this.getIntent().getExtras().getString("admin");
		isFromSearch = this.getIntent().getExtras().getString("fromSearch");

		tv_left = (TextView) findViewById(R.id.tv_title_left);
		tv_left.setOnClickListener(this);
		ll_top_header = (LinearLayout) findViewById(R.id.ll_top_header);

		// Opening from search hides the header, and onResume then skips the header request.
		if (isFromSearch != null && "1".equals(isFromSearch)) {
			ll_top_header.setVisibility(View.GONE);
		} else
			ll_top_header.setVisibility(View.VISIBLE);

		ptr = (PullToRefreshListView) findViewById(R.id.lv_listview);
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// the community feed's post rows, each with its menu; a row opens its post
		adapter = new CommunityDetailFragment.PostAdapter(community_list) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				View menu = row.findViewById(R.id.tv_post_menu);
				menu.setVisibility(View.VISIBLE);
				// The listener is set on every getView call, so a recycled row never keeps the
				// listener of the position it showed before.
				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						oprateTopic(community_list.get(position), "1".equals(communityType) ? 1 : 2);
					}
				});
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(CommunityDetailFragment.postIntent(context, community_list.get(position)));
			}
		});
		// Pulling down reloads page 1. Pulling up fetches the next page.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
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
		findViewById(R.id.ll_scroe).setOnClickListener(this);
		findViewById(R.id.ll_grade).setOnClickListener(this);
		findViewById(R.id.ll_receiver_peachs).setOnClickListener(this);
		findViewById(R.id.ll_send_peach).setOnClickListener(this);
		iv_header = (CircleImageView) findViewById(R.id.iv_per_img);
		iv_header.setIsCircle(false);
		iv_header.setRoundRect(5.0f);
		iv_header.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_per_name);
		tv_account = (TextView) findViewById(R.id.tv_per_account);
		tv_friends_num = (TextView) findViewById(R.id.tv_per_friends_num);
		tv_fatie_num = (TextView) findViewById(R.id.tv_per_fatie_num);
		tv_receiver_num = (TextView) findViewById(R.id.tv_per_receiver_flower_num);

		// Admin code "110" shows the name in red; every other value shows it in blue.
		if ("110".equals(admin))
			tv_name.setTextColor(this.getResources().getColor(
					R.color.community_red));
		else
			tv_name.setTextColor(this.getResources().getColor(
					R.color.community_blue));
		tv_name.setText(nickName);
		// Relative image paths get the image server prefix. For example, "upload/a.jpg" becomes
		// IMG_SERVE + "upload/a.jpg", while full http or https URLs are kept as they are.
		if (!per_img.startsWith("http://") && !per_img.startsWith("https://"))
			per_img = NetworkConstants.IMG_SERVE + per_img;
		ImageLoader.getInstance().displayImage(per_img, iv_header,
				ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The header counts are requested again every time the screen comes to the front, unless
		// the screen was opened from search.
		if (isFromSearch == null || !"1".equals(isFromSearch)) {
			initHeaderInfo();
		}
	}

	private void initData() {
		onFresh();
	}

	// 帖子操作
	public void oprateTopic(CommunityDetailsBean bean, int type) {
		// delete() and report() read TopicId and communityId, and a DELETE reply removes the
		// comBeans set here.
		this.comBeans = bean;
		TopicId = bean.getId() + "";
		communityId = bean.getCommunity_id() + "";
		TopicOpratePop oPop = new TopicOpratePop(this, rl_parent, bean, type);
		oPop.showAsDropDown();
	}

	/**
	 * This deletes through deleteTopic, while delete2 uses deletePost. Both reply under DELETE, so
	 * the same success path removes comBeans.
	 */
	public void delete() {
		new DialogCommen(this).setMessage("您确定要删除帖子吗?")
				.setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
					@Override
					public void okClick(DialogCommen dialog) {
						if (TopicId != null && !TopicId.isEmpty()) {
							HomeModule.getInstance().deleteTopic(
									new ResultHandler(DELETE), TopicId);
						}
						dialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	public void report() {
		new DialogCommen(this).setMessage("您确定要举报吗?")
				.setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
					@Override
					public void okClick(DialogCommen dialog) {
						// Unlike the delete dialogs, this sends the report without checking
						// TopicId.
						HomeModule.getInstance().ReportAttention(
								new ResultHandler(REPORT), TopicId, communityId);
						dialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	private void onFresh() {
		// A refresh always restarts at page 1, and its GET_LIST reply replaces the whole list.
		pageNum = 1;
		HomeModule.getInstance().getPersonalCommunityList(
				new ResultHandler(GET_LIST), pageNum, pageSize, uid,
				communityType);
	}

	private void onLoad() {
		// The counter moves before the request. For example, with pages 1 and 2 loaded, a pull
		// asks for page 3. If that fails, faieldHandle steps back to 2, so the next pull asks for
		// 3 again.
		pageNum++;
		HomeModule.getInstance().getPersonalCommunityList(
				new ResultHandler(ADD_MORE_LIST), pageNum, pageSize, uid,
				communityType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_left:
			finish();
			break;
		case R.id.ll_grade:
		case R.id.ll_scroe:
			// Both the score and the grade rows open the same rules page.
			startActivity(new Intent(this, WebAcivity.class).putExtra("title",
					"规则").putExtra("webUrl", 5));
			break;
		case R.id.iv_per_img:
			// the user's head picture, full screen
			startActivity(new Intent(this, CheckHeadPicViewActivity.class).putExtra("headpic", per_img));
			break;

		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {

		switch (netNum) {
		case GET_LIST:
			ProgressDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			community_list.clear();
			// The reply object must be a List<CommunityDetailsBean>; the unchecked cast relies on
			// it.
			community_list.addAll((List<CommunityDetailsBean>) obj);
			adapter.notifyDataSetChanged();
			break;

		case ADD_MORE_LIST:
			ProgressDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			List<CommunityDetailsBean> moreList = (List<CommunityDetailsBean>) obj;
			// An empty page adds nothing and leaves the list unchanged.
			if (moreList.size() > 0) {
				community_list.addAll((List<CommunityDetailsBean>) obj);
				adapter.notifyDataSetChanged();
			}
			break;

		case REPORT:
			ProgressDialogUtil.dismiss(this);
			makeText("举报成功");
			break;
		case DELETE:
			// The header is reloaded because deleting a post changes the post count.
			initHeaderInfo();
			// Removal compares by equals against the bean stored by oprateTopic or delete(String).
			community_list.remove(comBeans);
			adapter.notifyDataSetChanged();
			oprate_position = -1;
			ProgressDialogUtil.dismiss(this);
			makeText("删除成功");
			break;

		case PRAISE_OPRATE:
			// Only communityType "1" reloads the header after a praise reply.
			if ("1".equals(communityType))
				initHeaderInfo();
			break;
		case PERSONAL_INFO:
			try {
				// getString throws on the first missing key and skips the remaining fields. For
				// example, without "topicCount", the account and friend count are set but the post
				// and flower counts keep their old text.
				JSONObject json = new JSONObject(obj.toString());
				accountId = json.getString("accountId");
				tv_account.setText("账号: " + accountId);
				tv_friends_num.setText(json.getString("friendCount"));
				tv_fatie_num.setText(json.getString("topicCount"));
				tv_receiver_num.setText(json.getString("receivedFlowersCount"));
				score = json.getString("score");

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		ProgressDialogUtil.dismiss(this);
		switch (netNum) {
		case GET_LIST:
			ptr.onRefreshComplete();
			ProgressDialogUtil.dismiss(this);
			break;

		case DELETE:
			makeText("删除失败");
			ProgressDialogUtil.dismiss(this);
			break;
		case ADD_MORE_LIST:
			// Undoes the increment from onLoad, so the failed page is asked for again on the next
			// pull.
			pageNum--;
			ProgressDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			break;
		case REPORT:
			makeText("举报失败");
			ProgressDialogUtil.dismiss(this);
			break;

		default:
			break;
		}
		// Local cleanup runs before the base class handles the failure.
		super.faieldHandle(obj, netNum);
	}

}
