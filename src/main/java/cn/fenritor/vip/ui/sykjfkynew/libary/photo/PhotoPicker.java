/*
 * Launches PhotoPickerActivity through a fluent builder that writes options into one Intent. The
 * caller reads the chosen file paths from KEY_SELECTED_PHOTOS in onActivityResult. Options left
 * unset fall back to PhotoPickerActivity's defaults.
 */
package cn.fenritor.vip.ui.sykjfkynew.libary.photo;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择器入口：PhotoPicker.builder()...start(activity, requestCode)，
 * 结果为 KEY_SELECTED_PHOTOS 下的文件路径列表
 */
public class PhotoPicker {
    /**
     * The same key carries the preselected paths in and the final selection back out.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_GRID_COLUMN = "column";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * Every setter writes into this one Intent, so calling start twice sends the same options.
         */
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            intent.putExtra(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            return this;
        }

        /**
         * The result comes back to the given activity under requestCode.
         */
        public void start(Activity activity, int requestCode) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
