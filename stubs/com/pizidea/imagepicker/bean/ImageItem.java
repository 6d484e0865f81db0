package com.pizidea.imagepicker.bean;

/**
 * Replacement of the image picker library's item: one image on the device, by its file path.
 */
public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
