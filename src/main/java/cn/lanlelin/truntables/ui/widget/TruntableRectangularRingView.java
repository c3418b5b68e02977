/*
 * Draws a rectangular prize ring as a 4-column, 20-cell grid and animates a single highlighted
 * cell around it. The 14 perimeter cells hold prizes and the six interior cells are transparent
 * placeholders. latticeIndexMap turns a ring step (0 to 13, clockwise from the top-left) into a
 * list position. items is the shared list that the adapter renders; methods change it and then
 * call refreshAdapter. A draw runs in two phases: runSpinAnimation loops full laps until
 * waitingForResult is set, then playSteps runs runStopAnimation to walk stepCount cells from ring
 * cell 0, with clicks and animation ends reported through RingViewDelegate.
 */
package cn.lanlelin.truntables.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.truntables.ui.adapter.TruntableRRAdapter;
import cn.lanlelin.turntables.data.TurntableConfigInfoDto;
import cn.lanlelin.turntables.data.TurntableLatticeInfoDto;
import cn.lanlelin.turntables.data.ViewType;
import cn.elrefen.taopiapp.R;

import app.common.AppDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:长方形转盘view，其选择模式为开始单位和目标单位间逐一选择</p>
 * <p>
 * 使用：客户端实现 {@link RingViewDelegate}，通过 {@link #setDelegate(RingViewDelegate)} 绑定。
 */
@SuppressLint("NewApi")
public class TruntableRectangularRingView extends LinearLayout implements View.OnClickListener {

    /**
     * 转盘单位
     */
    public RecyclerView recyclerView;
    public View rootView;
    public TextView activeValueView;
    public TextView rulesView;
    public TextView leftTimesView;
    public TextView getTimesView;
    public TextView useTimesView;

    /**
     * 适配器数据项
     */
    public List<ViewType> items = new ArrayList<>();
    public TruntableRRAdapter adapter;
    /**
     * 转盘格子序号到数据项（items）位置的映射
     */
    public LinkedHashMap<Integer, Integer> latticeIndexMap = new LinkedHashMap<>();

    /**
     * Context对象
     */
    public Context context;

    /**
     * 当前播放到的位置
     */
    public int position = 0;

    /**
     * 需要步进的位置
     */
    public int stepCount = 3;

    /**
     * 等待活动抽取结果
     */
    public boolean waitingForResult;

    /**
     * 初始化转盘
     */
    public final void initViews() {
        // initViews must run before initLattice, since initLattice ends in refreshAdapter, which
        // needs recyclerView.
        rootView = LayoutInflater.from(context).inflate(R.layout.turntable_rectangular_ring_view, this);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Four columns lay the 20 items out in five rows, which the fixed positions in
        // latticeIndexMap assume.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);

        activeValueView = findViewById(R.id.tv_active_value);
        rulesView = findViewById(R.id.tv_rules);
        leftTimesView = findViewById(R.id.tv_left_times);
        getTimesView = findViewById(R.id.tv_get_times);
        useTimesView = findViewById(R.id.tv_use_times);
        useTimesView.setOnClickListener(this);
        getTimesView.setOnClickListener(this);
    }

    public RingViewDelegate delegate;

    public void setTimes(Integer times) {
        leftTimesView.setText("今日剩余次数: " + times);
    }
    public final void initLattice() {
        // Steps 0-3 are the top row, 4-7 run down the right column, 8-10 go back along the bottom
        // row and 11-13 climb the left column; for example, step 5 maps to item 11, which is row
        // 2, column 3. Insertion order matters because setDatas iterates the map to assign prizes
        // in ring order.
        latticeIndexMap.put(0, 0);
        latticeIndexMap.put(1, 1);
        latticeIndexMap.put(2, 2);
        latticeIndexMap.put(3, 3);
        latticeIndexMap.put(4, 7);
        latticeIndexMap.put(5, 11);
        latticeIndexMap.put(6, 15);
        latticeIndexMap.put(7, 19);
        latticeIndexMap.put(8, 18);
        latticeIndexMap.put(9, 17);
        latticeIndexMap.put(10, 16);
        latticeIndexMap.put(11, 12);
        latticeIndexMap.put(12, 8);
        latticeIndexMap.put(13, 4);

        // The map must be filled first, since getSimulationDatas reads it to mark the data cells.
        getSimulationDatas();
        refreshAdapter();
    }


    public final void refreshAdapter() {
        if (adapter == null) {
            adapter = new TruntableRRAdapter(items);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(items);
        }
    }

    private void getSimulationDatas() {
        ViewType item;
        // Ids 0 to 19 are unique, matching the stable ids the adapter was set to use.
        for (int i = 0; i < 20; i++) {
            item = new ViewType();
            // 透明占位格子
            item.type = 4098;
            item.id = i;
            items.add(item);
        }
        // Only the 14 mapped positions become data cells; items 5, 6, 9, 10, 13 and 14 stay
        // placeholders.
        for (Map.Entry<Integer, Integer> lattice : latticeIndexMap.entrySet()) {
            // 数据格子
            items.get(lattice.getValue()).type = 4097;
        }
        items.get(latticeIndexMap.get(position)).isSelected = true;
    }

    /**
     * 设置数据
     *
     * @param latticeInfoDtos 单位数据
     */
    private void setDatas(List<TurntableLatticeInfoDto> latticeInfoDtos) {
        int i = 0;
        // The i-th prize goes to ring step i. Callers must pass at least 14 entries or get
        // IndexOutOfBoundsException, and any entries past 14 are ignored.
        for (Map.Entry<Integer, Integer> lattice : latticeIndexMap.entrySet()) {
            items.get(lattice.getValue()).data = latticeInfoDtos.get(i);
            i++;
        }
        refreshAdapter();
    }

    public void startRound() {
        // Because waitingForResult is already set, a spin started afterwards stops after one pass
        // instead of looping.
        markWaitingForResult();
        setUseBtnEnabled();
        resetToStart();
    }

    public final void resetToStart() {
        clearSelection();
        position = 0;
        items.get(latticeIndexMap.get(0)).isSelected = true;
        refreshAdapter();
    }

    /**
     *  开始旋转动画。不断循环，直到标记了等待活动抽取结果标志
     */
    public final void runSpinAnimation() {
        // Animated values repeat across frames, so visited lets each step redraw only once.
        Map<Integer, Integer> visited = new HashMap<>();
        // Three laps: 14 * 3 = 42 steps over 140 * 42 = 5880 ms. Since 42 is a multiple of 14 and
        // the field position is never changed here, each pass ends on the cell it began from.
        final int totalStep = latticeIndexMap.size() * 3;
        final ValueAnimator positionAnimator = ValueAnimator.ofInt(position, position + totalStep).setDuration(140 * totalStep);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This local shadows the field position, so the field stays where it was.
                final int position = (Integer) animation.getAnimatedValue();
                if (visited.containsKey(position)) {
                    return;
                }
                visited.put(position, position);
                final int latticeIndex = position % latticeIndexMap.size();
                clearSelection();
                //设置当前position为选中
                items.get(latticeIndexMap.get(latticeIndex)).isSelected = true;
                refreshAdapter();
            }
        });
        // The highlight moves slowly at the start of each pass and speeds up toward its end.
        positionAnimator.setInterpolator(new AccelerateInterpolator());
        positionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each further pass starts a new animator with a fresh visited map until
                // markWaitingForResult is called; only then is onResultReady sent.
                if (!waitingForResult) {
                    runSpinAnimation();
                } else {
                    if (delegate != null) {
                        delegate.onResultReady();
                    }
                }
            }
        });
        positionAnimator.setStartDelay(0);
        positionAnimator.start();
    }

    /**
     * 结束动画，到指定位置
     */
    public final void runStopAnimation() {
        Map<Integer, Integer> visited = new HashMap<>();
        // Held in a one-element array so the end listener can null it from inside the anonymous
        // class. Duration is 200 ms per step, for example 600 ms for 3 steps.
        final ValueAnimator[] positionAnimator = {ValueAnimator.ofInt(position, position + stepCount).setDuration(200 * stepCount)};
        positionAnimator[0].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int position = (Integer) animation.getAnimatedValue();
                // Steps wrap around the ring modulo 14. Visited is keyed by step, so a repeated
                // value is skipped but a cell reached again on the next lap is lit.
                final int latticeIndex = position % latticeIndexMap.size();
                // Example: from 0 with stepCount 17, values 1 to 13 light ring cells 1 to 13, then
                // 14 to 17 light cells 0 to 3, and the field ends at 17 % 14 = 3.
                if (visited.containsKey(position)) {
                    return;
                }
                visited.put(position, position);
                clearSelection();
                //设置当前position为选中
                items.get(latticeIndexMap.get(latticeIndex)).isSelected = true;
                refreshAdapter();
            }
        });
        positionAnimator[0].setInterpolator(new AccelerateInterpolator());
        positionAnimator[0].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Here position is the field, advanced by the steps just played and kept on the
                // ring. The buttons are re-enabled only once the stop animation completes.
                position = (position + stepCount) % latticeIndexMap.size();
                positionAnimator[0] = null;
                visited.clear();
                useTimesView.setEnabled(true);
                getTimesView.setEnabled(true);
                if (delegate != null) {
                    delegate.onStepsFinished();
                }
            }
        });
        positionAnimator[0].start();
    }

    /**
     * 播放步进动画
     *
     * @param stepCount 步进位置
     */
    public void playSteps(int stepCount) {
        // Counting always restarts from ring cell 0, not from where the spin left the highlight,
        // so stepCount alone decides the final cell.
        position = 0;
        this.stepCount = stepCount;
        clearSelection();
        //设置当前position为选中
        items.get(latticeIndexMap.get(position)).isSelected = true;
        refreshAdapter();
        runStopAnimation();
    }

    /**
     * 标记等待结果，旋转动画在本轮结束后停止
     */
    public void markWaitingForResult() {
        // Checked only when a spin pass ends, so the current pass still runs to completion.
        waitingForResult = true;
    }

    /**
     * 清除所有选中
     */
    public final void clearSelection() {
        // Only the 14 ring items are cleared; placeholders are never selected.
        for (Map.Entry<Integer, Integer> lattice : latticeIndexMap.entrySet()) {
            items.get(lattice.getValue()).isSelected = false;
        }
    }

    public void setData(TurntableConfigInfoDto configInfoDto) {
        clearSelection();
        // 设置默认选中
        items.get(latticeIndexMap.get(position)).isSelected = true;
        // configInfoDto must be non-null. Prize data is applied and the grid refreshed only when
        // there are at least 14 entries; with fewer, cells keep their previous data.
        List<TurntableLatticeInfoDto> latticeInfoDtos = configInfoDto.latticeInfoDtos;
        if (null != latticeInfoDtos && !latticeInfoDtos.isEmpty()) {
            if (latticeInfoDtos.size() >= latticeIndexMap.size()) {
                setDatas(latticeInfoDtos);
            }
        }
        // The active value comes from the app-wide AppDataHolder, not from configInfoDto.
        activeValueView.setText(String.valueOf(AppDataHolder.getInstance().getActivityNum()));
        rulesView.setText(configInfoDto.tipMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_times:
                if (null != delegate) {
                    delegate.onGetTimesClicked();
                }
                break;
            case R.id.tv_use_times:
                // Both buttons stay disabled until runStopAnimation ends or setUseBtnEnabled is
                // called, which blocks a second draw while one is running.
                useTimesView.setEnabled(false);
                getTimesView.setEnabled(false);
                // Clearing the flag lets runSpinAnimation keep looping until markWaitingForResult
                // is called.
                waitingForResult = false;
                if (null != delegate) {
                    delegate.onUseTimesClicked();
                }
                break;
        }
    }
    public void setUseBtnEnabled(){
        useTimesView.setEnabled(true);
        getTimesView.setEnabled(true);
    }
    /**
     * 转盘代理
     */
    public interface RingViewDelegate {

        /**
         * 点击了获取次数按钮
         */
        void onGetTimesClicked();

        /**
         * 点击了使用次数按钮
         */
        void onUseTimesClicked();

        /**
         * 步进动画结束
         */
        void onStepsFinished();

        /**
         * 结果准备好
         */
        void onResultReady();
    }

    public void setDelegate(RingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Both constructor paths inflate the views and build the ring, so the grid is populated as
     * soon as the view exists.
     */
    public TruntableRectangularRingView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initLattice();
    }

    public TruntableRectangularRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TruntableRectangularRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initLattice();
    }

    /**
     * The spin starts from reset position 0 and keeps lapping while waitingForResult is false.
     */
    public void restart() {
        resetToStart();
        runSpinAnimation();
    }
}
