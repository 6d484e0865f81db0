package com.pizidea.imagepicker;

import com.pizidea.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement of the image picker library (not served by a registry): it holds the
 * picker's settings and the images picked last in ImagesGridActivity.
 */
public class AndroidImagePicker {
    private static final AndroidImagePicker INSTANCE = new AndroidImagePicker();

    private int selectMode;
    private boolean shouldShowCamera;
    private final List<ImageItem> selectedImages = new ArrayList<ImageItem>();

    public static AndroidImagePicker getInstance() {
        return INSTANCE;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setShouldShowCamera(boolean shouldShowCamera) {
        this.shouldShowCamera = shouldShowCamera;
    }

    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    /** Replaces the selection with the one image picked (single selection mode). */
    public void setSelectedImage(ImageItem item) {
        selectedImages.clear();
        selectedImages.add(item);
    }
}
