/*
 * Carries share data between screens as a Serializable Intent extra, as NativeWebViewActivity does
 * with a title and link. Every field except bitmap survives that trip. bitmap has a getter but no
 * setter, so the shown code leaves it null.
 */
package com.galreren.QunYiGuan.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What the share sheet shares. The bitmap, when there is one, is the thumbnail; it is not
 * serialized.
 */
public class ShareInfoBean implements Serializable {
    private String title;
    private String desc;
    private String imageUri;
    private String addIntegral;
    private String link;
    /**
     * Transient because Bitmap is not Serializable; writing it would throw
     * NotSerializableException.
     */
    private transient Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(String addIntegral) {
        this.addIntegral = addIntegral;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
