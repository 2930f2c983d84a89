package com.garriro.shixiang.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.ListVideo;
import com.garriro.shixiang.bean.MoreMeVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the videos of "moreMeList", opened at "position"; one video per page.
 */
public class VideoPlayActivity extends AppCompatActivity {

    public RecyclerView pager;
    public List<ListVideo.DataBean> videos = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        MoreMeVideoList list = (MoreMeVideoList) getIntent().getSerializableExtra("moreMeList");
        if (list != null && list.getDataList() != null) {
            videos = list.getDataList();
        }
        findViewById(R.id.iv_video_back).setOnClickListener(v -> finish());
        pager = findViewById(R.id.rv_video_pager);
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new VideoAdapter());
        pager.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    public class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            ListVideo.DataBean video = videos.get(position);
            holder.praiseView.setText("" + video.getPraise_count());
            Glide.with(holder.coverView).load(video.getAvatar()).into(holder.coverView);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView praiseView;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_video_cover);
            praiseView = itemView.findViewById(R.id.tv_video_praise);
        }
    }
}
