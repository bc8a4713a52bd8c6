/*
 * Lets the user tick photos on the device. Once the read-storage permission is granted or not
 * needed, LocalImageHelper scans the media on Util.SERVICE. The result becomes a folder list whose
 * first row holds every photo. Choosing a folder copies its files into shownFiles and swaps the
 * list for a grid; tapping a cell adds or removes that file in the helper's shared checked list,
 * capped so that held plus picked photos never exceed num. Confirming keeps the ticks and flags
 * the helper, while backing out of the folder list restores the ticks the screen opened with.
 */
package com.elratro.common.found.album;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The photo picker screen: the device's photo folders, then a folder's photos to tick. */
public class AlbumListActivity extends BaseActivity {

    // The ticks go to LocalImageHelper.getCheckedItems(); confirming sets its resultOk and returns
    // RESULT_OK. Extra "num": how many photos the asking screen may hold in all, LocalImageHelper's
    // current size included.

    // Without "num" the limit is the nine photos a post may hold
    private static final int DEFAULT_NUM = 9;
    /**
     * Request code matched in onRequestPermissionsResult, so results for other requests are
     * ignored here.
     */
    private static final int REQUEST_READ_PHOTOS = 1;

    /**
     * Shared by both adapters: a placeholder shows while loading and on failure, bitmaps stay
     * cached in memory so scrolling back does not reload them, and EXIF orientation is applied so
     * rotated camera shots show upright.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img)
            .showImageOnFail(R.drawable.onloading_img)
            .cacheInMemory(true)
            .considerExifParams(true)
            .build();

    private ListView folderList;
    private GridView photoGrid;
    private TextView emptyView;

    private int num;
    // The picked photos when the picker opened, given back on cancel
    private final List<LocalImageHelper.LocalFile> checkedAtStart = new ArrayList<LocalImageHelper.LocalFile>();
    /**
     * folderNames and folderFiles are parallel lists: index i names and holds the same row, so
     * fillFolders clears and fills them together.
     */
    private final List<String> folderNames = new ArrayList<String>();
    private final List<List<LocalImageHelper.LocalFile>> folderFiles = new ArrayList<List<LocalImageHelper.LocalFile>>();
    /**
     * A copy of the open folder's list, so the grid's positions stay put even if the folder lists
     * are refilled.
     */
    private final List<LocalImageHelper.LocalFile> shownFiles = new ArrayList<LocalImageHelper.LocalFile>();
    private FolderAdapter folderAdapter;
    private PhotoAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_picker);
        // A missing extra gives 9; a value of 0 or less makes every new tick fail the limit check
        // in toggle.
        num = getIntent().getIntExtra("num", DEFAULT_NUM);
        // Snapshot taken before any tick, so back() can restore it; it holds the same LocalFile
        // objects, not copies of them.
        checkedAtStart.addAll(LocalImageHelper.getInstance().getCheckedItems());

        folderList = (ListView) findViewById(R.id.album_picker_folders);
        photoGrid = (GridView) findViewById(R.id.album_picker_grid);
        emptyView = (TextView) findViewById(R.id.album_picker_empty);
        folderAdapter = new FolderAdapter();
        photoAdapter = new PhotoAdapter();
        folderList.setAdapter(folderAdapter);
        photoGrid.setAdapter(photoAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPhotos(position);
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shownFiles, the list PhotoAdapter draws from.
                toggle(shownFiles.get(position));
            }
        });
        // Shows the still-empty folder list and sets the title before the scan, so the screen is
        // in place while photos load.
        showFolderList();

        // The media store is read only with the storage permission (asked at run time from 6.0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult; until then no scan runs and the
            // list stays empty.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_PHOTOS);
        } else {
            // Below 6.0, or with the permission already granted, the scan starts at once.
            loadPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_PHOTOS) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            // Without the permission nothing is scanned; the empty view shows, and the user can
            // still go back.
            showText(getString(R.string.album_picker_no_permission));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // Reads the photos off the main thread, then lists the folders
    private void loadPhotos() {
        // The media scan may be slow, so it runs on the shared executor; the helper is filled
        // there and read only after the hop back to the UI thread.
        Util.SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                LocalImageHelper.getInstance().initImage(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the user left during the scan, the views are not touched.
                        if (!isFinishing()) {
                            fillFolders();
                        }
                    }
                });
            }
        });
    }

    // First row: all photos; then one row per folder
    private void fillFolders() {
        LocalImageHelper helper = LocalImageHelper.getInstance();
        folderNames.clear();
        folderFiles.clear();
        List<LocalImageHelper.LocalFile> all = helper.getAllFiles();
        // With no photos at all, no rows are added, not even the all-photos row, so the list stays
        // empty and the empty view shows.
        if (!all.isEmpty()) {
            folderNames.add(getString(R.string.album_picker_all));
            folderFiles.add(all);
            // Folder rows follow the map's iteration order, one row per key.
            for (Map.Entry<String, List<LocalImageHelper.LocalFile>> entry : helper.getFolderMap().entrySet()) {
                folderNames.add(entry.getKey());
                folderFiles.add(entry.getValue());
            }
        }
        // Called even when nothing was added, so rows from an earlier fill disappear.
        folderAdapter.notifyDataSetChanged();
        emptyView.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns from a folder to the list; shownFiles keeps its last content, just hidden.
     */
    private void showFolderList() {
        photoGrid.setVisibility(View.GONE);
        folderList.setVisibility(View.VISIBLE);
        // The right-hand title carries the picked count and is rebuilt on each switch of view.
        setTitleContent(0, getString(R.string.album_picker_title), doneText());
    }

    private void showPhotos(int folder) {
        shownFiles.clear();
        // The folder's files are copied, so the grid keeps its own list.
        shownFiles.addAll(folderFiles.get(folder));
        photoAdapter.notifyDataSetChanged();
        // Scrolls to the top, so a new folder does not open at the previous folder's scroll
        // position.
        photoGrid.setSelection(0);
        folderList.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
        setTitleContent(0, folderNames.get(folder), doneText());
    }

    // "完成(picked/allowed)"
    private String doneText() {
        LocalImageHelper helper = LocalImageHelper.getInstance();
        // Room left for this session: with num 9 and 3 photos already held, allowed is 6; max(0,
        // …) keeps it from going negative when more than num are already held.
        int allowed = Math.max(0, num - helper.getCurrentSize());
        // The picked count and the allowed count fill the string in that order, for example 2 and
        // 6.
        return getString(R.string.album_picker_done, helper.getCheckedItems().size(), allowed);
    }

    // Index of file among the picked photos (same path), or -1
    private int checkedIndex(LocalImageHelper.LocalFile file) {
        // Matches by path rather than by object, so a file ticked earlier still counts when an
        // equal-path object comes from another list.
        List<LocalImageHelper.LocalFile> checked = LocalImageHelper.getInstance().getCheckedItems();
        for (int i = 0; i < checked.size(); i++) {
            String path = checked.get(i).getPath();
            // A ticked entry with a null path never matches.
            if (path != null && path.equals(file.getPath())) {
                return i;
            }
        }
        return -1;
    }

    // Ticks or unticks a photo; photos held plus picked may not pass num
    private void toggle(LocalImageHelper.LocalFile file) {
        LocalImageHelper helper = LocalImageHelper.getInstance();
        int index = checkedIndex(file);
        // Unticking is always allowed, even above the limit.
        if (index >= 0) {
            helper.getCheckedItems().remove(index);
        } else if (helper.getCurrentSize() + helper.getCheckedItems().size() >= num) {
            // Reached when held plus picked already equal num: with num 9, 3 held and 6 picked, 3
            // + 6 >= 9, so the tenth tick is refused and nothing changes.
            showText(getString(R.string.album_picker_max, num));
            return;
        } else {
            // Adds the tapped object itself, so the helper's list and shownFiles share it.
            helper.getCheckedItems().add(file);
        }
        // Redraws the grid so the check marks follow the list, then refreshes the count in the
        // title.
        photoAdapter.notifyDataSetChanged();
        setTitles(doneText(), (TextView) findViewById(R.id.tv_title_right));
    }

    /** Title-bar confirm: the picked photos are handed over. */
    @Override
    protected void rightClick() {
        // The flag lives in the helper, so it outlasts this screen; RESULT_OK carries no Intent
        // data.
        LocalImageHelper.getInstance().setResultOk(true);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void leftClick() {
        // The title-bar left button behaves like the back key.
        back();
    }

    /** Back: from a folder's photos to the folders; from the folders it cancels the picking. */
    @Override
    protected void back() {
        // From a folder's grid, the first back only returns to the folders; ticks made there are
        // kept.
        if (photoGrid.getVisibility() == View.VISIBLE) {
            showFolderList();
            return;
        }
        List<LocalImageHelper.LocalFile> checked = LocalImageHelper.getInstance().getCheckedItems();
        // Refilled in place, so the helper keeps the same list object and anything holding it sees
        // the restored ticks.
        checked.clear();
        checked.addAll(checkedAtStart);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * One row per entry of folderNames, with that row's files read from folderFiles at the same
     * index.
     */
    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folderNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's file list, not its name.
            return folderFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; every field is set
                // below, so a reused row shows no stale data.
                convertView = getLayoutInflater().inflate(R.layout.album_picker_folder_item, parent, false);
            }
            List<LocalImageHelper.LocalFile> files = folderFiles.get(position);
            ImageView cover = (ImageView) convertView.findViewById(R.id.album_picker_folder_cover);
            ((TextView) convertView.findViewById(R.id.album_picker_folder_name)).setText(folderNames.get(position));
            ((TextView) convertView.findViewById(R.id.album_picker_folder_count))
                    .setText(getString(R.string.album_picker_count, files.size()));
            // The first file serves as the cover, so each row's list must hold at least one file;
            // fillFolders adds the all-photos row only when it is non-empty.
            ImageLoader.getInstance().displayImage(
                    AlbumViewPager.toImageUri(files.get(0).getPath()), cover, OPTIONS);
            return convertView;
        }
    }

    /**
     * Draws shownFiles, reading each cell's tick state from the helper.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return shownFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.album_picker_photo_item, parent, false);
            }
            // Square cells, three to a row
            int side = photoGrid.getColumnWidth() > 0 ? photoGrid.getColumnWidth() : App.windowWidth / 3;
            // The column width is 0 before the grid's first layout, so the fallback of a third of
            // the screen width keeps early cells square; a 1080-pixel-wide screen gives 360.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            LocalImageHelper.LocalFile file = shownFiles.get(position);
            ImageView photo = (ImageView) convertView.findViewById(R.id.album_picker_photo);
            // The tick state is recomputed from the helper on each bind, so after toggle calls
            // notifyDataSetChanged the marks match the list; the lookup is linear in the picked
            // count.
            convertView.findViewById(R.id.album_picker_photo_check).setSelected(checkedIndex(file) >= 0);
            // On a reused ImageView the loader drops the earlier pending load, so a recycled cell
            // does not end up with the previous photo.
            ImageLoader.getInstance().displayImage(AlbumViewPager.toImageUri(file.getPath()), photo, OPTIONS);
            return convertView;
        }
    }
}
