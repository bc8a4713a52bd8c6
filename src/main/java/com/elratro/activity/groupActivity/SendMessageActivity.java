/*
 * Lets a user compose a community post, either text with up to nine photos or text with one video,
 * and submit it. Photos come back from SelectPhotoTwoActivity through LocalImageHelper into
 * pictures and the adapter grid, and a full-screen AlbumViewPager shows and deletes them. Sending
 * first fetches an upload token, then uploads the video or each compressed photo through the Wantu
 * service, collects the returned URLs in upPic_list, and once all have arrived posts the topic
 * with HomeModule. The handler field runs the later steps, including the location lookup, so their
 * view updates happen on the main thread.
 */
package com.elratro.activity.groupActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.BitmapUtils;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.elratro.R;
import com.elratro.adapter.SendMessageAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.VideoEntity;
import com.android.volley.VolleyError;
import com.elratro.common.found.album.AlbumViewPager;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.album.MatrixImageView;
import com.elratro.common.utils.BitmapUtil;
import com.elratro.common.utils.ImageResizer;
import com.elratro.common.utils.Util;
import com.elratro.common.utils.Utils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.dialog.UpdateDialog;
import com.elratro.common.widgets.view.RecyclingImageView;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the screen's shared state: pictures and adapter.photoList change together, and sendTaps
 * gates the send flow so only one send starts until a failure resets it.
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {
    /**
     * 上传成功
     */
    public final static int SUCCESS = 1;
    /**
     * 上传失败
     */
    public final static int FAIELD = 2;
    /**
     * 删除图片
     */
    public final static int DELECT_PIC = 5;
    private ImageResizer mImageResizer;
    Button btn_send;
    AlbumViewPager viewpager;

    public static final int TOHOME = 12;
    public static final int TOORDER_PAY = 26;
    /**
     * Static, so it outlives this screen; only the SUCCESS branch sets it, to true.
     */
    public static boolean isSended = false;
    private File file;
    private String communitId, advert_context;
    private String advert_branch;
    private Context mContext;
    private TextView picRemain;
    public static final int GETTOKEN = 7;
    /**
     * URLs returned by finished uploads; cleared at the start of each send and on FAIELD, and
     * appended to under its own lock.
     */
    List<String> upPic_list = new ArrayList<String>();
    /**
     * Set in onCreate and cleared in onDestroy while it still points at that instance.
     */
    public static SendMessageActivity instance;
    private SendMessageAdapter adapter;

    private LinearLayout root_layout;
    private ImageView videoImageView;
    private EditText add_advert_context;
    private RecyclerView recycler_view_grid;
    private ABaseGridLayoutManager layoutManager;
    private TextView title_count;
    View mHeaderBar;
    ImageView mBackView, delete;
    TextView mCountView;
    View pagerContainer, editContainer;
    TextView tv_location;
    /**
     * Read from the intent extras; the value "2" picks the first title, any other value the
     * second.
     */
    String publish_type = "";
    /**
     * Empty means no video; once a video is picked, send uploads it instead of the photos, and its
     * single completed upload triggers the post.
     */
    String videoPath = "";
    /**
     * Media type returned by the picker; it is handed back to the picker and passed to
     * upLoadTopic.
     */
    String type;
    private ImageView videoIcon;
    private LinearLayout ll_pic_area;

    //选位置话题
    private static final int LOCATION_PLACE = 13;
    private TextView left, right;
    private UpdateDialog updateDialog;
    /**
     * Request code for the picker; onActivityResult only handles results that carry it.
     */
    private static final int SELECT_ONE_PHOTO = 12;

    /**
     * Chosen photos; the pager, the delete branch and the upload loop all index into this list.
     */
    private List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();

    /**
     * 发布帖子
     */
    private static final int SEND_MESSAGES = 4;
    /**
     * Passed to the byte-array upload in UploadTopic alongside the target folder.
     */
    public static final String IMG_API = "sdhimg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        instance = this;
        App.getInstance().pushOneActivity(this);
        // getExtras() is used without a null check, so the starting intent must carry extras.
        communitId = getIntent().getExtras().getString("communityId");
        publish_type = getIntent().getExtras().getString("publish_type");
        if ("2".equals(publish_type)) {
            setTitleNames("取消", "人脉圈说说", "");
        } else {
            setTitleNames("取消", "发帖", "");
        }
        initContext();
    }

    /**
     * UI初始化
     */
    private void initContext() {
        mContext = this;
        left = (TextView) findViewById(R.id.tv_title_left);
        left.setOnClickListener(this);
        btn_send = (Button) this.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        // Sized by the thumbnail dimension; it loads the picked video's preview into
        // videoImageView.
        mImageResizer = new ImageResizer(this, getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
        mImageResizer.setLoadingImage(R.drawable.onloading_img);
        picRemain = (TextView) this.findViewById(R.id.post_pic_remain);
        viewpager = (AlbumViewPager) this.findViewById(R.id.albumviewpager);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        pagerContainer = findViewById(R.id.pagerview);
        editContainer = findViewById(R.id.post_edit_container);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);
        findViewById(R.id.rl_location).setOnClickListener(this);
        findViewById(R.id.btn_publish_rule).setOnClickListener(this);
        tv_location = (TextView) findViewById(R.id.tv_location);
        videoImageView = (RecyclingImageView) findViewById(R.id.video_image);
        videoImageView.setOnClickListener(this);
        videoIcon = (ImageView) findViewById(R.id.video_icon);
        title_count = (TextView) findViewById(R.id.tv_auto_num);
        add_advert_context = (EditText) this.findViewById(R.id.add_advert_context);
        ll_pic_area = (LinearLayout) findViewById(R.id.ll_pic_area);
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        // The grid's height is set by updatePhotoLayout, so its own scrolling is switched off.
        recycler_view_grid.setNestedScrollingEnabled(false);
        recycler_view_grid.setHasFixedSize(true);
        layoutManager = new ABaseGridLayoutManager(this, 3);
        recycler_view_grid.setLayoutManager(layoutManager);
        adapter = new SendMessageAdapter(this);
        recycler_view_grid.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                if (position == adapter.photoList.size() - 1) {//点击最后一个+号添加
                    // The last cell opens the picker only while its path is empty and the list
                    // holds under ten cells, i.e. at most nine photos plus that cell; a last cell
                    // holding a real photo opens the pager instead.
                    if (adapter.photoList.size() < 10 && TextUtils.isEmpty(adapter.photoList.get(position).getPath())) {
                        Intent intent = new Intent(SendMessageActivity.this, SelectPhotoTwoActivity.class);
                        // The picker is given 9 as its count.
                        intent.putExtra("num", 9);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, SELECT_ONE_PHOTO);
                    } else {
                        showViewPager(position);
                    }
                } else {
                    showViewPager(position);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        // Adds the initial cell before any photo is chosen, then sizes the grid for one row.
        adapter.addPhoto();
        updatePhotoLayout();
        viewpager.setOnPageChangeListener(pageChangeListener);
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        // Touching the background hides the keyboard; with no focused view it returns false so the
        // touch is not consumed.
        root_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        });
    }

    /**
     * Opens the pager at an index into pictures; e.g. index 1 with 4 photos shows "2/4". The scale
     * and fade run 200 ms around the container's centre.
     */
    private void showViewPager(int index) {
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);

        // A fresh adapter each time picks up additions and deletions made since the last opening.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(index);
        mCountView.setText(index + 1 + "/" + pictures.size());

        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(set);
    }

    /**
     * Switches back to the editor and plays the reverse of the opening scale and fade.
     */
    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(set);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Reads the count from the adapter so it stays right after deletions; without an
            // adapter it shows 0/0.
            if (viewpager.getAdapter() != null) {
                String text = (position + 1) + "/" + (viewpager.getAdapter().getCount());
                mCountView.setText(text);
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
    protected void onResume() {
        super.onResume();
        // With nine photos the trailing add cell sits at index 9; removing it stops further picks.
        if (pictures.size() == 9) {
            adapter.removePhoto(9);
            updatePhotoLayout();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按下键盘上返回按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN closes the screen; returning true for every back event
            // keeps the base class from also handling it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // The selection lives in the LocalImageHelper singleton, so it is reset here
                // rather than being dropped with this activity.
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_title_left:
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                finish();
                break;
            case R.id.video_image:
                intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("VideoPath", videoPath);
                startActivity(intent);
                break;
            case R.id.rl_location:
                // Location runs asynchronously; after 2000 ms the handler's case 8 reads whatever
                // city App holds and stops the client.
                App.getInstance().mLocationClient.startLocation();
                ProgressDialogUtil.showWaiting(this, "定位中...");
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 8;
                        handler.sendMessageDelayed(msg, 2000);
                    }
                });
                thread.start();
                break;
            case R.id.btn_send:
                upPic_list.clear();
                advert_context = add_advert_context.getText().toString().trim();
                // Sending needs at least text, a photo or a video.
                if (advert_context.isEmpty() && pictures.size() == 0 && videoPath.length() == 0) {
                    showText("请输入内容或者选择图片/视频");
                    return;
                }

                // A network state of 0 is treated as offline.
                if (Utils.getNetState(this) == 0) {
                    showText(getString(R.string.net_error_msg));
                    return;
                }
                // Only the first tap greys the button and starts the upload; later taps just count
                // until FAIELD or a failed upload sets sendTaps back to 0.
                sendTaps++;
                if (sendTaps == 1) {
                    btn_send.setBackgroundResource(R.drawable.rect_gray);
                    upLoadMessage();
                }
                break;
            case R.id.btn_publish_rule:
                startActivity(new Intent(this, WebAcivity.class).putExtra("webUrl", 8).putExtra("title", "发布规则"));
                break;
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                hideViewPager();
                break;
            case R.id.header_bar_photo_delete:
                handler.sendEmptyMessage(DELECT_PIC);
                break;
            default:
                break;
        }
    }

    /**
     * 上传留言
     */
    private void upLoadMessage() {
        // Shows the waiting dialog, which stays up until SUCCESS, FAIELD or an upload failure
        // dismisses it, and requests a token tagged GETTOKEN, which successHandle routes.
        ProgressDialogUtil.showWaiting(this, "正在载入数据...");
        HomeModule.getInstance().getToken(new ResultHandler(GETTOKEN));
    }

    int sendTaps = 0;
    /**
     * Created as a field on the main thread, so upload callbacks and the location timer post here
     * to touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Reached through SEND_MESSAGES, sent from the upload callbacks and from
                // UploadTopic.
                case SEND_MESSAGES://访问数据
                    // Sorted with Utils.sort(), since upload completions can arrive in any order.
                    if (upPic_list.size() > 0) {
                        Collections.sort(upPic_list, Utils.sort());

                    }
                    String localString = tv_location.getText().toString().trim();
                    // A label still holding the default prompt text means no place was picked, so
                    // an empty location is sent.
                    if (localString.contains("所在位置")) {
                        localString = "";

                    }
                    // The handler is handed to upLoadTopic so the request can reply on it, through
                    // the SUCCESS and FAIELD branches below.
                    HomeModule.getInstance().upLoadTopic(handler, communitId, advert_context, upPic_list, localString, type);
                    break;

                case SUCCESS:
                    isSended = true;
                    Toast.makeText(SendMessageActivity.this, "发帖成功", Toast.LENGTH_SHORT).show();
                    ProgressDialogUtil.dismiss(SendMessageActivity.this);

                    // Clears the shared selection, then returns RESULT_OK to the caller before
                    // closing.
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                //删除当前查看的图片
                case DELECT_PIC:
                    try {
                        // Deletes the page shown. E.g. with nine photos the grid has nine cells,
                        // the add cell having been removed in onResume; deleting index 3 leaves
                        // eight photos, a blank add cell is appended (ten cells) and cell 3 is
                        // removed, giving eight photos plus the add cell.
                        int index = viewpager.getCurrentItem();
                        pictures.remove(index);
                        if (pictures.size() == 8) {
                            adapter.photoList.add(new LocalImageHelper.LocalFile());
                        }
                        adapter.photoList.remove(index);

                        updatePhotoLayout();
                        picRemain.setText((pictures.size()) + "/9");
                        // With no photos left the counter reads 0/0.
                        mCountView.setText(((pictures.size() == 0) ? 0 : viewpager.getCurrentItem() + 1) + "/" + (pictures.size()));
                        viewpager.getAdapter().notifyDataSetChanged();
                        LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FAIELD:
                    ProgressDialogUtil.dismiss(SendMessageActivity.this);
                    // Re-arms the send button and drops any URLs gathered; message.obj must be a
                    // VolleyError.
                    sendTaps = 0;
                    upPic_list.clear();
                    btn_send.setBackgroundResource(R.drawable.rect_green);
                    VolleyError volleyError = (VolleyError) message.obj;
                    checkError((volleyError));

                    break;
                case 8:
                    ProgressDialogUtil.dismiss(SendMessageActivity.this);
                    // An empty city counts as a failed lookup.
                    if (TextUtils.isEmpty(App.getInstance().getMcity())) {
                        showText("定位失败");
                    } else {
                        tv_location.setText(App.getInstance().getMcity() + "." + App.getInstance().getmDistrict());
                    }
                    // Location updates are stopped once the result is read, whether or not a city
                    // was found.
                    App.getInstance().mLocationClient.stopLocation();
                    break;


            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data is ignored; otherwise getExtras() must be non-null.
        if (requestCode == SELECT_ONE_PHOTO && data != null) {
            type = data.getExtras().getString("type");
            // A video replaces the photo grid: the area is hidden, the play icon shown and a
            // preview loaded through mImageResizer.
            if (resultCode == SelectPhotoTwoActivity.RESULT_VIDEO) {

                VideoEntity videoEntity = (VideoEntity) data.getSerializableExtra(SelectPhotoTwoActivity.KEY_PHOTO_PATH);
                videoPath = videoEntity.filePath;
                videoIcon.setVisibility(View.VISIBLE);
                ll_pic_area.setVisibility(View.GONE);
                mImageResizer.setPauseWork(false);
                mImageResizer.loadImage(videoEntity.filePath, videoImageView);
            } else {
                // The result flag is consumed so the same selection is not appended twice.
                if (LocalImageHelper.getInstance().isResultOk()) {
                    LocalImageHelper.getInstance().setResultOk(false);
                    ll_pic_area.setVisibility(View.VISIBLE);
                    List<LocalImageHelper.LocalFile> checkedItems = LocalImageHelper.getInstance().getCheckedItems();
                    // Appends each checked item to pictures and the grid and updates the counter,
                    // e.g. three picks after two photos show 5/9.
                    for (int i = 0; i < checkedItems.size(); i++) {
                        String path = checkedItems.get(i).getPath();
                        String thumbnailImg = checkedItems.get(i).getThumbnailUri();
                        pictures.add(checkedItems.get(i));
                        adapter.addPhoto(checkedItems.get(i));
                        picRemain.setText((pictures.size()) + "/9");
                        LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    }
                    // The helper's list is emptied once copied, so a later picker result carries
                    // only new items.
                    checkedItems.clear();
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    updatePhotoLayout();
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                }
            }
        }
    }

    /**
     * Sets the grid height to fit its rows. Rows = (cells - 1) / 3 + 1, so 4 cells give 2 rows;
     * with windowWidth 1080 and dip 3 each cell is (1080 - 90) / 3 = 330 px and the margin 30 px,
     * so the height is (30 + 330) * 2 + 30 = 750 px.
     */
    private void updatePhotoLayout() {
        adapter.notifyDataSetChanged();
        // Setting the adapter again makes the grid rebind every cell.
        recycler_view_grid.setAdapter(adapter);
        int hang = (adapter.photoList.size() - 1) / 3 + 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        int itemwidth = (int) ((App.windowWidth - 30 * App.dip) / 3);
        int margin = (int) (10 * App.dip);
        params.height = (margin + itemwidth) * hang + margin;
        recycler_view_grid.setLayoutParams(params);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears instance when it still points here, so a newer screen created before this
        // one is destroyed keeps it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onSingleTap() {
        hideViewPager();
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            // A chosen video is uploaded alone; otherwise UploadTopic uploads the photos, or posts
            // directly when there are none.
            case GETTOKEN:
                String token = (String) obj;
                if (videoPath.length() > 0) {
                    uploadFile(videoPath, false, token);
                } else {
                    UploadTopic(token);
                }
                break;
        }
    }

    /**
     * Shared by every upload of a send; its callbacks move the send forward or reset it.
     */
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploading(UploadTask uploadTask) {
        }

        @Override
        public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
            // Resets the dialog, sendTaps and button so send can be tapped again; upPic_list is
            // left for the next send to clear.
            ProgressDialogUtil.dismiss(SendMessageActivity.this);
            sendTaps = 0;
            btn_send.setBackgroundResource(R.drawable.rect_green);
            showText("上传失败");
        }

        @Override
        public void onUploadComplete(UploadTask uploadTask) {
            // Every completed upload adds its URL; the last one (or the video) triggers the
            // topic request through SEND_MESSAGES.
            synchronized (upPic_list) {
                // The lock keeps the add and the size check together when several images finish at
                // once; e.g. with three photos only the third completion sends SEND_MESSAGES.
                upPic_list.add(uploadTask.getResult().url);
                if (videoPath.length() > 0 || upPic_list.size() == pictures.size()) {
                    handler.sendEmptyMessage(SEND_MESSAGES);
                }
            }
        }

        @Override
        public void onUploadCancelled(UploadTask uploadTask) {
        }
    };

    /**
     * 文件上传
     */
    public void uploadFile(final String path, boolean compress1, final String token) {
        final String picname = "android-" + Utils.getRandomString()
                + "-.mp4";
        final File file = new File(path);
        if (!compress1) {
            WantuService.getInstance().upload(file, App.getInstance().ProductsFolder(picname), listener, token);

        } else {
            Util.SERVICE.submit(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = BitmapUtils.getSmallBitmapBytes(path, 200, 200, 80);
                    if (bytes != null) {
                        WantuService.getInstance()
                                .upload(new File(picname),
                                        App.getInstance().ProductsFolder(picname),
                                        listener,
                                        token);
                    }
                }
            });
        }
    }

    /***
     * 上传图片
     */
    private void UploadTopic(final String token) {
        if (pictures.size() != 0) {
            for (int j = 0; j < pictures.size(); j++) {
                final String val = pictures.get(j).getPath();
                // The index j keeps names distinct within one batch even if random strings repeat.
                final String picname = "android-" + Utils.getRandomString() + "-" + j + ".jpg";
                Util.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 300, 300, 80);
                            if (bytes != null) {
                                App.wantuService.upload(
                                        bytes,
                                        IMG_API,
                                        App.getInstance().ProductsFolder(picname),
                                        listener,
                                        token);
                            } else {
                                // A photo that yields no bytes reports failure, since its URL
                                // would never arrive and the count check in onUploadComplete would
                                // not be met.
                                notifyUploadFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyUploadFailed();
                        }
                    }
                });
            }
        } else {
            handler.sendEmptyMessage(SEND_MESSAGES);
        }
    }

    /**
     * Runs onUploadFailed through the handler so its view updates happen on the main thread; both
     * arguments are null, and that callback does not read them.
     */
    private void notifyUploadFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadFailed(null, null);
            }
        });
    }

}
