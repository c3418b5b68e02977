/*
 * Shows a nine-cell card collection grid in which each cell has a patch image, a selection overlay
 * and a progress label, bound by index 0 to 8 from the inflated layout. setDatas reads per-cell
 * counts and the group size from a ParticipationActivityInfoVo, picks a stage icon for each cell
 * and writes an "n/groupNum" label. While clickable is set, tapping a patch makes its overlay the
 * only visible one, and getSelectPostion reads that choice back as a 1-based position. The three
 * view arrays and the five icon arrays list the cells in the same order, so index i refers to the
 * same cell in each.
 */
package cn.lanlelin.collect.cards.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanlelin.collect.cards.model.ParticipationActivityInfoVo;
import cn.elrefen.taopiapp.R;

import java.util.List;

/**
 * 描述: 集卡9宫格视图
 */
@SuppressLint("NewApi")
public class Collect9CardView extends LinearLayout implements View.OnClickListener {

    /**
     * Used by initView for the LayoutInflater, so both constructors that call initView assign it
     * first.
     */
    public Context context;
    /**
     * Tappable cell images; each one's tag is its 0-based index, which onPatchClick uses to find
     * the matching overlay.
     */
    public ImageView[] patchImages;
    /**
     * Selection overlays, all hidden at bind time; onPatchClick leaves at most one of them
     * visible.
     */
    public ImageView[] selectImages;

    /**
     * Per-cell labels showing "count/groupNum"; setDatas marks a label selected once its count
     * reaches the group size.
     */
    public TextView[] processTexts;
    /**
     * Inflating with this view as root returns the root itself, so this holds this view with the
     * layout's children attached.
     */
    public View rootView;

    /**
     * Starts false, so patch taps are ignored until setClickAble(true) is called.
     */
    public boolean clickable;

    /**
     * Five icon sets, each with one image per cell in cell order; setDatas uses stage0 for a count
     * of zero and stage4 for a full cell, with the middle stages only for some group sizes.
     */
    public int[] stage0Icons;
    public int[] stage1Icons;
    public int[] stage2Icons;
    public int[] stage3Icons;
    public int[] stage4Icons;



    public Collect9CardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Delegates to the three-argument constructor with defStyleAttr 0, so initView runs exactly
     * once on this path.
     */
    public Collect9CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Collect9CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Looks up the nine patch images in cell order, tags each with its index and routes its clicks
     * to onClick; every id must exist in the inflated layout, because the lookup result is used
     * directly.
     */
    public final void bindPatchViews(View rootView) {
        int[] ids = new int[]{R.id.iv_patchwork_1, R.id.iv_patchwork_2, R.id.iv_patchwork_3,
                R.id.iv_patchwork_4, R.id.iv_patchwork_5, R.id.iv_patchwork_6, R.id.iv_patchwork_7,
                R.id.iv_patchwork_8, R.id.iv_patchwork_9};
        int count = 0;
        patchImages = new ImageView[ids.length];
        for (int ii = 0; ii < ids.length; ii++) {
            patchImages[count] = rootView.findViewById(ids[ii]);
            patchImages[count].setTag(count);
            patchImages[count].setOnClickListener(this);
            count++;
        }
    }

    /**
     * Overlays start GONE, so getSelectPostion returns -1 until a patch has been tapped.
     */
    public final void bindSelectViews(View rootView) {
        int[] ids = new int[]{R.id.iv_select_1, R.id.iv_select_2, R.id.iv_select_3,
                R.id.iv_select_4, R.id.iv_select_5, R.id.iv_select_6, R.id.iv_select_7,
                R.id.iv_select_8, R.id.iv_select_9};
        int count = 0;
        selectImages = new ImageView[ids.length];
        for (int ii = 0; ii < ids.length; ii++) {
            selectImages[count] = rootView.findViewById(ids[ii]);
            selectImages[count].setVisibility(View.GONE);
            selectImages[count].setTag(count);
            count++;
        }
    }

    /**
     * Labels are stored by cell index; setDatas writes into them using the same index as the
     * detail list.
     */
    public final void bindProcessViews(View rootView) {
        int[] ids = new int[]{R.id.tv_process_1, R.id.tv_process_2, R.id.tv_process_3,
                R.id.tv_process_4, R.id.tv_process_5, R.id.tv_process_6, R.id.tv_process_7,
                R.id.tv_process_8, R.id.tv_process_9};
        int count = 0;
        processTexts = new TextView[ids.length];
        for (int ii = 0; ii < ids.length; ii++) {
            processTexts[count] = rootView.findViewById(ids[ii]);

            processTexts[count].setTag(count);
            count++;
        }
    }

    /**
     * Inflation must come first because the bind methods search rootView; the icon arrays are
     * filled here so they exist before setDatas or getStageIcon reads them.
     */
    public final void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_collect_9cards_v2, this);
        bindPatchViews(rootView);
        bindSelectViews(rootView);
        bindProcessViews(rootView);

        stage0Icons = new int[]{R.mipmap.ic_patch_1_0, R.mipmap.ic_patch_2_0,
                R.mipmap.ic_patch_3_0,
                R.mipmap.ic_patch_4_0, R.mipmap.ic_patch_5_0, R.mipmap.ic_patch_6_0,
                R.mipmap.ic_patch_7_0,
                R.mipmap.ic_patch_8_0, R.mipmap.ic_patch_9_0};

        stage1Icons = new int[]{R.mipmap.ic_patch_1_1, R.mipmap.ic_patch_2_1,
                R.mipmap.ic_patch_3_1,
                R.mipmap.ic_patch_4_1, R.mipmap.ic_patch_5_1, R.mipmap.ic_patch_6_1,
                R.mipmap.ic_patch_7_1,
                R.mipmap.ic_patch_8_1, R.mipmap.ic_patch_9_1};

        stage2Icons = new int[]{R.mipmap.ic_patch_1_2, R.mipmap.ic_patch_2_2,
                R.mipmap.ic_patch_3_2,
                R.mipmap.ic_patch_4_2, R.mipmap.ic_patch_5_2, R.mipmap.ic_patch_6_2,
                R.mipmap.ic_patch_7_2,
                R.mipmap.ic_patch_8_2, R.mipmap.ic_patch_9_2};


        stage3Icons = new int[]{R.mipmap.ic_patch_1_3, R.mipmap.ic_patch_2_3,
                R.mipmap.ic_patch_3_3,
                R.mipmap.ic_patch_4_3, R.mipmap.ic_patch_5_3, R.mipmap.ic_patch_6_3,
                R.mipmap.ic_patch_7_3,
                R.mipmap.ic_patch_8_3, R.mipmap.ic_patch_9_3};

        stage4Icons = new int[]{R.mipmap.ic_patch_1_4, R.mipmap.ic_patch_2_4,
                R.mipmap.ic_patch_3_4,
                R.mipmap.ic_patch_4_4, R.mipmap.ic_patch_5_4, R.mipmap.ic_patch_6_4,
                R.mipmap.ic_patch_7_4,
                R.mipmap.ic_patch_8_4, R.mipmap.ic_patch_9_4};

    }


    /**
     * Takes a 1-based position and returns null outside 1..9; group size 4 reads stage1Icons, 2
     * reads stage2Icons and any other size reads stage4Icons, e.g. getStageIcon(2, 3) returns
     * stage2Icons[2], the third cell's icon.
     */
    public Integer getStageIcon(int cardGroupNum, int position) {
        Integer resourceId = null;
        if (position < 1 || position > stage0Icons.length) {
            return null;
        }
        if (cardGroupNum == 4) {
            resourceId = stage1Icons[position - 1];
        } else if (cardGroupNum == 2) {
            resourceId = stage2Icons[position - 1];
        } else {
            resourceId = stage4Icons[position - 1];
        }
        return resourceId;
    }

    /**
     * 点击 事件
     */
    public final void onPatchClick(View v) {
        // When not clickable the tap changes nothing, leaving any previous selection in place.
        if (!clickable) {
            return;
        }
        // The tag is the 0-based index set in bindPatchViews, so patch k maps to overlay k.
        int select = (int) v.getTag();
        // Every other overlay is hidden before the chosen one is shown, so tapping the same patch
        // again just keeps it selected.
        for (ImageView iv : selectImages) {
            if (iv != selectImages[select]) {
                iv.setVisibility(View.GONE);
            }
        }
        selectImages[select].setVisibility(View.VISIBLE);
    }


    /**
     * Returns the 1-based position of the first visible overlay, or -1 when none is visible; e.g.
     * with the third overlay showing, count is 3 when the loop breaks.
     */
    public int getSelectPostion() {
        int position = -1;
        int count = 1;
        for (ImageView iv : selectImages) {
            if (iv.getVisibility() == View.VISIBLE) {
                position = count;
                break;
            }
            count++;
        }
        return position;
    }


    @Override
    public void onClick(View v) {
        // Only the nine patch ids lead to onPatchClick, and this class registers itself only on
        // those views.
        switch (v.getId()) {
            case R.id.iv_patchwork_1:
            case R.id.iv_patchwork_2:
            case R.id.iv_patchwork_3:
            case R.id.iv_patchwork_4:
            case R.id.iv_patchwork_5:
            case R.id.iv_patchwork_6:
            case R.id.iv_patchwork_7:
            case R.id.iv_patchwork_8:
            case R.id.iv_patchwork_9:
                onPatchClick(v);
                break;
        }
    }

    public void setClickAble(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * A null info object or a null or empty detail list returns early, leaving the previous icons
     * and labels untouched; otherwise getActivityInfoVo() must be non-null because it is
     * dereferenced at once.
     */
    public void setDatas(ParticipationActivityInfoVo participationInfo) {
        if (null != participationInfo) {
            List<ParticipationActivityInfoVo.DebridDetailVo> debridDetailVoList =
                    participationInfo.getDebridDetailVoList();

            if (null == debridDetailVoList || debridDetailVoList.isEmpty()) {
                return;
            }
            int cardGroupNum = participationInfo.getActivityInfoVo().getCardGroupNum();

            // Bounded by both the list size and the nine labels, so extra entries are ignored and
            // cells past the end of a short list keep their earlier state.
            for (int ii = 0;
                    ii < debridDetailVoList.size() && ii < processTexts.length; ii++) {
                ParticipationActivityInfoVo.DebridDetailVo vo =
                        debridDetailVoList.get(
                        ii);
                // The label is selected once the count reaches the group size, so 4/4 is selected.
                if (vo.getNum() >= cardGroupNum) {
                    processTexts[ii].setSelected(true);
                } else {
                    processTexts[ii].setSelected(false);
                }

                // With a group size of 4 each count 0..3 picks the matching stage, and 4 or more
                // picks stage4; e.g. count 2 sets stage2Icons[ii].
                if (cardGroupNum == 4) {
                    if (vo.getNum() == 0) {
                        patchImages[ii].setImageResource(stage0Icons[ii]);
                    } else if (vo.getNum() == 1) {
                        patchImages[ii].setImageResource(stage1Icons[ii]);
                    } else if (vo.getNum() == 2) {
                        patchImages[ii].setImageResource(stage2Icons[ii]);
                    } else if (vo.getNum() == 3) {
                        patchImages[ii].setImageResource(stage3Icons[ii]);
                    } else {
                        patchImages[ii].setImageResource(stage4Icons[ii]);
                    }

                } else if (cardGroupNum == 2) {
                    // With a group size of 2 the stages are skipped in steps of two: count 0 uses
                    // stage0, 1 uses stage2, and 2 or more uses stage4.
                    if (vo.getNum() == 0) {
                        patchImages[ii].setImageResource(stage0Icons[ii]);
                    } else if (vo.getNum() == 1) {
                        patchImages[ii].setImageResource(stage2Icons[ii]);
                    } else {
                        patchImages[ii].setImageResource(stage4Icons[ii]);
                    }

                } else {
                    // Any other group size uses only the empty or full icon: count 0 uses stage0,
                    // anything else uses stage4.
                    if (vo.getNum() == 0) {
                        patchImages[ii].setImageResource(stage0Icons[ii]);
                    } else {
                        patchImages[ii].setImageResource(stage4Icons[ii]);
                    }
                }

                // The raw count is shown, so it can exceed the group size, e.g. count 5 with group
                // 4 gives "5/4".
                String valueText = vo.getNum() + "/" + cardGroupNum;
                processTexts[ii].setText(valueText);

            }
        }
    }

    public void setDelegate(CardClickDelegate delegate){

    }

    public interface CardClickDelegate {
    }
}
