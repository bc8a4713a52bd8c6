package com.elratro.module.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.found.album.AlbumViewPager;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.utils.BitmapUtil;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.utils.ImageResizer;
import com.elratro.common.utils.Util;
import com.elratro.common.utils.Utils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;
import com.elratro.common.widgets.view.textcontext.TextViewContent;
import com.elratro.module.order.adapter.CitySecondPicAdapter;
import com.elratro.module.order.photo.SelectPhotoActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @attention 买家评价
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_shop_img;
    private TextView tv_shop_title, tv_shop_price;
    private TextViewContent et_evaluate;
    private TextView tv_select, tv_default;
    private DecimalFormat df;
    /**
     * Flag sent with the review, "0" or "1"; tv_select and tv_default are shown alternately, so
     * the visible view reflects its value.
     */
    private String isdefault = "0";

    /**
     * Request code handed to ResultHandler for the review call; it comes back as netNum in
     * successHandle and faieldHandle, so it must differ from GETTOKEN.
     */
    public static final int REPORTATTENTION = 0;
    private RecyclerView recycler_view_grid;// 九宫格
    private ABaseGridLayoutManager layoutManager;//九宫格管理
    private CitySecondPicAdapter adapter;
    private ImageResizer mImageResizer;
    // 本地添加
    private String type = "1";
    /**
     * Request code matched in onActivityResult to recognise a picker result.
     */
    private static final int SELECT_ONE_PHOTO = 4;// 本地添加图片返回
    /**
     * Message code for the handler, sent by the upload listener once every picture has an uploaded
     * path.
     */
    public static final int PUBLISH = 3;// 图片上传完成
    /**
     * Message code for the handler that deletes the picture currently shown in the pager.
     */
    public static final int DELECT_PIC = 5;// 删除图片
    AlbumViewPager viewpager;
    View pagerContainer; // 大图浏览相册
    View editContainer; // 相册预览缩略图
    ImageView mBackView;
    TextView mCountView; // 图片张数
    ImageView delete;// 删除当前图片
    View mHeaderBar;
    private TextView publishView;
    /**
     * Passed as the second argument of every wantuService upload call.
     */
    public static final String IMG_API = "sdhimg";
    /**
     * Request code for the upload-token call; its success starts upLoadPic with the returned
     * token.
     */
    public static final int GETTOKEN = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two fixed decimals for the price line, e.g. 12.5 shows as "12.50".
        df = new DecimalFormat("0.00");
        setContentView(R.layout.activity_evaluate);
        this.setTitleImg(0, "评价", 0);
        initView();
    }

    private void initView() {
        iv_shop_img = (ImageView) findViewById(R.id.iv_shop_img);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
        et_evaluate = (TextViewContent) findViewById(R.id.et_evaluate);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_default = (TextView) findViewById(R.id.tv_default);
        // Tapping the visible view swaps it for the other one and sets isdefault to match:
        // tv_select gives "0", tv_default gives "1".
        tv_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_default.setVisibility(View.VISIBLE);
                tv_select.setVisibility(View.GONE);
                isdefault = "0";
            }
        });
        tv_default.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_select.setVisibility(View.VISIBLE);
                tv_default.setVisibility(View.GONE);
                isdefault = "1";
            }
        });
        publishView = (TextView) findViewById(R.id.delete);
        publishView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no photos the review is sent right away with an empty image string;
                // otherwise only a token is requested here and the review is sent later from the
                // PUBLISH message.
                if (pictures.size() == 0) {
                    if (!"".equals(et_evaluate.getText().toString().trim()) && et_evaluate.getText().toString().trim().length() >= 0) {
                        HomeModule.getInstance().reportAttention(new ResultHandler(REPORTATTENTION),
                                getIntent().getStringExtra("orderId"), getIntent().getStringExtra("productId")
                                , et_evaluate.getText().toString().trim(), isdefault, "");
                    } else {
                        // Blank review text is replaced by a fixed default text so the request
                        // never carries empty content.
                        HomeModule.getInstance().reportAttention(new ResultHandler(REPORTATTENTION),
                                getIntent().getStringExtra("orderId"), getIntent().getStringExtra("productId"),
                                "好评", isdefault, "");
                    }
                    // Disabling the button until a reply re-enables it in successHandle or
                    // faieldHandle stops a second tap from sending the review twice.
                    publishView.setClickable(false);
                    publishView.setFocusable(false);


                } else {
                    publishView.setClickable(false);
                    publishView.setFocusable(false);
                    HomeModule.getInstance().getToken(new ResultHandler(GETTOKEN));
                }
            }
        });
        // Image URL is the server prefix plus the "pic" extra, with a placeholder drawable while
        // it loads.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + getIntent().getStringExtra("pic"), iv_shop_img, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        tv_shop_title.setText(getIntent().getStringExtra("title"));
        // A missing "price" extra falls back to 0 and shows as "￥0.00".
        tv_shop_price.setText("￥" + df.format(getIntent().getDoubleExtra("price", 0)));

        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        pagerContainer = findViewById(R.id.pagerview);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);


        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        editContainer = findViewById(R.id.post_edit_container);
        // The delete icon in the pager header is forced visible so a shown picture can always be
        // removed.
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(EvaluateActivity.this);
        mBackView.setOnClickListener(EvaluateActivity.this);
        mCountView.setOnClickListener(EvaluateActivity.this);

        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        recycler_view_grid.setNestedScrollingEnabled(false);
        // The grid's height is set by hand in updatePhotoLayout rather than measured from its
        // items.
        recycler_view_grid.setHasFixedSize(true);
        // Three columns, matching the divide-by-3 row and width arithmetic in updatePhotoLayout.
        layoutManager = new ABaseGridLayoutManager(this,
                3);
        mImageResizer = new ImageResizer(EvaluateActivity.this,
                getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
        mImageResizer.setLoadingImage(R.drawable.onloading_img);
        recycler_view_grid.setLayoutManager(layoutManager);
        adapter = new CitySecondPicAdapter(this);// 图片九宫格展示
        recycler_view_grid.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // Only the last cell with an empty path, while photoList has fewer than 5 entries
                // (at most four pictures plus the add cell), opens the picker, which is asked for
                // up to 4; any other cell opens the pager at the same index, valid because the
                // pictures come first in photoList.
                if (position == adapter.photoList.size() - 1) {
                    if (adapter.photoList.size() < 5 && TextUtils.isEmpty(adapter.photoList.get(position).getPath())) {
                        Intent intent = new Intent(EvaluateActivity.this,
                                SelectPhotoActivity.class);// 去选择本地图片跳转
                        intent.putExtra("num", 4);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, SELECT_ONE_PHOTO);
                    } else {// 大图浏览
                        showViewPager(position);
                    }
                } else {
                    // 大图浏览
                    showViewPager(position);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {

                return false;
            }
        });
        // The grid starts from what this call adds, and updatePhotoLayout then sizes it from
        // photoList's size.
        adapter.addPhoto();
        updatePhotoLayout();
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Appends the separator after every element, the last one included, e.g. ["a","b"] with ','
     * gives "a,b," and an empty list gives "", so callers strip the final character.
     */
    public String listToString(List list, char separator) {// 将列表转换为以分隔符结尾的字符串
        String s = "";
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i)).append(separator);
            }
            s = sb.toString();

        }
        return s;
    }

    private void updatePhotoLayout() {// 跟新图片上传列表，9宫格布局
        adapter.notifyDataSetChanged();
        // Setting the adapter again makes the RecyclerView rebind all cells after the list change.
        recycler_view_grid.setAdapter(adapter);
        // Rows needed for three columns: 1 to 3 entries give 1 row, 4 or 5 give 2, e.g. (5 - 1) /
        // 3 + 1 = 2.
        int row = (adapter.photoList.size() - 1) / 3 + 1;
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        int dividle = (int) (10 * App.dip);
        float width = (App.windowWidth - 30 * App.dip) / 3;
        // Height is rows times (cell width plus a 10dp gap) plus one more gap; with windowWidth
        // 1080 and dip 3, width is (1080 - 90) / 3 = 330 and two rows give (330 + 30) * 2 + 30 =
        // 750 pixels.
        layout.height = (int) (width + dividle) * row + dividle;
        recycler_view_grid.setLayoutParams(layout);
    }

    /**
     * Chosen local pictures in display order; the upload step counts its results against this
     * list's size, and DELECT_PIC removes from it by pager index.
     */
    public List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();

    /**
     * 显示大图浏览窗
     *
     */
    private void showViewPager(int index) {// 大图浏览
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        // A new pager adapter is built over pictures each time, so the pager reflects any
        // deletions made since it was last shown.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(index);
        // Counter is 1-based, e.g. index 0 of 3 pictures shows "1/3".
        mCountView.setText((index + 1) + "/" + pictures.size());

        AnimationSet set = new AnimationSet(true);
        // Grows from 90% to full size about the container's centre while fading in from 10%
        // opacity, both over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
                1.0f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);

        pagerContainer.startAnimation(set);
    }

    UploadListener listener = new UploadListener() {

        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {// 当上传失败的时候的处理
            final UploadTask.Result ret = task.getResult();
            if (ret != null) {
                final String requestId = ret.requestId;
            }
            // Any failed upload re-enables publishing and reports the error, so the PUBLISH
            // message is not sent for this batch.
            onPicUploadFailed();
        }

        @Override
        public void onUploadComplete(UploadTask task) {// 图片上传成功
            // 获取上传后的图片地址
            String getUrl = task.getResult().url;
            // Keeps the URL from the first "resource" onward, e.g. "host/resource/a.jpg" becomes
            // "resource/a.jpg", and that shortened path is what the review carries.
            getUrl = getUrl.substring(getUrl.indexOf("resource"));
            upPic_list.add(getUrl);
            // Uploads finish in any order, so the batch is done only when the count of collected
            // paths equals the number of pictures; that order is why PUBLISH sorts them first.
            if (upPic_list.size() == pictures.size()) {
                handler.sendEmptyMessage(PUBLISH);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask task) {

        }
    };

    List<String> upPic_list = new ArrayList<String>();

    /**
     * Created with the activity on the main thread, so its messages and posted runnables run there
     * and may touch views even when sent from upload threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PUBLISH:// 图片全部上传后提交评价
                    // Clears the shared picker selection so a later picker session starts empty.
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    if (upPic_list.size() > 1) {
                        // 判断数组长度>1才进行排序
                        try {
                            // Sorting uses Utils.sort(); if it throws, the error is printed and
                            // the arrival order is kept.
                            Collections.sort(upPic_list, Utils.sort());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!"".equals(et_evaluate.getText().toString().trim()) && et_evaluate.getText().toString().trim().length() >= 0) {
                        HomeModule.getInstance().reportAttention(new ResultHandler(REPORTATTENTION),
                                getIntent().getStringExtra("orderId"), getIntent().getStringExtra("productId"),
                                et_evaluate.getText().toString().trim(), isdefault,
                                listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1));
                    } else {
                        HomeModule.getInstance().reportAttention(new ResultHandler(REPORTATTENTION),
                                getIntent().getStringExtra("orderId"), getIntent().getStringExtra("productId"), "好评",
                                isdefault, listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1));
                    }
                    publishView.setClickable(false);
                    publishView.setFocusable(false);
                    break;
                case DELECT_PIC:// 删除图片
                    int index = viewpager.getCurrentItem();
                    // Ignores a pager index beyond the end of pictures, so no picture is removed
                    // then.
                    if (index >= pictures.size()) {
                        break;
                    }
                    pictures.remove(index);
                    // At four pictures the grid has no add cell, so when a deletion leaves three,
                    // an empty entry is appended before the removal, leaving photoList as the
                    // three pictures plus an add cell.
                    if (pictures.size() == 3) {
                        adapter.photoList.add(new LocalImageHelper.LocalFile());
                    }
                    adapter.photoList.remove(index);
                    updatePhotoLayout();
                    mCountView.setText((viewpager.getCurrentItem() + 1) + "/"
                            + pictures.size());
                    viewpager.getAdapter().notifyDataSetChanged();
                    // Keeps the picker's shared count in step with the remaining pictures.
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {// 图片滑动监听

        @Override
        public void onPageSelected(int arg0) {// 页面跳转
            // Before the pager has been opened it has no adapter, so the counter reads "0/0".
            if (viewpager.getAdapter() != null) {
                String total = (arg0 + 1) + "/"
                        + viewpager.getAdapter().getCount();
                mCountView.setText(total);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result carrying data is handled; its "type" extra replaces the stored
        // type.
        if (requestCode == SELECT_ONE_PHOTO && data != null) {
            type = data.getExtras().getString("type");
            // The shared result flag is reset here so the same selection is not appended twice.
            if (LocalImageHelper.getInstance().isResultOk()) {
                LocalImageHelper.getInstance().setResultOk(false);
                List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                for (int i = 0; i < files.size(); i++) {
                    files.get(i).getPath();
                    files.get(i).getThumbnailUri();
                    // Each picked file is appended to pictures and to the grid, keeping both lists
                    // index-aligned.
                    pictures.add(files.get(i));
                    adapter.addPhoto(files.get(i));
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                }
                files.clear();
                LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                updatePhotoLayout();
                LocalImageHelper.getInstance().getCheckedItems().clear();
            }
        }
    }

    // 编辑预览切换动画
    private void hideViewPager() {// 图片切换，大图浏览返回，预览图出现
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f,
                0.9f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(set);
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case GETTOKEN:
                String token = (String) obj;
                upLoadPic(token);// 上传评论图片
                break;
            case REPORTATTENTION:// 评价
                publishView.setClickable(true);
                publishView.setFocusable(true);
                Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
                ProgressDialogUtil.dismiss(this);
                // The screen closes after a review is accepted.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case GETTOKEN:
                publishView.setClickable(true);
                publishView.setFocusable(true);
                break;
            case REPORTATTENTION:// 评价
                publishView.setClickable(true);
                publishView.setFocusable(true);
                Toast.makeText(this, "评价失败", Toast.LENGTH_SHORT).show();
                ProgressDialogUtil.dismiss(this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onActivityResult on return from the picker; with four pictures the add cell
        // at index 4 is removed so no more can be picked.
        if (pictures.size() == 4) {
            adapter.removePhoto(4);
            updatePhotoLayout();
        }
    }

    /**
     * Handles the pager header views registered in initView and the title-bar back view, which
     * also clears the picker's shared state before closing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                this.finish();
                break;
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                hideViewPager();
                break;
            case R.id.header_bar_photo_delete:
                // Deletion is queued through the handler and runs later on the main thread.
                handler.sendEmptyMessage(DELECT_PIC);
                break;

            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    private void upLoadPic(final String token) {
        // Starting from an empty list makes a retry after a failed batch count only fresh results.
        upPic_list.clear();
        if (pictures.size() != 0) {
            for (int i = 0; i < pictures.size(); i++) {
                final String val = pictures.get(i).getPath();
                // Name is "android-", a random string, and the picture's index, so names stay
                // distinct within one batch.
                final String picname = "android" + "-" + Utils.getRandomString() + "-" + i + ".jpg";
                // 本地图片路径
                Util.SERVICE.submit(new Runnable() {
                    public void run() {
                        try {
                            byte[] data = BitmapUtil.getSmallBitmapBytes(val, 300,
                                    300, 80);
                            // A null result, or an exception caught below, skips this picture's
                            // upload and reports a failure, so it never reaches upPic_list.
                            if (data != null) {
                                App.wantuService.upload(data,
                                        IMG_API, App.getInstance().ProductsFolder(picname), listener, token);
                            } else {
                                onPicUploadFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onPicUploadFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Can be called from worker threads and upload callbacks, so the UI work is posted to the
     * main-thread handler; each failing picture posts its own message.
     */
    private void onPicUploadFailed() {
        handler.post(new Runnable() {
            public void run() {
                publishView.setClickable(true);
                publishView.setFocusable(true);
                ProgressDialogUtil.dismiss(EvaluateActivity.this);
                Toast.makeText(EvaluateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setCurrentSize(0);
    }
}
