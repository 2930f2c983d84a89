/*
 * Bottom sheet for picking an episode of a short drama. The header shows the title and, from
 * status, whether the drama is finished, together with the total count. A row of range labels
 * splits the episodes into blocks of thirty, and a three-column grid lists the episodes of the
 * chosen block. Tapping a label swaps the grid contents; tapping an episode reports its index
 * through OnNumberSelectedListener and closes the dialog. The initial selectedNumber decides which
 * block is highlighted and loaded when the dialog is built.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.utils.DensityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.dp.DPDrama;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.DramaNumInfo;
import com.garriro.shixiang.ui.adapter.DramaNumberAdapter;
import com.garriro.shixiang.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 短剧集数弹窗。
 *
 */
public class DramaNumberDialog extends Dialog {

    /**
     * Source of title, status, total, id and cover image, and must be non-null by onCreate. Status
     * 0 is shown as finished; any other value is shown as ongoing.
     */
    public DPDrama drama;
    public TextView titleView;
    public TextView totalView;
    public RecyclerView recyclerView;
    public DramaNumberAdapter adapter;
    /**
     * Currently highlighted range label. It stays null until a block matches selectedNumber or a
     * label is tapped.
     */
    public TextView selectedLabel;
    /**
     * A 1-based episode number. A value outside 1..total leaves no label selected and the grid
     * empty, because the adapter starts with an empty list.
     */
    public int selectedNumber = 1;
    /**
     * Optional; when it is null, tapping an episode only closes the dialog.
     */
    public OnNumberSelectedListener listener;

    public DramaNumberDialog(@NonNull Context context, DPDrama drama, int selectedNumber) {
        super(context, R.style.MyTransDialog);
        this.drama = drama;
        this.selectedNumber = selectedNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_drama_number);
        // A failure to set the animation is swallowed so the dialog still opens.
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable e) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        titleView = findViewById(R.id.tv_title);
        totalView = findViewById(R.id.tv_number_total);
        recyclerView = findViewById(R.id.rv_number);
        // 设置标题。
        titleView.setText(drama.title);
        // 设置总集数。
        totalView.setText((drama.status == 0 ? "已完结共" : "未完结共") + drama.total + "集");
        // 设置标签。
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(15, 3));
        // buildNumberLabels calls adapter.setNewData, so it must run after this line. A null
        // adapter there would throw inside its catch-all and leave the label row half built.
        adapter = new DramaNumberAdapter(new ArrayList<>(), selectedNumber);
        recyclerView.setAdapter(adapter);
        buildNumberLabels();
        // 关闭交互处理。
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.view_touch).setOnClickListener(v -> dismiss());
        // The lambda's adapter parameter shadows the field. The item's 1-based index, not the grid
        // position, goes to the listener. Dismiss still runs without a listener, but an exception
        // skips it.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                if (listener != null) {
                    DramaNumInfo item = (DramaNumInfo) adapter.getItem(position);
                    listener.onSelected(item.getIndex());
                }
                dismiss();
            } catch (Exception e) {
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() on every call: the window fills the screen and its gravity is
        // set to the bottom.
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(attributes);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Adds one label per block of 30 episodes and preselects the block that holds selectedNumber.
     * For example, a total of 75 gives labels 1-30, 31-60 and 61-75, and a selectedNumber of 40
     * highlights 31-60 and loads episodes 31 to 60. A total of zero or less adds no labels.
     */
    private void buildNumberLabels() {
        try {
            final LinearLayout labelLayout = findViewById(R.id.ll_number_label);
            int total = drama.total;
            for (int i = 1; i <= total; i += 30) {
                // Capped at total, so the last block may be shorter than 30.
                int end = Math.min(i + 29, total);
                TextView textView = new TextView(getContext());
                textView.setTextSize(13);
                textView.setText(String.format("%d-%d", i, end));
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(
                        DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 5),
                        DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 5));
                textView.setBackgroundResource(R.drawable.select_drama_label);
                // Copied into a final local so each click lambda keeps its own block start while i
                // moves on.
                final int start = i;
                // On tap, the previous label is deselected and its grey text restored. This label
                // is then highlighted in white, the grid is replaced with its block and scrolled
                // back to the top, so only one label is ever highlighted.
                textView.setOnClickListener(view -> {
                    // reset drawable
                    if (selectedLabel != null) {
                        selectedLabel.setSelected(false);
                        selectedLabel.setTextColor(Color.parseColor("#333333"));
                    }

                    selectedLabel = textView;
                    selectedLabel.setSelected(true);
                    selectedLabel.setTextColor(Color.parseColor("#ffffff"));
                    adapter.setNewData(buildNumberList(start, end));
                    recyclerView.scrollToPosition(0);
                });
                // Preselection while building. Blocks do not overlap, so at most one label
                // matches, and no scroll is needed on a fresh grid.
                if (selectedNumber >= start && selectedNumber <= end) {
                    selectedLabel = textView;
                    selectedLabel.setSelected(true);
                    selectedLabel.setTextColor(Color.parseColor("#ffffff"));
                    adapter.setNewData(buildNumberList(start, end));
                }
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = SizeUtils.dp2px(10.0f);
                labelLayout.addView(textView, lp);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one item per episode from start to end inclusive, each tagged with the drama id and
     * cover. A start greater than end yields an empty list.
     */
    private List<DramaNumInfo> buildNumberList(final int start, final int end) {
        List<DramaNumInfo> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            DramaNumInfo info = new DramaNumInfo();
            info.setDramaId(drama.id);
            info.setIndex(i);
            info.setCover_url(drama.coverImage);
            list.add(info);
        }
        return list;
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the 1-based episode index tapped in the grid.
     */
    public interface OnNumberSelectedListener {
        void onSelected(int number);
    }
}
