/*
 * Lays out one page per video in a vertical RecyclerView that a PagerSnapHelper keeps snapped to a
 * single item. The adapter binds each page's cover and praise count from videos, while a scroll
 * listener sends the first fully visible position to play. play swaps the source of the one
 * AliPlayer and records the position in playing, so repeated scroll callbacks for the same page do
 * not restart it. The player is created in onCreate before the listener that uses it and released
 * in onDestroy.
 */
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

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.ListVideo;
import com.garriro.shixiang.bean.MoreMeVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the videos of "moreMeList", opened at "position"; one video per page.
 * Each page shows its cover, and the page in full view plays its video_url through one player.
 */
public class VideoPlayActivity extends AppCompatActivity {

    public RecyclerView pager;
    /**
     * Starts empty, so the adapter shows no pages when the intent carries no usable list; onCreate
     * replaces it with whatever getDataList returns.
     */
    public List<ListVideo.DataBean> videos = new ArrayList<>();
    public AliPlayer player;
    /**
     * Position whose URL the player currently holds; NO_POSITION until the first page plays, so
     * any real position passes the check in play.
     */
    public int playing = RecyclerView.NO_POSITION;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // When the extra is absent or its list is null, videos stays empty and no page is ever
        // played.
        MoreMeVideoList list = (MoreMeVideoList) getIntent().getSerializableExtra("moreMeList");
        if (list != null && list.getDataList() != null) {
            videos = list.getDataList();
        }
        findViewById(R.id.iv_video_back).setOnClickListener(v -> finish());
        pager = findViewById(R.id.rv_video_pager);
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new VideoAdapter());
        // play uses player, so it must exist before the listener that calls play is attached.
        player = AliPlayerFactory.createAliPlayer(this);
        // Called after every layout and scroll, so the opening position plays too.
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Mid-swipe no page is fully visible and this yields NO_POSITION, which play
                // ignores; once the snap settles on, say, page 3, play(3) runs.
                play(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
            }
        });
        pager.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    /**
     * A single swipe fires many onScrolled calls, e.g. several play(1) calls after leaving page 0;
     * only the first passes the check and reloads the player.
     */
    private void play(int position) {
        if (position == RecyclerView.NO_POSITION || position == playing) {
            return;
        }
        playing = position;
        UrlSource source = new UrlSource();
        source.setUri(videos.get(position).getVideo_url());
        // The same player instance is reused, so the old stream is stopped before the new source
        // is set, prepared and started.
        player.stop();
        player.setDataSource(source);
        player.prepare();
        player.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    /**
     * Non-static so it can read the activity's videos list; the item count follows that list's
     * size.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            ListVideo.DataBean video = videos.get(position);
            // Concatenating with "" makes a String, so setText(CharSequence) is chosen instead of
            // setText(int), which would treat the count as a resource id.
            holder.praiseView.setText("" + video.getPraise_count());
            // Glide.with(view) ties the load to that view, and into on a recycled holder replaces
            // its earlier request.
            Glide.with(holder.coverView).load(video.getCover_url()).into(holder.coverView);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    /**
     * Looks up both child views once per holder so binding does not search the hierarchy again.
     */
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
