/*
 * Holds one update wizard page built by CheckUpdateService.getUpdateItems: a title string and its
 * decoded image.
 */
package com.hi.applock.update;

import android.graphics.Bitmap;

/**
 * One page of the update wizard: what is new in a version, with its picture.
 */
public class UpdateItem {
    public String title;
    public Bitmap image;

    public UpdateItem(String title, Bitmap image) {
        this.title = title;
        this.image = image;
    }
}
