/*
 * Binds DPDrama history entries to rows showing the cover, title, episode total and the episode
 * index saved in DramaRepository for that drama's id. When showLimited is true, getItemCount caps
 * the visible rows at ten, while the data list can hold more.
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
import app.ads2.DramaRepository;

import java.util.List;

public class DramaHistoryAdapter extends BaseQuickAdapter<DPDrama, DramaHistoryAdapter.DramaHistoryViewHolder> {

    /**
     * Set once by the constructor. When true, no more than ten rows are shown.
     */
    public boolean showLimited = false;

    public DramaHistoryAdapter(@Nullable List<DPDrama> dataList, boolean showLimited) {
        super(R.layout.item_drama_history, dataList);
        this.showLimited = showLimited;
    }

    @Override
    public void convert(@NonNull DramaHistoryViewHolder holder, DPDrama info) {
        try {
            holder.titleView.setText(info.title);
            // %d takes the episode total as a number. A total of 24 gives "全24集".
            holder.totalView.setText(String.format("全%d集", info.total));
            // The saved index is looked up by drama id on every bind, so each redraw shows the
            // latest stored value.
            holder.curIndexView.setText(String.format("观看到第%s集", DramaRepository.getSavedIndex(info.id)));
            // The cover is drawn with 5-pixel rounded corners.
            ImageLoader.loadRounded(mContext, info.coverImage, holder.coverView, 5.0F);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return showLimited
                && getData().size() > 10 ? 10 : super.getItemCount();
    }

    /**
     * Looks up the four row views once per holder, so convert only sets their contents.
     */
    public class DramaHistoryViewHolder extends BaseViewHolder {

        public ImageView coverView;
        public TextView titleView, totalView, curIndexView;

        public DramaHistoryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.img_his_cover);
            titleView = itemView.findViewById(R.id.tv_his_title);
            totalView = itemView.findViewById(R.id.tv_total);
            curIndexView = itemView.findViewById(R.id.tv_cur_index);
        }
    }

}
