/*
 * Shows each episode's index as the cell text and marks selected the cell whose index equals
 * selectedNumber, so a selector in the layout can style it.
 */
package com.garriro.shixiang.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.DramaNumInfo;

import java.util.List;

/**
 * Episode cells of the episode picker; the episode being watched is shown selected.
 */
public class DramaNumberAdapter extends BaseQuickAdapter<DramaNumInfo, BaseViewHolder> {

    /**
     * A change here shows only after the cells are rebound, for example through
     * notifyDataSetChanged().
     */
    public int selectedNumber;

    public DramaNumberAdapter(List<DramaNumInfo> data, int selectedNumber) {
        super(R.layout.item_drama_number, data);
        this.selectedNumber = selectedNumber;
    }

    @Override
    public void convert(BaseViewHolder helper, DramaNumInfo item) {
        helper.setText(R.id.tv_drama_number, "" + item.getIndex());
        helper.getView(R.id.tv_drama_number).setSelected(item.getIndex() == selectedNumber);
    }
}
