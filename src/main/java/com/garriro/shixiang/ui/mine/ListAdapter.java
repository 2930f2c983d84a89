/*
 * Binds each video item to a grid cell, showing its praise count as text and its avatar image
 * loaded through ImageLoader.
 */
package com.garriro.shixiang.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.ListVideo;

import app.events.ImageLoader;

import java.util.List;

public class ListAdapter extends MeiBaseAdapter<ListVideo.DataBean> {

    public ListAdapter( int layoutResId, @Nullable List<ListVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ListVideo.DataBean item) {
        // Joining with an empty string passes setText text, not a number it could read as a string
        // resource id.
        baseViewHolder.setText(R.id.tvNumber,""+item.getPraise_count());
        ImageView imgAvatar = baseViewHolder.getView(R.id.imgAvatar);
        ImageLoader.load(mContext,item.getAvatar(),imgAvatar);
    }
}
