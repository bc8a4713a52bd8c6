/*
 * Announcement ticker. At construction it adds a ViewFlipper that auto-flips with slide-up
 * animations, then asks HomeModule for notices with mHandler as the reply target. In the test
 * environment the query uses fixed place values; otherwise it uses the city and county held by
 * App, tidied first. A NOTICE_SECCESS reply carries a list of PublicIndexType, which is appended
 * to list, and bindNotices then rebuilds the flipper with one page per pair of titles. Other
 * message codes are ignored.
 */
package com.elratro.common.widgets.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.PublicIndexType;
import com.elratro.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告自动轮播view
 **/
public class PublicNoticeView extends LinearLayout {

    private static final String TAG = "PUBLICNOTICEVIEW";
    private View mScrollTitleView;
    private ViewFlipper mViewFlipper;
    private List<PublicIndexType> receivedNotices;
    /**
     * All received notices so far. It is never cleared, so each successful reply is added after
     * the earlier ones and the whole list is bound again.
     */
    private List<PublicIndexType> list = new ArrayList<PublicIndexType>();
    private int index;
    private Context mContext;
    public static final int NOTICE_SECCESS = 1;
    public static final int NOTICE_FAILE = 2;
    private String city;
    private String county;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTICE_SECCESS:

                    receivedNotices = (List<PublicIndexType>) msg.obj;
                    // The loop body runs exactly once, so each reply's items are appended a single
                    // time.
                    for (int k = 0; k<1; k++) {
                        list.addAll(receivedNotices);
                    }
                    bindNotices(list);
                    break;
            }
        }
    };

    public PublicNoticeView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public PublicNoticeView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.mContext = context;
        init();
    }

    private void init() {
        bindLinearLayout();
        // When getIfTest returns "1", the query uses a fixed city and district. Both branches pass
        // the same numeric arguments 1 and 100 and an empty last argument.
        if("1".equals(App.getInstance().getIfTest())){//测试环境
            HomeModule.getInstance().topicPublicIndex(mHandler, 1, 100,"西安","未央区","");
        }else{
            city = App.getInstance().getMcity();
            county = App.getInstance().getmDistrict();
            String address = App.getInstance().getmAdress();
            // Strips the suffix so that, for example, "西安市" becomes "西安", the same form the test
            // branch uses.
            if(city.contains("市")){
                city = city.replace("市","");
            }
            if(city.contains("地区")){
                city = city.replace("地区","");
            }
            // The county is cut from the address, starting just past the first 市 and ending just
            // past the first 县. For "AB市CD县E", begin is 3 and end is 6, which gives "CD县". With no
            // 县, end is 0: the check then skips and county stays as it was, unless 市 is also
            // missing, in which case county becomes an empty string.
            if(StringUtils.isEmpty(county)){
                int begin = address.indexOf("市")+1;
                int end = address.indexOf("县")+1;
                if (end >= begin) {
                    county = address.substring(begin,end);
                }
            }
            HomeModule.getInstance().topicPublicIndex(mHandler, 1,100,city,county,"");
        }
    }

    /**
     * The bar is inflated with a null parent and added at wrap-content size, vertically centred.
     * Flipping starts here, before any notice is bound, and carries on over pages added later.
     */
    private void bindLinearLayout() {
        mScrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.scrollnoticebar, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mScrollTitleView, layoutParams);
        mViewFlipper = (ViewFlipper) mScrollTitleView.findViewById(R.id.id_scrollNoticeTitle);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
        mViewFlipper.startFlipping();

    }

    /**
     * removeAllViews runs first, so a rebind replaces the old pages. A page is built at each even
     * index. For example, 5 notices give pages for (0,1), (2,3) and (4, empty), which is 3 pages.
     * Each page is a vertical pair of single-line, end-ellipsized, dark-grey TextViews.
     */
    protected void bindNotices(List<PublicIndexType> notices) {
        mViewFlipper.removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            if (i % 2 == 0) {
                String text = notices.get(i).getTitle();
                // 条数为奇数时最后一页只有一条
                String textTwo = i + 1 < notices.size()
                        ? notices.get(i + 1).getTitle() : "";
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                TextView textView = new TextView(mContext);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(text);
                textView.setTextColor(Color.parseColor("#333333"));
                TextView textViewTwo = new TextView(mContext);
                textViewTwo.setSingleLine(true);
                textViewTwo.setEllipsize(TextUtils.TruncateAt.END);
                textViewTwo.setText(textTwo);
                textViewTwo.setTextColor(Color.parseColor("#333333"));
                linearLayout.addView(textView);
                linearLayout.addView(textViewTwo);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mViewFlipper.addView(linearLayout, layoutParams);
            }
        }
    }


}
