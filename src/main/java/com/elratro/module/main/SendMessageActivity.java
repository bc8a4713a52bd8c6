/*
 * Composes and publishes a post made of text plus either up to nine pictures or one video, with an
 * optional city and district line. Pictures are held twice, in pictures and in the grid adapter's
 * photoList, which can also hold an empty trailing entry. The two lists must stay index-aligned
 * because pager positions index both. Sending blocks repeat taps through isRightClick. A GETTOKEN
 * result then uploads the video or every picture through the Wantu service. Each finished upload
 * appends its URL and posts SEND_MESSAGES to the main-thread handler, which also handles SUCCESS,
 * FAIELD, picture deletion and the delayed location result. Leaving the screen clears the shared
 * LocalImageHelper selection so the next picker starts empty.
 */
package com.elratro.module.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.view.animation.Animation;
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
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.data.bean.VideoEntity;
import com.android.volley.VolleyError;
import com.elratro.common.found.album.AlbumViewPager;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.found.album.LocalImageHelper.LocalFile;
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

public class SendMessageActivity extends BaseActivity implements
        View.OnClickListener, MatrixImageView.OnSingleTapListener {
    private EditText add_advert_context;
    View mHeaderBar;
    private RecyclerView recycler_view_grid;
    private ABaseGridLayoutManager layoutManager;
    private SendMessageAdapter adapter;
    /**
     * Points at the live screen so other code can reach it; onDestroy clears it only if it still
     * refers to this instance.
     */
    public static SendMessageActivity instance = null;
    private ImageResizer mImageResizer;
    private TextView picRemain;
    /**
     * URLs of finished uploads, appended by onUploadComplete in completion order; cleared before
     * each send and after a failure.
     */
    List<String> upPic_list = new ArrayList<String>();
    /**
     * Read from the launch extras; the value "2" selects the alternative title.
     */
    String publish_type = "";
    /**
     * Empty means no video was picked; the send check and successHandle both test its length.
     */
    String videoPath = "";
    /**
     * The picked pictures in display order; their indices match both the pager pages and the first
     * entries of adapter.photoList.
     */
    private List<LocalFile> pictures = new ArrayList<LocalFile>();
    private ImageView videoImageView, videoIcon;
    private LinearLayout ll_pic_area, root_layout;
    public static final String IMG_API = "sdhimg";
    private static final int SEND_MESSAGES = 4;
    public static final int DELECT_PIC = 5;
    AlbumViewPager viewpager;
    View editContainer, pagerContainer;
    private static final int LOCATION_PLACE = 13;
    TextView mCountView, tv_location;
    ImageView mBackView, delete;
    private Context mContext;
    private File file;
    String type;
    private String communitId;
    /**
     * Static flag set to true only by the SUCCESS branch; nothing here sets it back.
     */
    public static boolean isSended = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        instance = this;
        App.getInstance().pushOneActivity(this);
        // The launching intent must carry extras with "communityId" and "publish_type", or
        // getExtras() is null and this line throws.
        communitId = getIntent().getExtras().getString("communityId");
        publish_type = getIntent().getExtras().getString("publish_type");
        if ("2".equals(publish_type))
            setTitleNames("取消", "人脉圈说说", "");
        else
            setTitleNames("取消", "发帖", "");
        initContext();
    }

    private void initContext() {
        mContext = this;
        left = (TextView) findViewById(R.id.tv_title_left);
        left.setOnClickListener(this);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        mImageResizer = new ImageResizer(this, getResources()
                .getDimensionPixelSize(R.dimen.image_thumbnail_size));
        mImageResizer.setLoadingImage(R.drawable.onloading_img);
        picRemain = (TextView) findViewById(R.id.post_pic_remain);

        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = (View) findViewById(R.id.album_item_header_bar);


        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        pagerContainer = (View) findViewById(R.id.pagerview);
        editContainer = (View) findViewById(R.id.post_edit_container);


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

        add_advert_context = (EditText) findViewById(R.id.add_advert_context);
        ll_pic_area = (LinearLayout) findViewById(R.id.ll_pic_area);

        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        recycler_view_grid.setNestedScrollingEnabled(false);
        recycler_view_grid.setHasFixedSize(true);
        // Three columns; updatePhotoLayout sizes the grid's height from this same count of 3.
        layoutManager = new ABaseGridLayoutManager(this, 3);
        recycler_view_grid.setLayoutManager(layoutManager);
        adapter = new SendMessageAdapter(this);
        recycler_view_grid.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                if (position == adapter.photoList.size() - 1) {
                    // The last cell opens the pager only when the list has ten or more entries or
                    // that cell holds a real path; an empty-path last cell does nothing here.
                    if (adapter.photoList.size() >= 10 || !TextUtils.isEmpty(adapter.photoList.get(position).getPath())) {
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
        // The no-argument addPhoto seeds the grid before any picture exists, so it starts with one
        // entry and one row.
        adapter.addPhoto();
        updatePhotoLayout();
        viewpager.setOnPageChangeListener(pageChangeListener);
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        root_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                // Hides the soft keyboard on any touch of the background; the touch is consumed
                // only when a view had focus and the keyboard was actually hidden.
                return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        });

    }

    /**
     * Opens the full-screen pager at a grid position, which works because pictures and photoList
     * share indices.
     */
    private void showViewPager(int position) {
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        // A new pager adapter is built over pictures on every open, so deletions made earlier show
        // up.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(position);
        // For example, tapping the third cell with five pictures shows "3/5".
        mCountView.setText((position + 1) + "/" + pictures.size());
        // AnimationSet(true) shares one interpolator; the pager grows from 90% to full size around
        // its centre while fading in from 0.1 alpha over 200 ms.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new ScaleAnimation(
                0.9f, 1.0f, 0.9f, 1.0f,
                pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2
        );
        animation.setDuration(200);
        set.addAnimation(animation);
        animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(200);
        set.addAnimation(animation);
        pagerContainer.startAnimation(set);

    }

    /**
     * Mirrors showViewPager: back to the editor, with the pager shrinking to 90% and fading to
     * zero over 200 ms.
     */
    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        Animation animation = new ScaleAnimation(
                1.0f, 0.9f, 1.0f, 0.9f,
                pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2
        );
        animation.setDuration(200);
        set.addAnimation(animation);
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        set.addAnimation(animation);
        pagerContainer.startAnimation(set);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With nine pictures the picker is full, so the entry at index 9 (the one past the last
        // picture) is removed and the grid shows no extra cell.
        if (pictures.size() == 9) {
            adapter.removePhoto(9);
            updatePhotoLayout();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down clears the shared selection and closes. Returning true
                // for every back event, including key-up and repeats, keeps the default back
                // handling from running too.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    finish();
                }
                return true;

        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                finish();
                break;

            case R.id.rl_location:
                // Starts the app-wide location client, then reads its result after a fixed 2000 ms
                // through handler message 8, whether or not a fix has arrived.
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
                advert_context = add_advert_context.getText().toString()
                        .trim();
                // A post needs at least one of text, a picture or a video; trimmed whitespace-only
                // text counts as empty.
                if (advert_context.isEmpty() && pictures.size() == 0 && videoPath.length() == 0) {
                    showText("请输入内容或者选择图片/视频");
                    return;
                }
                if (Utils.getNetState(this) == 0) {
                    showText(getString(R.string.net_error_msg));
                } else {
                    // isRightClick counts taps since the last reset, so only the first tap starts
                    // an upload. It returns to 0 only in the FAIELD branch and in onUploadFailed,
                    // which also restore the green background.
                    isRightClick += 1;
                    if (isRightClick == 1) {
                        btn_send.setBackgroundResource(R.drawable.rect_gray);
                        upLoadMessage();
                    }
                }
                break;


            case R.id.btn_publish_rule:
                startActivity(new Intent(SendMessageActivity.this, WebAcivity.class).putExtra("webUrl", 8).putExtra("title","发布规则"));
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

    public static final int TOORDER_PAY = 26;

    private void upLoadMessage() {
        ProgressDialogUtil.showWaiting(this, "正在载入数据...");
    }

    @Override
    protected void successHandle(Object object, int RequestNum) throws Exception {
        super.successHandle(object, RequestNum);
        switch (RequestNum) {
            // GETTOKEN results carry the upload token as a String. A picked video takes priority
            // and is uploaded as a file; otherwise UploadTopic uploads the pictures or goes
            // straight to SEND_MESSAGES when there are none.
            case GETTOKEN:
                String token = (String) object;
                if (videoPath.length() > 0) {
                    uploadFile(videoPath, false, token);
                } else {
                    UploadTopic(token);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Request code under which the picker's result is handled in onActivityResult.
     */
    private static final int SELECT_ONE_PHOTO = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_ONE_PHOTO && data != null) {
            type = data.getExtras().getString("type");
            List<LocalFile> files;
            // A result code of 200 means a video was picked: its path is kept, the picture area is
            // hidden and the thumbnail is loaded into videoImageView.
            if (resultCode == 200) {
                VideoEntity videoEntity = (VideoEntity) data.getSerializableExtra("key_photo_path");
                videoPath = videoEntity.filePath;
                videoIcon.setVisibility(View.VISIBLE);
                ll_pic_area.setVisibility(View.GONE);
                mImageResizer.setPauseWork(false);
                mImageResizer.loadImage(videoEntity.filePath, videoImageView);
            } else {
                // The picker flags a confirmed selection in the shared helper; clearing the flag
                // right away stops a later result from adding the same items again.
                if (LocalImageHelper.getInstance().isResultOk()) {
                    LocalImageHelper.getInstance().setResultOk(false);
                    ll_pic_area.setVisibility(View.VISIBLE);
                    files = LocalImageHelper.getInstance().getCheckedItems();
                    // Each checked item is appended to pictures and the grid, and the
                    // remaining-count text and helper size follow the new total, e.g. three items
                    // after two give "5/9".
                    for (int i = 0; i < files.size(); i++) {
                        String path = files.get(i).getPath();
                        Uri uri = files.get(i).getThumbnailUri();
                        pictures.add(files.get(i));
                        adapter.addPhoto(files.get(i));
                        picRemain.setText(pictures.size() + "/9");
                        LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    }
                    files.clear();
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    updatePhotoLayout();
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                }
            }
        }


    }

    /**
     * Grid height is fixed from the entry count because the grid does not scroll by itself. rows =
     * (n - 1) / 3 + 1, so 4 entries give 2 rows. Integer division toward zero also makes 0 entries
     * give 1 row.
     */
    private void updatePhotoLayout() {
        adapter.notifyDataSetChanged();
        recycler_view_grid.setAdapter(adapter);
        int rows = (adapter.photoList.size() - 1) / 3 + 1;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        int margin = (int) (10 * App.dip);// 左右的留白
        // Each row is a third of the screen width less 30 dip plus a 10 dip margin, plus one final
        // margin. With a 1080 px width and dip 3 that is (990 / 3 + 30) * 2 + 30 = 750 px for two
        // rows.
        layoutParams.height = ((int) ((App.windowWidth - 30 * App.dip) / 3 + margin)) * rows + margin;
        recycler_view_grid.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private TextView left, title_count;
    private UpdateDialog updateDialog;
    private String advert_context, advert_branch;
    Button btn_send;

    /**
     * Created as a field during construction, so it runs on the main thread's looper, and upload
     * and worker threads reach the UI through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // Success sets the static flag, clears the shared picker state and returns
                    // RESULT_OK (-1) to the caller before closing.
                    isSended = true;
                    Toast.makeText(SendMessageActivity.this, "发帖成功", Toast.LENGTH_SHORT).show();
                    ProgressDialogUtil.dismiss(SendMessageActivity.this);
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    Intent data = new Intent();
                    setResult(-1, data);
                    finish();
                    break;
                case FAIELD:
                    ProgressDialogUtil.dismiss(SendMessageActivity.this);
                    isRightClick = 0;
                    upPic_list.clear();
                    btn_send.setBackgroundResource(R.drawable.rect_green);
                    // FAIELD messages must carry a VolleyError in obj, which is handed to
                    // checkError.
                    VolleyError vError = (VolleyError) msg.obj;
                    checkError(vError);
                    break;
                case SEND_MESSAGES:
                    // Uploads run in parallel and finish in any order, so the URL list is
                    // re-ordered with Utils.sort() each time a completion arrives.
                    if (upPic_list.size() > 0)
                        Collections.sort(upPic_list, Utils.sort());
                    if (tv_location.getText().toString().trim().contains("所在位置")) {
                    }
                    break;
                case DELECT_PIC:
                    // Deletes the picture shown in the pager from both lists. Errors such as an
                    // index out of range with no pictures left are caught and printed, so the
                    // screen stays open.
                    try {
                        int currentItem = viewpager.getCurrentItem();
                        pictures.remove(currentItem);
                        // Dropping from nine to eight pictures brings back the extra trailing
                        // entry. For example, deleting index 3 of nine: pictures has 8, photoList
                        // grows to 10, then loses index 3, leaving 8 pictures plus the empty
                        // entry.
                        if (pictures.size() == 8) {
                            adapter.photoList.add(new LocalFile());
                        }
                        adapter.photoList.remove(currentItem);
                        updatePhotoLayout();

                        picRemain.setText(pictures.size() + "/9");
                        // With no pictures left the counter reads "0/0" instead of "1/0".
                        mCountView.setText((pictures.size() == 0 ? 0 : viewpager.getCurrentItem() + 1) + "/" + pictures.size());
                        viewpager.getAdapter().notifyDataSetChanged();
                        LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Message 8 is the delayed check posted by the location click. An empty city shows
                // a failure text and leaves the client running; otherwise it shows "city.district"
                // and stops the client.
                case 8:
                    // delayed location result
                    ProgressDialogUtil.dismiss(SendMessageActivity.this);
                    if (TextUtils.isEmpty(App.getInstance().getMcity())) {
                        showText("定位失败");

                    } else {
                        tv_location.setText(App.getInstance().getMcity() + "." + App.getInstance().getmDistrict());
                        App.getInstance().mLocationClient.stopLocation();
                    }
                    break;

                default:
                    break;
            }

        }

        ;
    };
    public static final int TOHOME = 12;

    /**
     * Keeps the "current/total" counter in step with the page as the user swipes, e.g. page index
     * 1 of 4 gives "2/4".
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int pos) {

            if (viewpager.getAdapter() != null) {
                String text = (pos + 1) + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * A single tap on the zoomable image closes the pager, the same as the back and counter
     * controls.
     */
    @Override
    public void onSingleTap() {
        hideViewPager();
    }

    /**
     * Request number matched in successHandle for the upload token result.
     */
    public static final int GETTOKEN = 7;


    /**
     * Shared by every upload, picture or video, so each completion, whichever file it was for,
     * adds its URL and posts one SEND_MESSAGES.
     */
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploading(UploadTask task) {

        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason reason) {
            ProgressDialogUtil.dismiss(SendMessageActivity.this);
            isRightClick = 0;
            btn_send.setBackgroundResource(R.drawable.rect_green);
            showText("上传失败");
        }

        @Override
        public void onUploadComplete(UploadTask task) {
            upPic_list.add(task.getResult().url);
            handler.sendEmptyMessage(SEND_MESSAGES);
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }
    };

    /**
     * With btrue false the file at path is uploaded as is; with true a pool thread first shrinks
     * it to 200x200 bytes at quality 80. Both use a random name ending "-.mp4". If shrinking
     * yields null, nothing is uploaded and no callback follows.
     */
    public void uploadFile(final String path, boolean btrue, final String token) {
        final String picname = "android-" + Utils.getRandomString() + "-" + ".mp4";
        File file = new File(path);
        if (!btrue) {
            WantuService.getInstance().upload(file, App.getInstance().ProductsFolder(picname), listener, token);
        } else {
            Util.SERVICE.submit(new Runnable() {
                @Override
                public void run() {
                    byte[] data = BitmapUtils.getSmallBitmapBytes(path, 200, 200, 80);
                    if (data != null) {
                        App.wantuService.upload(data, IMG_API, App.getInstance().ProductsFolder(picname), listener, token);
                    }
                }
            });
        }
    }

    /**
     * Uploads each picture separately on the shared thread pool. Each is shrunk to 300x300 bytes
     * at quality 80 and named with a random string and its index, e.g. "android-<random>-2.jpg"
     * for the third picture.
     */
    private void UploadTopic(final String token) {
        if (pictures.size() != 0) {
            for (int m = 0; m < pictures.size(); m++) {
                final String val = pictures.get(m).getPath();
                final String picname = "android" + "-" + Utils.getRandomString()
                        + "-" + m + ".jpg";
                // The picture path and file name are copied into final locals because the task
                // runs later on a pool thread, after the loop has moved on.
                Util.SERVICE.submit(new Runnable() { // we need to use thread
                            // pool as the async call

                            @Override
                            public void run() {
                                try {
                                    byte[] data = BitmapUtil.getSmallBitmapBytes(val, 300, 300, 80);
                                    if (data != null) {
                                        App.wantuService.upload(data, IMG_API,
                                                App.getInstance().ProductsFolder(picname), listener, token);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The failure callback changes views, so it is posted back to
                                    // the main-thread handler instead of running on the pool
                                    // thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onUploadFailed(null, null);
                                        }
                                    });
                                }

                            }
                        }

                );
            }
        } else {
            // With no pictures there is nothing to upload, so the send step is triggered at once
            // with an empty URL list.
            handler.sendEmptyMessage(SEND_MESSAGES);
        }


    }

    /**
     * What.what codes for the handler, beside SEND_MESSAGES (4), DELECT_PIC (5) and the raw
     * location code 8.
     */
    public static final int SUCCESS = 1;

    public static final int FAIELD = 2;


    ;
    private TextView right;
    /**
     * Send-tap counter used as a busy guard; only the value 1 starts an upload.
     */
    int isRightClick = 0;

}
