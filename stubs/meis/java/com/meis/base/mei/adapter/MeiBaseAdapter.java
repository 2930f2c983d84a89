// Stand-in for the MeiBase library (com.meis.base.mei): not served by any registry; only the members
// this app calls.
package com.meis.base.mei.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MeiBaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public MeiBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
