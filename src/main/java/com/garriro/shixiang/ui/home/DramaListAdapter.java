/*
 * Binds DPDrama entries to drama list rows: the cover image, the title and a line giving
 * completion state and episode total. Load-more is reported as always enabled, whatever the data
 * holds.
 */
package com.garriro.shixiang.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPDrama;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garriro.shixiang.R;

import app.events.ImageLoader;

import java.util.List;

/**
 * 短剧适配器
 */
public class DramaListAdapter extends BaseQuickAdapter<DPDrama, DramaListAdapter.DramaViewHolder> {

    public DramaListAdapter(@Nullable List<DPDrama> dataList) {
        super(R.layout.item_drama_list, dataList);
    }

    @Override
    public void convert(@NonNull DramaViewHolder holder, DPDrama info) {
        // If any step throws, the exception is dropped and the row keeps whatever was set before
        // it.
        try {
            ImageLoader.loadCover(mContext, info.coverImage, holder.coverView);
            holder.nameView.setText(info.title);
            // A status of 0 reads as finished and any other value as unfinished. Status 0 with 30
            // episodes gives "已完结共30集".
            holder.descView.setText((info.status == 0 ? "已完结共" : "未完结共") + info.total + "集");
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    /**
     * Caches the cover, name and description views for a row.
     */
    public class DramaViewHolder extends BaseViewHolder {

        public ImageView coverView;
        public TextView nameView, descView;

        public DramaViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.img_cover);
            nameView = itemView.findViewById(R.id.tv_drama_name);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
