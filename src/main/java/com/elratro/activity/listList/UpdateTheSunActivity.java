/*
 * Lets the user post a review with photos for an ordered item. It shows the item passed in the
 * Intent, collects pictures in a three-column grid with a full-screen preview, and then uploads
 * them and submits the post. Submitting fetches an upload token, sometimes after a cart-count
 * request. Each picture is then compressed and uploaded on a background executor, and every
 * finished upload is counted in upPic_list. When every picture is in, the main-thread Handler
 * orders the paths and calls addTheSun. Network replies come back through successHandle and
 * faieldHandle by request code, and the picker selection lives in the LocalImageHelper singleton,
 * which is reset when the screen is left or the post is published.
 */
package com.elratro.activity.listList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.activity.groupActivity.UnitaryRecordActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.android.volley.VolleyError;
import com.elratro.common.found.album.AlbumViewPager;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.utils.BitmapUtil;
import com.elratro.common.utils.ImageResizer;
import com.elratro.common.utils.Util;
import com.elratro.common.utils.Utils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.ReturnOpratePop;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;
import com.elratro.common.widgets.view.textcontext.TextViewContent;
import com.elratro.module.order.adapter.CitySecondPicAdapter;
import com.elratro.module.order.photo.SelectPhotoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 晒单页面
 */
public class UpdateTheSunActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "id" extra in onCreate; the publish step reads the same extra again from the
     * Intent instead of this field.
     */
    private String orderDetailId;// 订单详情ID
    /**
     * Defaults to 0 when the Intent has no "realPay"; it fills the amount field and is the upper
     * bound in both refund amount checks.
     */
    private double realPay;//实付金额

    private ImageView iv_shopimg;//商品图片
    private TextView tv_shoptitle;//商品标题
    private TextView tv_predrio;//期号

    LinearLayout rl_parent;
    TextView tv_apply_type;//退货类型
    TextView tv_apply_reason;//退货理由
    EditText tv_money;//退货金额
    TextViewContent et_input;//晒单内容

    TextView tv_title_left;//返回
    /**
     * Set to true only by the Handler's SUCCESS case and not reset in this class; being static, it
     * outlives the screen.
     */
    public static boolean isSended=false;

    private RecyclerView recycler_view_grid;
    private ABaseGridLayoutManager layoutManager;
    private CitySecondPicAdapter adapter;//九宫格适配器

    private ImageResizer mImageResizer;
    private DisplayImageOptions options;

    private TextView picRemain;//可上传的图片数
    private Button btn_apply;

    /**
     * Request code for the picker launch, matched in onActivityResult.
     */
    private static final int SELECT_ONE_PHOTO = 4;
    /**
     * Sent to the picker as "type" and replaced by the "type" the picker returns, so the next
     * launch passes the picker's last value back.
     */
    private String type="1";

    /**
     * 成功标志
     */
    public static final int SUCCESS = 1;
    /**
     * 失败标志
     */
    public static final int FAIELD = 2;
    /**
     * 发表完成
     */
    public static final int PUBLISH = 3;
    /**
     * 删除图片
     */
    public static final int DELECT_PIC = 5;
    /**
     * SHOP_CART_NUM and GETTOKEN are ResultHandler request codes handled in successHandle, while
     * SUCCESS, FAIELD, PUBLISH and DELECT_PIC are Handler message codes; the addTheSun reply uses
     * the literal code 1, which is a separate channel from the Handler's SUCCESS.
     */
    public static final int SHOP_CART_NUM = 6;
    public static final int GETTOKEN = 7;


    /**
     * 上传图片API
     */
    public static final String IMG_API = "sdhimg";
    private String replacePath;
    /**
     * Holds the addTheSun reply as text, set just before the screen finishes.
     */
    private String successId;
    /**
     * Filled from the input when a submit runs; at publish time an empty value is replaced by the
     * default text.
     */
    private String remark = "";

    /**
     * Dispatches replies by request code: 1 is the finished post, SHOP_CART_NUM starts the submit
     * checks, and GETTOKEN passes the upload token on. The progress dialog is dismissed first for
     * every reply, including the cart-count step, which shows it again.
     */
    @Override
    protected void successHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        switch (netNum) {
            case 1:
                successId = obj.toString();
                finish();
                showText("晒单成功");
                Toast.makeText(UpdateTheSunActivity.this, "晒单成功", Toast.LENGTH_SHORT).show();
                btn_apply.setClickable(true);
                btn_apply.setFocusable(true);
                // finish() only schedules teardown, so these view calls above still act on live
                // views.
                findViewById(R.id.tv_title_right).setClickable(true);
                findViewById(R.id.tv_title_right).setFocusable(true);
                // The record screen clears instance when it is destroyed
                if (UnitaryRecordActivity.instance != null) {
                    UnitaryRecordActivity.instance.finish();
                }
                break;
            case SHOP_CART_NUM:
                // The submit control is disabled before the checks so a second tap cannot start a
                // parallel upload; it is enabled again when no picture is chosen, or later in
                // faieldHandle or the FAIELD message.
                findViewById(R.id.tv_title_right).setClickable(false);
                findViewById(R.id.tv_title_right).setFocusable(false);
                remark = et_input.getText().toString().trim();
                if (this.pictures.size() == 0) {
                    makeText("请至少上传一张图片");
                    findViewById(R.id.tv_title_right).setClickable(true);
                    findViewById(R.id.tv_title_right).setFocusable(true);
                } else {
                    ProgressDialogUtil.showWaiting(this, "正在载入数据...");
                    HomeModule.getInstance().getToken(new ResultHandler(GETTOKEN));
                }
                break;
            case GETTOKEN:
                // The token reply arrives as a String and is handed to every upload task.
                String token= (String) obj;
                upLoadPic(token);
                break;

        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        ProgressDialogUtil.dismiss(this);
        VolleyError error = (VolleyError) obj;
        checkError(error);
        btn_apply.setClickable(true);
        btn_apply.setFocusable(true);
        findViewById(R.id.tv_title_right).setClickable(true);
        findViewById(R.id.tv_title_right).setFocusable(true);
    }

    public static UpdateTheSunActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference to the latest instance, replaced each time the screen is created and
        // cleared when it is destroyed.
        instance = this;
        // The extras are read before initView, which also reads title, period and pic directly
        // from the same Intent.
        Intent intent = getIntent();
        orderDetailId = intent.getStringExtra("id");
        realPay = intent.getDoubleExtra("realPay", 0);
        setContentView(R.layout.upload_the_sun_layout);
        setTitleContent(0, "晒单", "提交");
        // Built before initView because initView loads the product image with these options; both
        // a pending and a failed load show the same placeholder drawable.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.onloading_img)
                .showImageOnFail(R.drawable.onloading_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        initView();
    }

    private void initView() {
        iv_shopimg = (ImageView) findViewById(R.id.iv_shopimg);
        tv_shoptitle = (TextView) findViewById(R.id.tv_shoptitle);
        tv_predrio = (TextView) findViewById(R.id.tv_predrio);

        tv_shoptitle.setText(getIntent().getStringExtra("title"));
        tv_predrio.setText("第" + getIntent().getStringExtra("period") + "期");
        // The pic extra is required because startsWith is called on it directly. An http or https
        // URL is loaded as it is, and any other value is treated as a server path prefixed with
        // NetworkConstants.IMG_SERVE.
        if(getIntent().getStringExtra("pic").startsWith("http://") || getIntent().getStringExtra("pic").startsWith("https://")){
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("pic"), iv_shopimg, options);
        }else {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + getIntent().getStringExtra("pic"), iv_shopimg, options);
        }

        rl_parent = (LinearLayout) findViewById(R.id.rl_parant);
        tv_apply_type = (TextView) findViewById(R.id.tv_return_type);
        tv_apply_reason = (TextView) findViewById(R.id.tv_return_reason);
        tv_money = (EditText) findViewById(R.id.tv_return_money);
        et_input = (TextViewContent) findViewById(R.id.et_reason);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);

        tv_title_left.setOnClickListener(this);

        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        recycler_view_grid.setNestedScrollingEnabled(false);
        recycler_view_grid.setHasFixedSize(true);
        // Three columns; the row arithmetic in updatePhotoLayout uses the same 3.
        layoutManager = new ABaseGridLayoutManager(this, 3);

        mImageResizer = new ImageResizer(this, getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
        mImageResizer.setLoadingImage(R.drawable.onloading_img);
        picRemain = (TextView) findViewById(R.id.post_pic_remain);

        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        pagerContainer = findViewById(R.id.pagerview);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        editContainer = findViewById(R.id.post_edit_container);

        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(this);// viewpager(图片预览)删除图片
        mBackView.setOnClickListener(this);// viewpager(图片预览)返回按钮
        mCountView.setOnClickListener(this);// viewpager(图片预览)图片数量显示
        btn_apply = (Button) findViewById(R.id.btn_apply);

        recycler_view_grid.setLayoutManager(layoutManager);
        adapter = new CitySecondPicAdapter(this);
        recycler_view_grid.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // Only the last grid cell can open the picker, and only when its path is empty and
                // the grid holds fewer than five cells. For example, two pictures plus an empty
                // cell make three cells, so tapping the third opens the picker asking for four.
                // Every other tap opens the preview at that position.
                if (position == adapter.photoList.size() - 1) {
                    if (adapter.photoList.size() < 5 && TextUtils.isEmpty(adapter.photoList.get(position).getPath())) {
                        Intent intent = new Intent(UpdateTheSunActivity.this, SelectPhotoActivity.class);
                        intent.putExtra("num", 4);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, SELECT_ONE_PHOTO);
                    } else {
                        showViewPager(position);
                    }
                }else{
                        showViewPager(position);
                }

            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }

        });

        // The grid starts with the single cell added here, and updatePhotoLayout then sizes it to
        // one row.
        adapter.addPhoto();
        updatePhotoLayout();
        viewpager.setOnPageChangeListener(pageChangeListener);
        // The paid amount becomes the default refund text; String.valueOf(double) gives text such
        // as "12.5".
        tv_money.setText(String.valueOf(realPay));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pictures.size() == 4) {

            adapter.removePhoto(4);
            updatePhotoLayout();
        }
    }

    /**
     * Sizes the grid to fit all its rows, since initView turns nested scrolling off. Rows are
     * (cells - 1) / 3 + 1, each row is a third of the window width less 30dp plus a 10dp gap, and
     * one more gap is added at the end. For example, 4 cells, a 1080px window and App.dip 3 give
     * rows 2, gap 30, cell (1080 - 90) / 3 = 330 and height (330 + 30) * 2 + 30 = 750.
     */
    private void updatePhotoLayout() {
        adapter.notifyDataSetChanged();
        recycler_view_grid.setAdapter(adapter);
        int line = (adapter.photoList.size() - 1) / 3 + 1;
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        int dividle = (int) (App.dip * 10);
        layout.height = (int) ((App.windowWidth - 30 * App.dip) / 3 + dividle) * line + dividle;
        recycler_view_grid.setLayoutParams(layout);
    }

    /**
     * Opens the preview over pictures rather than the grid's photoList, so its pages and counter
     * cover chosen pictures only. The container scales up from 90% and fades in from 10% opacity
     * over 200 ms around its centre, while the edit area is hidden.
     */
    private void showViewPager(int position) {
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(position);
        mCountView.setText((position + 1) + "/" + pictures.size());

        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        animationSet.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(200);
        animationSet.addAnimation(aa);
        pagerContainer.startAnimation(animationSet);
    }

    /**
     * Reverses showViewPager: the edit area comes back while the preview shrinks to 90% and fades
     * out over 200 ms; the chosen pictures are left as they are.
     */
    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        animationSet.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(200);
        animationSet.addAnimation(aa);
        pagerContainer.startAnimation(animationSet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_ONE_PHOTO://发表界面选择图片
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    type = bundle.getString("type");
                    if (LocalImageHelper.getInstance().isResultOk()) {
                        LocalImageHelper.getInstance().setResultOk(false);
                        //获取选中的图片
                        List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                        for (int i = 0; i < files.size(); i++) {
                            String path= files.get(i).getPath();
                            String thumbnailUri= files.get(i).getThumbnailUri();

                            pictures.add(files.get(i));
                            adapter.addPhoto(files.get(i));

                            LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                        }
                        // Both the local list and the helper's checked list are cleared, so the
                        // next picker launch starts with no checked items.
                        files.clear();
                        LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                        updatePhotoLayout();
                        LocalImageHelper.getInstance().getCheckedItems().clear();
                    }
                }
        }
    }

    // 已选择的图片集合
    public List<LocalImageHelper.LocalFile> pictures = new ArrayList<>();

    AlbumViewPager viewpager;
    ImageView mBackView;
    TextView mCountView;


    /**
     * These containers are swapped by showViewPager and hideViewPager: one holds the preview, the
     * other the form.
     */
    View pagerContainer;
    View mHeaderBar;
    View editContainer;
    ImageView delete;

    /**
     * Puts the separator after every item, including the last, so ["a", "b"] with ',' gives
     * "a,b,", and an empty list gives "". The publish step removes the final character.
     */
    public String listToString(List list, char separator) {
        String string = "";
        if (list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {

                stringBuilder.append(list.get(i)).append(separator);
            }
            string = stringBuilder.toString();
        }
        return string;
    }

    /**
     * Clears upPic_list, which the upload listener fills and counts to decide when all uploads are
     * done, then starts one upload per chosen picture. Nothing starts when no picture is chosen;
     * both submit paths check for this before asking for the token.
     */
    private void upLoadPic(final  String  token) {
        upPic_list.clear();
        if (pictures.size() == 0) {

        } else {
            for (int i = 0; i < pictures.size(); i++) {
                String val = pictures.get(i).getPath();
                // The loop index keeps names distinct within one batch, e.g.
                // "android-<random>-2.jpg" for the third picture; the name is then passed through
                // ProductsFolder to give the upload path.
                final String picname = "android-" + Utils.getRandomString() + "-" + i + ".jpg";

                // Each picture is compressed and uploaded in its own background task. Compression
                // is capped at 300x300 with quality 80; if compression returns null, that picture
                // is not uploaded and the failure is reported.
                Util.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] data = BitmapUtil.getSmallBitmapBytes(val, 300, 300, 80);
                            if (data != null) {
                                App.wantuService.upload(data, UpdateTheSunActivity.IMG_API, App.getInstance().ProductsFolder(picname), listener,token);
                            } else {
                                handler.sendEmptyMessage(FAIELD);
                            }
                        } catch (Exception e) {
                            // An exception is only printed: no message reaches the Handler for
                            // this picture, and its path is not added to upPic_list.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

    /**
     * 上传图片后者新增晒单的回调接口
     */
    List<String> upPic_list = new ArrayList<>();//用于保存上传图片

    /**
     * Each completion adds one path, and the completion that brings the count up to the number of
     * pictures posts PUBLISH. With three pictures that is the third completion, whichever picture
     * it belongs to. A failure posts FAIELD.
     */
    UploadListener listener = new UploadListener() {

        @Override
        public void onUploading(UploadTask task) {

        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason reason) {
            handler.sendEmptyMessage(FAIELD);
        }

        @Override
        public void onUploadComplete(UploadTask task) {
            String getUrl = task.getResult().url;
            // Keeps the URL from its first "resource" onward, so a URL ending in /resource/x.jpg
            // is stored as "resource/x.jpg".
            getUrl = getUrl.substring(getUrl.indexOf("resource"));
            upPic_list.add(getUrl);
            if (upPic_list.size() == pictures.size()) {
                // The handler was created on the main thread, so the publish step runs there even
                // though the listener may be called from another thread.
                handler.sendEmptyMessage(PUBLISH);
                return;
            }

        }

        @Override
        public void onUploadCancelled(UploadTask task) {

        }

    };
    // =============================== 多线程 =====================================//

    private Handler handler = new Handler() {
        // Runs on the main thread; upload results become UI changes and the post request only
        // here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // The static flag is set before finishing so it can still be read after this
                    // screen is gone.
                    isSended=true;
                 Toast.makeText(UpdateTheSunActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    ProgressDialogUtil.dismiss(UpdateTheSunActivity.this);
                    finish();
                    break;
                case FAIELD:
                    ProgressDialogUtil.dismiss(UpdateTheSunActivity.this);
                    showText("图片上传失败");
                    // The title submit is enabled again so the user can retry; the waiting dialog
                    // from the submit is closed first.
                    findViewById(R.id.tv_title_right).setClickable(true);
                    findViewById(R.id.tv_title_right).setFocusable(true);
                    break;
                case PUBLISH:
                    // Picker state is cleared once all uploads are in, so the helper starts with
                    // no checked items and a size of zero.
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    // Uploads finish in any order, so when there is more than one path the list is
                    // ordered with Utils.sort() before joining. If the sort throws, the error is
                    // printed and the completion order is kept.
                    if (upPic_list.size() > 1) {
                        try {
                            Collections.sort(upPic_list, Utils.sort());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty remark is sent as the default text "好评". The joined paths lose
                    // their trailing comma, so ["resource/a.jpg", "resource/b.jpg"] becomes
                    // "resource/a.jpg,resource/b.jpg". The reply returns to successHandle with
                    // code 1.
                    if(remark.length()==0||"".equals(remark)){
                        HomeModule.getInstance().addTheSun(new ResultHandler(1),getIntent().getStringExtra("id"), "好评",
                                listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1));
                    }else {
                        HomeModule.getInstance().addTheSun(new ResultHandler(1),getIntent().getStringExtra("id"), remark,
                                listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1));

                    }
                    break;
                case DELECT_PIC:
                    // Deletes the picture shown in the preview from both lists. When the count
                    // drops to three, an empty LocalFile is appended to the grid first, the kind
                    // of cell the grid click treats as the picker cell, and the same index is then
                    // removed from the grid. For example, with four pictures, deleting index 1
                    // leaves three pictures, and the grid holds those plus the empty cell.
                    int index = viewpager.getCurrentItem();
                    pictures.remove(index);
                    if(pictures.size()==3){
                     adapter.photoList.add(new LocalImageHelper.LocalFile());
                    }
                    adapter.photoList.remove(index);
                    updatePhotoLayout();
                    // The counter uses the pager's current item after the removal, and the pager
                    // adapter is then told its data changed.
                    mCountView.setText(viewpager.getCurrentItem() + 1 + "/" + pictures.size());
                    viewpager.getAdapter().notifyDataSetChanged();
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Keeps the "n/total" counter in step while swiping; total is the pager adapter's count, and
     * "0/0" is shown while no adapter is set.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (viewpager.getAdapter() != null) {
                mCountView.setText((position + 1) + "/" + viewpager.getAdapter().getCount());
            } else {
                mCountView.setText("0/0");
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * These start empty and are compared with "" in the btn_apply branch, before the refund amount
     * is parsed.
     */
    private String refundType = "";//退货类型
    private String refundReason = "";//退货原因
    private String refundMoney = "";//退货金额

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                finish();
                break;
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                this.hideViewPager();
                break;
            case R.id.header_bar_photo_delete:

                // Deletion is posted to the Handler, so it runs in handleMessage after this click
                // returns rather than inline.
                UpdateTheSunActivity.this.handler.sendEmptyMessage(DELECT_PIC);
                break;


            case R.id.rl_return_type:// 选择退货类型
                String[] returnType = {"我要退款(无需退货)", "我要退货"};
                // The "1" and "2" passed to the popups match the keys setApplyReturnValue checks
                // to choose the type or reason field.
                ReturnOpratePop oPop0 = new ReturnOpratePop(this, rl_parent, "1",
                        returnType);
                oPop0.showAsDropDown();
                break;
            case R.id.rl_return_reason:// 选择退货原因
                String[] returnReason = {"收到的商品破损", "少件/漏发", "收到的商品与描述不符", "商品质量问题", "未收到商品", "假冒品牌"};
                ReturnOpratePop oPop1 = new ReturnOpratePop(this, rl_parent, "2",
                        returnReason);
                oPop1.showAsDropDown();
                break;
            case R.id.btn_apply:
                // 申请退货
                btn_apply.setClickable(false);
                btn_apply.setFocusable(false);
                if ("".equals(refundType)) {
                    makeText("请选择退款类型");
                    return;
                }
                if ("".equals(refundReason)) {
                    makeText("请选择退款原因");
                    return;
                }
                if ("".equals(remark)) {
                    makeText("请填写退款详情");
                    return;
                }
                // 退款金额不能大于实付金额
                if (Double.valueOf(refundMoney) > realPay) {
                    makeText("您的申请退款金额最多可以是" + String.valueOf(realPay));
                    return;
                }
                if (this.pictures.size() == 0) {
                    makeText("请至少上传一张图片");
                    return;
                }

                ProgressDialogUtil.showWaiting(UpdateTheSunActivity.this, "正在载入数据...");

                HomeModule.getInstance().getToken(new ResultHandler(GETTOKEN));

                break;

            default:
                break;

        }
    }



    @Override
    protected void rightClick() {
        super.rightClick();
        if (!TextUtils.isEmpty(App.getInstance().getToken())) {
            HomeModule.getInstance().shopCartNum(new ResultHandler(SHOP_CART_NUM));

        } else {
            findViewById(R.id.tv_title_right).setClickable(false);
            findViewById(R.id.tv_title_right).setFocusable(false);
            remark = et_input.getText().toString().trim();
            if (this.pictures.size() == 0) {
                makeText("请至少上传一张图片");
                findViewById(R.id.tv_title_right).setClickable(true);
                findViewById(R.id.tv_title_right).setFocusable(true);
            } else {
                ProgressDialogUtil.showWaiting(this, "正在载入数据...");
                HomeModule.getInstance().getToken(new ResultHandler(GETTOKEN));
            }
        }
    }

    /**
     * 校验提交数据
     */

    private boolean validateParams() {
        // Once at least one picture is chosen, checks the refund type, reason and amount text
        // fields in that order, showing a prompt and returning false at the first failing field.
        // It reads the displayed text, while the btn_apply branch checks the refund strings.
        if (pictures.size() == 0) {
            makeText("请上传说明图片");
        } else {
            if (TextUtils.isEmpty(tv_apply_type.getText().toString())) {
                makeText("请选择退款类型");
                return false;
            }
            if (TextUtils.isEmpty(tv_apply_reason.getText().toString())) {
                makeText("请选择退款原因");
                return false;
            }
            if (TextUtils.isEmpty(tv_money.getText().toString())) {
                // 退款金额不能大于实付金额
                if (Double.valueOf(tv_money.getText().toString().trim()) > realPay) {
                    makeText("您的申请退款金额最多可以是" + String.valueOf(realPay));
                }
                makeText("请填写退款金额");
                return false;
            }
        }

        return true;
    }

    /**
     * 设置退货类型和退货原因
     *
     * @param type
     * @param value
     */
    public void setApplyReturnValue(String type, String value) {
        // Any other key leaves both fields unchanged; the fields set here are the ones
        // validateParams reads.
        if ("1".equals(type)) {
            tv_apply_type.setText(value);
        } else if ("2".equals(type)) {
            tv_apply_reason.setText(value);
        }
    }

    /**
     * Back is consumed here. The first press clears the picker state and finishes, held-key
     * repeats and the key release are swallowed without effect, and every other key goes to the
     * default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        boolean dispatch = true;
        if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (ev.getAction() == KeyEvent.ACTION_DOWN && ev.getRepeatCount() == 0) {
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);


                finish();
            }
            return dispatch;
        } else {
            return super.dispatchKeyEvent(ev);
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only while it still points to this screen, so destroying
        // an older instance after a newer one was created leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
