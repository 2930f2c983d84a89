/*
 * Shows the logged-in user's drama watch history in a vertical list and opens a drama's detail
 * screen when a row is tapped. initView builds the list and adapter and then calls loadHistory.
 * Coming back from the detail screen with request code 1001 calls loadHistory again, so the list
 * is re-read from DramaRepository. The tapped DPDrama is passed to the detail screen under the
 * extra key "drama_info".
 */
package com.garriro.shixiang.ui.home;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPDrama;
import com.garriro.shixiang.R;
import com.garriro.shixiang.base.BaseActivity;

import app.events.AdAudioSwitcher;
import app.ads2.DramaRepository;

import java.util.ArrayList;
import java.util.List;

public class DramaHistoryActivity extends BaseActivity {

    public RecyclerView historyList;
    public DramaHistoryAdapter historyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drama_history;
    }

    /**
     * The adapter is filled only when AdAudioSwitcher.checkLogin reports true. A null or empty
     * history keeps whatever rows are already shown. Any exception is swallowed.
     */
    private void loadHistory() {
        if (AdAudioSwitcher.checkLogin(mContext, false)) {
            try {
                List<DPDrama> dramaList = DramaRepository.getHistory();
                if (dramaList != null && dramaList.size() > 0) {
                    historyAdapter.setNewData(dramaList);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void initView() {
        historyList = findViewById(R.id.rv_history);
        // A LinearLayoutManager built with only a context lays rows out vertically, one drama per
        // row.
        historyList.setLayoutManager(new LinearLayoutManager(mContext));
        // showLimited is passed as false, so this list is not capped at ten rows.
        historyAdapter = new DramaHistoryAdapter(new ArrayList<>(), false);
        historyList.setAdapter(historyAdapter);

        // The position comes from the adapter, so getItem returns the same DPDrama that convert
        // bound to that row.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                Intent intent = new Intent(mContext, DramaDetailActivity.class);
                intent.putExtra("drama_info", historyAdapter.getItem(position));
                // Request code 1001 is the only code onActivityResult matches, and it triggers a
                // reload of the history.
                startActivityForResult(intent, 1001);
            } catch (Exception ignored) {
            }
        });

        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        // loadHistory is called last because it writes into historyAdapter, which must already be
        // created and attached.
        loadHistory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored, so only a return from the detail screen refreshes the
        // list.
        switch (requestCode) {
            case 1001:
                loadHistory();
                break;
        }
    }
}
