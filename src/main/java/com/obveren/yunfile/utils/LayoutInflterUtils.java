/*
 * Builds empty-state views for different screens. Each method inflates a new copy of
 * layout_blankpage and puts its own picture into the blank ImageView. Because each call returns a
 * separate view, every screen can add its own copy to a parent.
 */
package com.obveren.yunfile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obveren.yunfile.R;

public class LayoutInflterUtils {
    public static View getDownView(Context context){
        // With a null root, the layout_* attributes on the layout's top view are dropped, so the
        // parent it is added to supplies default layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_blankpage, null);
        ImageView imageView = inflate.findViewById(R.id.blank);
        imageView.setImageResource(R.mipmap.download2x);
        return inflate;
    }
    public static View getMeFileView(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_blankpage, null);
        ImageView imageView = inflate.findViewById(R.id.blank);
        imageView.setImageResource(R.mipmap.kbupload2x);
        return inflate;
    }
    /**
     * Like the methods above, this one differs only in the mipmap image it sets, and it has the
     * same null-root inflation.
     */
    public static View getOrderView(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_blankpage, null);
        ImageView imageView = inflate.findViewById(R.id.blank);
        imageView.setImageResource(R.mipmap.nolist2x);
        return inflate;
    }
    public static View getNoFileView(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_blankpage, null);
        ImageView imageView = inflate.findViewById(R.id.blank);
        imageView.setImageResource(R.mipmap.nonote2x);
        return inflate;
    }
    public static View getRecordView(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_blankpage, null);
        ImageView imageView = inflate.findViewById(R.id.blank);
        imageView.setImageResource(R.mipmap.norecord2x);
        return inflate;
    }
}
