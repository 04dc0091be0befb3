/*
 * Backs a Gallery with one image page per URL in the list. getCount and getItem read the list, and
 * the position doubles as the item id. getView builds a MyImageView that fills the gallery and
 * hands it to MyApplication.imageLoader with MyApplication.options.
 */
package com.galreren.QunYiGuan.customView.GigPicView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.galreren.QunYiGuan.application.MyApplication;

import java.util.ArrayList;

/**
 * One full-size MyImageView per image URL, loaded by the app's image loader.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as given, so later changes the caller makes to the list show up after the adapter is
     * notified.
     */
    private final ArrayList<String> list;

    public GalleryAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call creates a new view and starts a new load.
        MyImageView imageView = new MyImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MyApplication.imageLoader.displayImage(list.get(position), imageView, MyApplication.options);
        return imageView;
    }
}
