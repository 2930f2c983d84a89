/*
 * Binds each comment to an item_comment row: the name and text are set directly, and Glide loads
 * the avatar from its URL.
 */
package com.garriro.shixiang.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.CommentList;

/**
 * Rows of a video's comment list: avatar, name and text.
 */
public class CommentAdapter extends MeiBaseAdapter<CommentList.DataBean> {

    public CommentAdapter() {
        // Starts with no list; rows appear once data is set on the adapter.
        super(R.layout.item_comment, null);
    }

    @Override
    public void convert(BaseViewHolder helper, CommentList.DataBean item) {
        helper.setText(R.id.tv_comment_name, item.getNickname());
        helper.setText(R.id.tv_comment_content, item.getContent());
        ImageView avatar = helper.getView(R.id.iv_comment_avatar);
        // Each bind starts a new load into the recycled ImageView, which replaces any load left
        // from the row's previous item.
        Glide.with(mContext).load(item.getAvatar()).into(avatar);
    }
}
