/*
 * Shows device images in a grid and lets the user toggle up to maxCount of them, optionally with a
 * first cell that opens the camera. onCreate reads the options, loads the paths, sizes the cells
 * and wires the buttons. toggle and onActivityResult change the selected list, then refresh the
 * counter and the grid. "Done" returns that list with RESULT_OK, while back finishes with no
 * result set.
 */
package cn.fenritor.vip.ui.sykjfkynew.libary.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.fenritor.vip.ui.sykjfkynew.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择页：列出相册图片，点选不超过 maxCount 张，“完成”返回文件路径
 */
public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;

    /**
     * Paths in display order, newest first. Camera shots are inserted at index 0.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * The list returned as the result. It may be the list passed in by the caller.
     */
    private ArrayList<String> selected;
    private int maxCount;
    private boolean showCamera;
    /**
     * Screen width divided by the column count. Used both to size square cells and to pick the
     * thumbnail sample.
     */
    private int cellSize;
    /**
     * Set before the camera opens and read again when its result arrives.
     */
    private String cameraPath;
    private Button doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker_activity);
        Intent intent = getIntent();
        // Defaults when the builder left an option unset: 9 photos, 3 columns, no camera cell, no
        // GIFs.
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        int columns = intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3);
        showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, false);
        selected = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        loadPhotos(intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false));
        // For example, a 1080px wide screen with 3 columns gives 360px cells.
        cellSize = getResources().getDisplayMetrics().widthPixels / columns;

        GridView grid = findViewById(R.id.photo_picker_grid);
        grid.setNumColumns(columns);
        // Must come after showCamera is read, because the adapter fixes its camera offset when it
        // is built.
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell shown, position 0 opens the camera and every other position
                // maps to a photo.
                if (showCamera && position == 0) {
                    takePhoto();
                } else {
                    toggle((String) adapter.getItem(position));
                }
            }
        });
        doneButton = findViewById(R.id.photo_picker_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.photo_picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after doneButton is found, because updateDone writes to it.
        updateDone();
    }

    /**
     * 从媒体库读取图片路径，新的在前
     */
    private void loadPhotos(boolean showGif) {
        // Column order matters: index 0 is the file path and index 1 is the MIME type, as read in
        // the loop.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped. GIFs are dropped unless they were requested.
                if (path == null || (!showGif && "image/gif".equals(cursor.getString(1)))) {
                    continue;
                }
                photos.add(path);
            }
            cursor.close();
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tapping a selected photo deselects it. Tapping a new photo when the list is full, for
     * example the tenth with maxCount 9, only shows a toast and changes nothing.
     */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void takePhoto() {
        // Falls back to the internal cache directory when app-specific external storage is
        // unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // The millisecond timestamp gives each shot its own file name.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        // The package name is used as the authority, so a FileProvider with that authority must be
        // declared for the URI to resolve.
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the file behind the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍好的照片放在最前并选中
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null) {
            photos.add(0, cameraPath);
            if (selected.size() < maxCount) {
                selected.add(cameraPath);
            }
            updateDone();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 按格子大小采样解码缩略图
     */
    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Samples on the short side while it stays at or above the cell size. A 4000x3000 image
        // with 360px cells samples at 8 and decodes to 500x375, enough to fill the cell.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= cellSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class PhotoAdapter extends BaseAdapter {
        /**
         * Fixed when the adapter is built, so later changes to showCamera are not reflected.
         */
        private final int offset = showCamera ? 1 : 0;

        @Override
        public int getCount() {
            return photos.size() + offset;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the camera cell, which getView and the click handler both use to
            // recognise it.
            return position < offset ? null : photos.get(position - offset);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.photo_picker_item, parent, false);
                // Square sizing is applied only when a view is first inflated. Recycled views keep
                // it.
                view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            }
            ImageView image = view.findViewById(R.id.photo_picker_image);
            TextView label = view.findViewById(R.id.photo_picker_label);
            TextView check = view.findViewById(R.id.photo_picker_check);
            String path = (String) getItem(position);
            if (path == null) {
                // 拍照格子
                image.setImageBitmap(null);
                label.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                // Decodes the thumbnail on the UI thread each time the cell is bound.
                image.setImageBitmap(decodeThumb(path));
                label.setVisibility(View.GONE);
                check.setVisibility(View.VISIBLE);
                boolean isSelected = selected.contains(path);
                // Selected cells show a check mark on blue. The rest show an empty badge on
                // translucent black.
                check.setText(isSelected ? "✓" : "");
                check.setBackgroundColor(isSelected ? 0xFF147ED2 : 0x88000000);
            }
            return view;
        }
    }
}
