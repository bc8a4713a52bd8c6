/*
 * Offers a camera, album or video choice, then launches the matching screen for a result and hands
 * it back to the caller. Each button sets `type` ("1" for photos, "2" for video) and `get_type`
 * before launching. onActivityResult then accepts only the result whose request code equals
 * `get_type`. Photo results travel through the LocalImageHelper singleton, which holds the checked
 * items, the camera file path and a result flag; only "type" goes back in the reply intent. Any
 * result that is not RESULT_OK closes this screen as well.
 */
package com.elratro.module.order.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.found.album.AlbumListActivity;
import com.elratro.common.found.album.LocalImageHelper;
import com.elratro.common.utils.BitmapUtil;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.ToastDialog;

import java.io.File;

/**
 * 选取图片
 */
public class SelectPhotoActivity extends Activity implements View.OnClickListener {
	
	
	//对方根据下列参数来接收返回值
    public static final String KEY_PHOTO_PATH = "key_photo_path";
    public static final String KEY_PHOTO_PATH_LIST = "key_photo_path_list";
    /**
     * The video reply puts the picked "entity" extra under this key, and callers read it back by
     * the same string.
     */
    public static final String KEY_VIDEO_ENTITY = "key_photo_path";
	/**本地和摄像头*/
	public static final int takePhoto = 2;
	public static final int pickPhoto = 3;
	public static final int LIST= 4;
	public static final int vedio= 5;

    /**
     * Serves both as the request code for the video grid and as the `get_type` value that marks a
     * video request as pending.
     */
    public static final int REQUEST_CODE_SELECT_VIDEO = 6;
	/**
	 * A value of 0 is also the default of `get_type`, so an album request passes the check in
	 * onActivityResult even when no button was pressed.
	 */
	private static final int SELECT_PIC_BY_PICK_PHOTO = 0;
	private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/**
	 * Records which button started the pending request (SELECT_PIC_BY_PICK_PHOTO album,
	 * SELECT_PIC_BY_TACK_PHOTO camera, REQUEST_CODE_SELECT_VIDEO video). onActivityResult accepts
	 * a result only when its request code matches this value.
	 */
	private int get_type;
	private Uri photoUri;
	private String picPath;
	
	private TextView select_from_take;
	private TextView select_from_pick;
	private TextView select_cancel;
	private LinearLayout select_photo_layout;
	/**
	 * Holds the "single" extra; only the value "pick" changes behaviour.
	 */
	private String single;
	/**
	 * This value is forwarded to the album screen as its "num" extra.
	 */
	private int num =1;
	/**
	 * Set to "1" or "2" by onClick. When the album opens straight from onCreate no click occurs,
	 * so the value read from the "type" extra is the one returned.
	 */
	private String type;
	private TextView select_vedio;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo_layout);
		getWindow().setBackgroundDrawableResource(R.color.progress);
		select_from_take = (TextView) findViewById(R.id.select_from_take);
		select_from_pick = (TextView) findViewById(R.id.select_from_pick);
		select_vedio= (TextView)findViewById(R.id.select_vedio);
		select_cancel = (TextView) findViewById(R.id.select_cancel);
		select_photo_layout = (LinearLayout) findViewById(R.id.select_photo_layout);
		select_from_take.setOnClickListener(this);
		select_cancel.setOnClickListener(this);
		select_from_pick.setOnClickListener(this);
		select_vedio.setOnClickListener(this);
		single = getIntent().getStringExtra("single");
		
		// With single=pick the album opens at once and the chooser panel is hidden. get_type is
		// still 0 (SELECT_PIC_BY_PICK_PHOTO) here, so the album result passes the check in
		// onActivityResult.
		if(single!=null&&"pick".equals(single)){
			openPhotos(SelectPhotoActivity.this, SELECT_PIC_BY_PICK_PHOTO);
			select_photo_layout.setVisibility(View.GONE);
		}
		// When single is "pick", openPhotos has already run above. That launch therefore carries
		// num = 1 from the field initializer, not this extra.
		num = getIntent().getIntExtra("num", 0);
		type = getIntent().getStringExtra("type");
	}
	@Override
	public void onWindowFocusChanged( boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		// Each branch sets `get_type` before it starts the child activity, so the matching result
		// can be recognised when it arrives.
		switch (v.getId()) {
			case R.id.select_from_take:
				type = "1";
				get_type=SELECT_PIC_BY_TACK_PHOTO;
				takePhoto();
				break;
			case R.id.select_from_pick:
				type = "1";
				get_type=SELECT_PIC_BY_PICK_PHOTO;
				openPhotos(SelectPhotoActivity.this, SELECT_PIC_BY_PICK_PHOTO);
				break;
			case R.id.select_vedio:
				type = "2";
				get_type=REQUEST_CODE_SELECT_VIDEO;
                Intent intent= new Intent(SelectPhotoActivity.this, ImageGridActivity2.class);
                startActivityForResult(intent,REQUEST_CODE_SELECT_VIDEO);
				break;
			case R.id.select_cancel:
				// Finishing without setResult gives the caller the default RESULT_CANCELED.
				finish();
				break;
			default:
				break;
		}
	}
	//本地相册
	public void openPhotos(Activity act, int requestCode) {
		Intent openphotoIntent = new Intent(act, AlbumListActivity.class);
		openphotoIntent.putExtra("num", this.num);
		startActivityForResult(openphotoIntent, requestCode);
	}
	/* 拍照 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String phoneName = Build.MODEL;
			if(LocalImageHelper.getInstance().getCurrentSize()+
					LocalImageHelper.getInstance().getCheckedItems().size()>=9){
				final ToastDialog dialog;
				dialog= new ToastDialog(SelectPhotoActivity.this, "最多选择9张图片");
				Window dialogWindow = dialog.getWindow();

				dialogWindow.setGravity(Gravity.BOTTOM);
				dialog.show();
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 1000);
				return;
			}else{
				startTakePhoto();
			}
		} else {
			final ToastDialog dialogsd;
			dialogsd= new ToastDialog(SelectPhotoActivity.this, "没有SD卡");
			Window dialogWindow = dialogsd.getWindow();

			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogsd.show();
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialogsd.dismiss();
				}
			}, 1000);
		}
	}
	/**
	 * An empty path from setCameraImgPath means no file can be prepared. Otherwise the camera
	 * writes the full image to that file through EXTRA_OUTPUT, and onActivityResult reads the path
	 * back with getCameraImgPath instead of using the returned intent data.
	 */
	private void startTakePhoto() {
		String cameraImgPath = LocalImageHelper.getInstance().setCameraImgPath();
		File camera_pic_file = new File(cameraImgPath);
		//判断sd卡是否挂载上，否者不执行拍照
		if (StringUtils.isEmpty(cameraImgPath)) {
			final ToastDialog dialog;
			dialog= new ToastDialog(SelectPhotoActivity.this, "无法保存照片，请检查SD卡是否挂载");
			Window dialogWindow = dialog.getWindow();

			dialogWindow.setGravity(Gravity.BOTTOM);
			dialog.show();
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 1000);
			return;
		}else{
			Intent intent=new Intent( "android.media.action.IMAGE_CAPTURE");
			// 下面这句指定调用相机拍照后的照片存储的路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camera_pic_file));
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码不等于取消时候
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO && get_type==SELECT_PIC_BY_PICK_PHOTO ) {
				// 从相册选取返回
				if (LocalImageHelper.getInstance().isResultOk()) {
					Intent intent = new Intent();
					intent.putExtra("type", type);
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			
			}else if (requestCode == SELECT_PIC_BY_TACK_PHOTO && get_type==SELECT_PIC_BY_TACK_PHOTO) {
				// 相机拍照返回
				String cameraImgPath = LocalImageHelper.getInstance().getCameraImgPath();
				if (StringUtils.isEmpty(cameraImgPath)) {
					final ToastDialog dialog0;
					dialog0= new ToastDialog(SelectPhotoActivity.this, "图片获取失败");
					Window dialogWindow = dialog0.getWindow();

					dialogWindow.setGravity(Gravity.BOTTOM);
					dialog0.show();
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog0.dismiss();
						}
					}, 1000);
					return;
				}else{
					//判断照片是否拍成功
					File img = new File(cameraImgPath);
					// The camera can return RESULT_OK without writing the file, so the file's
					// existence is checked before it is used.
					if (img.exists()) {
						Uri uri = Uri.fromFile(img);
						// The same file URI serves as both thumbnail and original, and the
						// orientation is read from the file by BitmapUtil.getBitmapDegree.
						LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
						localFile.setThumbnailUri(uri.toString());
						localFile.setOriginalUri(uri.toString());
						localFile.setPath(uri.getPath());
						localFile.setOrientation(BitmapUtil.getBitmapDegree(localFile));
						// Adding the photo to the shared checked items and setting the result flag
						// lets the caller read it from the helper, just as after an album pick.
						LocalImageHelper.getInstance().getCheckedItems().add(localFile);
						LocalImageHelper.getInstance().setResultOk(true);
						Intent intent = new Intent();
						intent.putExtra("type", type);
		                setResult(Activity.RESULT_OK,intent);
		                // The result is already set, so the caller receives RESULT_OK when the
		                // delayed finish runs 1000 ms later.
		                new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								
								finish();
							}
						}, 1000);
					}else{
						final ToastDialog dialog;
						dialog= new ToastDialog(SelectPhotoActivity.this, "图片获取失败");
						Window dialogWindow = dialog.getWindow();
	
						dialogWindow.setGravity(Gravity.BOTTOM);
						dialog.show();
						
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 1000);
					}
				}
			}else if (requestCode ==REQUEST_CODE_SELECT_VIDEO && get_type==REQUEST_CODE_SELECT_VIDEO){
                 //视频返回结果
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_VIDEO_ENTITY, data.getSerializableExtra("entity"));
                    intent.putExtra("type", type);
                    // The video reply uses result code 200 rather than RESULT_OK, so the caller
                    // has to test for 200.
                    setResult(200, intent);
                    finish();
                }

            }
		}else{
			finish();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	  //在系统内存不足时，Activity被回收，重新启动时可取得上次的状态  
	@Override  
	protected void onRestoreInstanceState( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
}
