/*
 * Shows a forward sheet over the whole window, anchored at the bottom of the window that v belongs
 * to, and passes each button tap to the PostDetailActivity it was opened from. The constructor
 * inflates the layout and makes this object the click listener of the background, the six forward
 * buttons and cancel. showAsDropDown displays the sheet and dismiss closes it. Every tap closes
 * the sheet first; if the context is not a PostDetailActivity, nothing more happens.
 */
package com.elratro.common.widgets.pops;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elratro.R;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 转发: forward sheet of a post (to a community, WeChat, Moments, Weibo, QQ or SMS) that calls the
 * post detail screen's share methods.
 */
public class TurnPop implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View v;
    private Context context;

    /**
     * context must be a PostDetailActivity for any forward button to reach a share method; with
     * any other context the sheet only closes.
     */
    public TurnPop(Context context, View v) {
        this.context = context;
        this.v = v;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_post_turn, null);
        view.findViewById(R.id.v_pop_bg).setOnClickListener(this);
        view.findViewById(R.id.rb_sdh).setOnClickListener(this);
        view.findViewById(R.id.rb_wx).setOnClickListener(this);
        view.findViewById(R.id.rb_wx_friend).setOnClickListener(this);
        view.findViewById(R.id.rb_sina).setOnClickListener(this);
        view.findViewById(R.id.rb_qq).setOnClickListener(this);
        view.findViewById(R.id.rb_massage).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // MATCH_PARENT both ways: the dimmed background fills the window
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The background drawable, together with outside-touchable and focusable, lets a touch
        // outside the content or the back key close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void showAsDropDown() {
        // v only supplies the window, so it must be attached
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the checks means the background and cancel need no branch of their
        // own: they match no id below and only close the sheet.
        dismiss();
        if (!(context instanceof PostDetailActivity)) {
            return;
        }
        PostDetailActivity screen = (PostDetailActivity) context;
        int id = view.getId();
        // rb_sdh calls sdh(). Each social button passes share a content object of its own type
        // with the matching SHARE_MEDIA, for example rb_wx gives WeiXinShareContent with WEIXIN.
        // rb_massage calls sendToSMS.
        if (id == R.id.rb_sdh) {
            screen.sdh();
        } else if (id == R.id.rb_wx) {
            screen.share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.rb_wx_friend) {
            screen.share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.rb_sina) {
            screen.share(new SinaShareContent(), SHARE_MEDIA.SINA);
        } else if (id == R.id.rb_qq) {
            screen.share(new QQShareContent(), SHARE_MEDIA.QQ);
        } else if (id == R.id.rb_massage) {
            screen.sendToSMS();
        }
    }
}
