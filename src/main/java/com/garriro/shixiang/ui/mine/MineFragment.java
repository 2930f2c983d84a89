/*
 * Shows the logged-in user's name, id and avatar from UserPrefs, or a logged-out state, and
 * redraws on resume and whenever the tab is shown again. The posts entry and the bottom button
 * both send a logged-out user to LoginActivity. When logged in, the posts entry opens
 * ListVideoActivity and the bottom button logs out through UserPrefs and redraws at once. The
 * agreement and policy entries open H5Activity with the page address under the extra "money".
 */
package com.garriro.shixiang.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meis.base.mei.base.BaseFragment;
import com.garriro.shixiang.R;
import com.garriro.shixiang.ui.gift.H5Activity;

import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;

/**
 * "我的" tab of the pure build: the user's name and avatar, my posts, the agreement pages and
 * log in / log out.
 */
public class MineFragment extends BaseFragment {

    public ImageView avatarView;
    public TextView nameView;
    public TextView idView;
    /**
     * One view serves as both login and logout. showUser sets its text to match the same
     * isLoggedIn state that the click handler checks.
     */
    public TextView logoutView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        avatarView = (ImageView) findViewById(R.id.iv_mine_avatar);
        nameView = (TextView) findViewById(R.id.tv_mine_name);
        idView = (TextView) findViewById(R.id.tv_mine_id);
        logoutView = (TextView) findViewById(R.id.tv_mine_logout);
        findViewById(R.id.tv_mine_videos).setOnClickListener(v -> {
            if (UserPrefs.getInstance().isLoggedIn()) {
                startActivity(new Intent(mActivity, ListVideoActivity.class));
            } else {
                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });
        findViewById(R.id.tv_mine_agreement).setOnClickListener(v -> openPage(AppConstants.USER_AGREEMENT_URL, "视享用户协议"));
        findViewById(R.id.tv_mine_policy).setOnClickListener(v -> openPage(AppConstants.PRIVACY_POLICY_URL, "视享隐私政策"));
        logoutView.setOnClickListener(v -> {
            if (UserPrefs.getInstance().isLoggedIn()) {
                // Redrawn right away because no lifecycle callback fires when the user logs out in
                // place.
                UserPrefs.getInstance().logoutProfile(mActivity);
                showUser();
            } else {
                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // nameView is null until initView runs. It stands in for all four views, which initView
        // binds together.
        if (nameView != null) {
            showUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && nameView != null) {
            showUser();
        }
    }

    private void showUser() {
        UserPrefs prefs = UserPrefs.getInstance();
        if (prefs.isLoggedIn()) {
            // An empty stored name falls back to 视享用户. The id is shown exactly as stored, after
            // "ID: ".
            nameView.setText(TextUtils.isEmpty(prefs.getUserName()) ? "视享用户" : prefs.getUserName());
            idView.setText("ID: " + prefs.getUserId());
            idView.setVisibility(View.VISIBLE);
            logoutView.setText("退出登录");
            if (!TextUtils.isEmpty(prefs.getUserAvatar())) {
                // With no avatar URL, the view keeps whatever image it already shows.
                Glide.with(this).load(prefs.getUserAvatar()).into(avatarView);
            }
        } else {
            nameView.setText("未登录");
            idView.setVisibility(View.GONE);
            logoutView.setText("登录");
            // Clears any loaded avatar so that it does not stay on screen after logout.
            avatarView.setImageDrawable(null);
        }
    }

    private void openPage(String url, String title) {
        startActivity(new Intent(mActivity, H5Activity.class).putExtra("money", url).putExtra("title", title));
    }
}
