/*
 * Shows an outside news topic's web page and lets the user praise it, collect or un-collect it,
 * and open its share screen. onCreate reads the extras and loads the url into the WebView. When a
 * bean is present, it also reports the read, shows a read count one higher than the bean's, and
 * writes that count into each channel list's static read_num. Praise and collect requests carry a
 * tag (PRAISE, COLLECT, COLLECT_DEL) that successHandle and faieldHandle switch on to update the
 * praise label or show a toast. Clicks and the share icon do nothing while bean is null.
 */
package com.elratro.module.focus.details;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.module.focus.list.DomesticFragment;
import com.elratro.module.focus.list.EntertainmentFragment;
import com.elratro.module.focus.list.FashionFragment;
import com.elratro.module.focus.list.FinanceFragment;
import com.elratro.module.focus.list.InternationalFragment;
import com.elratro.module.focus.list.MilitaryFragment;
import com.elratro.module.focus.list.SportsFragment;
import com.elratro.module.focus.list.TechnologyFragment;
import com.elratro.module.focus.share.SharesNewsThirdActivity;
import com.elratro.module.main.login.LoginAndRegisterActivity;

/**
 * Detail of a news topic from an outside source (topicType "2"): its web page, read count,
 * praise, collect and share.
 * Extras: bundle "bean" (CommunityDetailsBean), "community_type" (3 from a channel list, 9 from
 * my collected news, where collect becomes un-collect), "title", "url" (the page, webUrl 13).
 */
public class PostDetailActivityThirdNews extends BaseActivity implements View.OnClickListener {

    /**
     * Tags of the ResultHandler requests; the reply handlers tell the three requests apart by
     * them.
     */
    private static final int PRAISE = 1;
    private static final int COLLECT = 2;
    private static final int COLLECT_DEL = 3;

    private CommunityDetailsBean bean;
    /**
     * Defaults to 0 when the extra is missing; only 9 changes behaviour, both the collect label
     * and which collect request is sent.
     */
    private int community_type;
    private WebView mWebView;
    private TextView tv_praise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focus_third_news_detail);
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        community_type = getIntent().getIntExtra("community_type", 0);
        setTitleImg(0, getIntent().getStringExtra("title"), R.drawable.iv_enjoy);

        mWebView = (WebView) findViewById(R.id.webview);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        TextView tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_praise.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        // The label and the request sent in onClick both follow community_type, so a type 9 screen
        // can only un-collect.
        tv_collect.setText(community_type == 9 ? "取消收藏" : "收藏");
        initWebView();
        // The page loads even when bean is null; only the counts and actions then stay empty or
        // inert.
        mWebView.loadUrl(getIntent().getStringExtra("url"));

        if (bean != null) {
            // Marks the topic read; the list row shows the count including this visit
            HomeModule.getInstance().readtopic(new Handler(), String.valueOf(bean.getId()),
                    App.getInstance().getNewDeciceId());
            // The bean's count predates this visit, so e.g. readnum 41 shows 阅读42 here and hands
            // 42 to the lists.
            int readNum = bean.getReadnum() + 1;
            ((TextView) findViewById(R.id.tv_read_num)).setText("阅读" + readNum);
            tv_praise.setText("赞 " + bean.getPraise_num());
            setChannelReadNum(readNum);
        }
    }

    /**
     * Hands the new read count to the channel lists; the one whose row was tapped applies it on
     * resume.
     */
    private void setChannelReadNum(int readNum) {
        // Every channel fragment's static field gets the value, whichever list opened this screen.
        DomesticFragment.read_num = readNum;
        InternationalFragment.read_num = readNum;
        MilitaryFragment.read_num = readNum;
        EntertainmentFragment.read_num = readNum;
        SportsFragment.read_num = readNum;
        TechnologyFragment.read_num = readNum;
        FashionFragment.read_num = readNum;
        FinanceFragment.read_num = readNum;
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript runs for the page, while file access and file-URL cross access stay off; the
        // latter two setters exist only from Jelly Bean on.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Wide viewport with overview mode makes the page lay out at its own width and zoom out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links of the page open in this view
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /** Title-bar share icon: the share screen of outside news. */
    @Override
    protected void rightClick() {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, SharesNewsThirdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_praise:
                // Praise is sent without a login check, unlike collect; the new count arrives in
                // successHandle.
                HomeModule.getInstance().praise(new ResultHandler(PRAISE),
                        String.valueOf(bean.getId()), "1");
                break;
            case R.id.tv_collect:
                // Collecting needs a signed-in user
                if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    startActivity(new Intent(this, LoginAndRegisterActivity.class));
                } else if (community_type == 9) {
                    HomeModule.getInstance().delNewsCollect(new ResultHandler(COLLECT_DEL),
                            String.valueOf(bean.getId()));
                } else {
                    HomeModule.getInstance().addNewsCollect(new ResultHandler(COLLECT),
                            String.valueOf(bean.getId()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case PRAISE:
                // The reply is "count;names", as on the post screens; the count shows
                if (obj != null) {
                    // E.g. a reply "12;a,b" shows 赞 12; a reply without ';' is shown whole.
                    tv_praise.setText("赞 " + obj.toString().split(";")[0]);
                }
                break;
            case COLLECT:
                makeText("收藏成功");
                break;
            case COLLECT_DEL:
                makeText("已取消收藏");
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Only a failed collect gets its own message; failed praise and un-collect go to the base
        // handler.
        if (netNum == COLLECT) {
            // as in the news post detail: a refused collect means it is collected already
            makeText("您已收藏过了");
            return;
        }
        super.faieldHandle(obj, netNum);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity finishes tearing down so it stops loading and
        // releases its resources.
        mWebView.destroy();
        super.onDestroy();
    }
}
