/*
 * Binds one notice per item_notice row: the sender nickname, content and creation time as text,
 * and the sender avatar loaded by Glide.
 */
package com.garriro.shixiang.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.NoticeList;

/**
 * Rows of the comment, praise and system notice lists: avatar, name, text and time.
 */
public class NoticeAdapter extends MeiBaseAdapter<NoticeList.DataBean> {

    public NoticeAdapter() {
        // Starts with no list; the list that uses the adapter supplies the data later.
        super(R.layout.item_notice, null);
    }

    @Override
    public void convert(BaseViewHolder helper, NoticeList.DataBean item) {
        helper.setText(R.id.tv_notice_name, item.getFrom_nickname());
        helper.setText(R.id.tv_notice_content, item.getContent());
        helper.setText(R.id.tv_notice_time, item.getCreate_time());
        ImageView avatar = helper.getView(R.id.iv_notice_avatar);
        // Loading into the recycled ImageView replaces any load still pending from the row's
        // previous item.
        Glide.with(mContext).load(item.getFrom_avatar()).into(avatar);
    }
}
