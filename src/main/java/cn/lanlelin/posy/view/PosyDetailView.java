/*
 * Draws three rows of ten slots, blue, green and red, each backed by a list of PosyInfoVo that the
 * caller supplies through a setter. initViews finds the thirty PosyItemView slots, tags each with
 * its 1-based position, routes their clicks to this view and marks the first slot of each row
 * activated. Each setter stores its list and redraws that row at once; the update methods give
 * every slot a status from PosyHelper based on the first unlit slot met so far. Clicks look up the
 * slot's info by tag and pass it to the PosyItemCallback, and flashAndRefresh puts one row into
 * status 3, then redraws it from its stored list after a delay.
 */
package cn.lanlelin.posy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.posy.model.PosyInfoVo;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.widget.BaseAppView;

import app.posy.PosyHelper;
import app.lib.quick.base.env.AppEnv;

import java.util.ArrayList;
import java.util.List;

public class PosyDetailView extends BaseAppView {

    /**
     * Slot views in on-screen order, filled by initViews; index i here matches index i in the info
     * list of the same colour.
     */
    public List<PosyItemView> blueItems;
    public List<PosyItemView> greenItems;
    public List<PosyItemView> redItems;
    /**
     * Info lists stay null until their setter runs, and the update and click code checks for that
     * before reading them.
     */
    public List<PosyInfoVo> blueInfos;
    public List<PosyInfoVo> greenInfos;

    public List<PosyInfoVo> redInfos;

    public PosyDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // Ten ids per row, so each list holds ten slots and the tags run from 1 to 10.
        int[] blueViewIds = {
                R.id.posy_blue_1,
                R.id.posy_blue_2,
                R.id.posy_blue_3,
                R.id.posy_blue_4,
                R.id.posy_blue_5,
                R.id.posy_blue_6,
                R.id.posy_blue_7,
                R.id.posy_blue_8,
                R.id.posy_blue_9,
                R.id.posy_blue_10
        };
        blueItems = new ArrayList<>();
        for(int i=0;i<blueViewIds.length;i++){
            PosyItemView itemView = findViewById(blueViewIds[i]);
            // the tag holds the 1-based position used in onClick
            itemView.setTag(i + 1);
            // This view handles every slot's click, and onClick sorts them by view id.
            itemView.setOnClickListener(this);
            blueItems.add(itemView);
        }

        int[] greenViewIds = {
                R.id.posy_green_1,
                R.id.posy_green_2,
                R.id.posy_green_3,
                R.id.posy_green_4,
                R.id.posy_green_5,
                R.id.posy_green_6,
                R.id.posy_green_7,
                R.id.posy_green_8,
                R.id.posy_green_9,
                R.id.posy_green_10
        };
        greenItems = new ArrayList<>();
        for(int i=0;i<greenViewIds.length;i++){
            PosyItemView itemView = findViewById(greenViewIds[i]);
            itemView.setTag(i + 1);
            itemView.setOnClickListener(this);
            greenItems.add(itemView);
        }

        int[] redViewIds = {
                R.id.posy_red_1,
                R.id.posy_red_2,
                R.id.posy_red_3,
                R.id.posy_red_4,
                R.id.posy_red_5,
                R.id.posy_red_6,
                R.id.posy_red_7,
                R.id.posy_red_8,
                R.id.posy_red_9,
                R.id.posy_red_10
        };
        redItems = new ArrayList<>();
        for(int i=0;i<redViewIds.length;i++){
            PosyItemView itemView = findViewById(redViewIds[i]);
            itemView.setTag(i + 1);
            itemView.setOnClickListener(this);
            redItems.add(itemView);
        }

        // Only the first slot of each row starts activated; nothing else in this class changes
        // that state.
        blueItems.get(0).setActivated(true);
        greenItems.get(0).setActivated(true);
        redItems.get(0).setActivated(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_posy_detail;
    }

    public final void updateBlueStatus(){
        // Starts at the slot count, a value no real index reaches, so until an unlit info is met
        // every slot is told that none is unlit yet.
        int firstUnCompletedIndex = blueItems.size();
        // Stops at the shorter list, so extra infos are ignored and extra slots keep their old
        // status. Before blueInfos is set there is nothing to draw.
        if(blueInfos == null) return;
        for(int i=0;i<blueInfos.size() && i<blueItems.size();i++){
            PosyItemView posyItemView = blueItems.get(i);
            PosyInfoVo posyInfoVo = blueInfos.get(i);
            // Indexes rise, so min keeps the first unlit index. With infos lit, lit, unlit, lit,
            // slots 0 and 1 get 10 (for ten slots), and slots 2 and 3 both get 2.
            if(!posyInfoVo.hasLightUp()){
                firstUnCompletedIndex = Math.min(firstUnCompletedIndex, i);
            }
            // PosyHelper decides the status from the info, the slot index and that first unlit
            // index; the needed count goes to the view along with it.
            int status = PosyHelper.computePosyStatus(posyInfoVo, i, firstUnCompletedIndex);
            posyItemView.setPosyStatus(status, posyInfoVo.getNeedPosyCount());
        }
    }

    /**
     * Same walk as updateBlueStatus, over the green slots and greenInfos.
     */
    public final void updateGreenStatus(){
        int firstUnCompletedIndex = greenItems.size();
        if(greenInfos == null) return;
        for(int i=0;i<greenInfos.size() && i<greenItems.size();i++){
            PosyItemView posyItemView = greenItems.get(i);
            PosyInfoVo posyInfoVo = greenInfos.get(i);
            if(!posyInfoVo.hasLightUp()){
                firstUnCompletedIndex = Math.min(firstUnCompletedIndex, i);
            }
            int status = PosyHelper.computePosyStatus(posyInfoVo, i, firstUnCompletedIndex);
            posyItemView.setPosyStatus(status, posyInfoVo.getNeedPosyCount());
        }
    }

    /**
     * Same walk as updateBlueStatus, over the red slots and redInfos.
     */
    public final void updateRedStatus(){
        int firstUnCompletedIndex = redItems.size();
        if(redInfos == null) return;
        for(int i=0;i<redInfos.size() && i<redItems.size();i++){
            PosyItemView posyItemView = redItems.get(i);
            PosyInfoVo posyInfoVo = redInfos.get(i);
            if(!posyInfoVo.hasLightUp()){
                firstUnCompletedIndex = Math.min(firstUnCompletedIndex, i);
            }
            int status = PosyHelper.computePosyStatus(posyInfoVo, i, firstUnCompletedIndex);
            posyItemView.setPosyStatus(status, posyInfoVo.getNeedPosyCount());
        }
    }

    /**
     * A row whose info list has not been set yet is left as it is.
     */
    public void refreshAll() {
        updateBlueStatus();
        updateGreenStatus();
        updateRedStatus();
    }

    /**
     * Storing and then updating redraws the row as soon as the list arrives; passing null leaves
     * the row as it was, since the update returns early.
     */
    public void setBlueInfos(List<PosyInfoVo> blueInfos) {
        this.blueInfos = blueInfos;
        updateBlueStatus();
    }

    public void setGreenInfos(List<PosyInfoVo> greenInfos) {
        this.greenInfos = greenInfos;
        updateGreenStatus();
    }

    public void setRedInfos(List<PosyInfoVo> redInfos) {
        this.redInfos = redInfos;
        updateRedStatus();
    }

    /**
     * Receives slot clicks; it may stay null, and then clicks that pass the checks do nothing
     * more.
     */
    public PosyItemCallback itemCallback;
    public void setPosyItemCallback(PosyItemCallback itemCallback){
        this.itemCallback = itemCallback;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The id picks the row and the tag set in initViews picks the slot; blue, green and red
        // slots lead to onLanPosyClick, onLvPosyClick and onHongPosyClick in turn.
        switch (v.getId()){
            case R.id.posy_blue_1:
            case R.id.posy_blue_2:
            case R.id.posy_blue_3:
            case R.id.posy_blue_4:
            case R.id.posy_blue_5:
            case R.id.posy_blue_6:
            case R.id.posy_blue_7:
            case R.id.posy_blue_8:
            case R.id.posy_blue_9:
            case R.id.posy_blue_10:
                // Clicks before the infos are set, or on a slot past the list's end, are ignored.
                if(blueInfos == null || blueInfos.size() < (int) v.getTag()){
                    return;
                }
                if(itemCallback != null){
                    // The tag holds a 1-based slot number, so index - 1 picks the info.
                    int index = (int) v.getTag();
                    PosyInfoVo posyInfoVo = blueInfos.get(index - 1);
                    itemCallback.onLanPosyClick(v, posyInfoVo);
                }
                break;
            case R.id.posy_green_1:
            case R.id.posy_green_2:
            case R.id.posy_green_3:
            case R.id.posy_green_4:
            case R.id.posy_green_5:
            case R.id.posy_green_6:
            case R.id.posy_green_7:
            case R.id.posy_green_8:
            case R.id.posy_green_9:
            case R.id.posy_green_10:
                // With three greenInfos, a click on the fourth green slot has tag 4, and since 3 <
                // 4 it returns before the callback.
                if(greenInfos == null || greenInfos.size() < (int) v.getTag()){
                    return;
                }
                if(itemCallback != null){
                    int index = (int) v.getTag();
                    PosyInfoVo posyInfoVo = greenInfos.get(index - 1);
                    itemCallback.onLvPosyClick(v, posyInfoVo);
                }
                break;
            case R.id.posy_red_1:
            case R.id.posy_red_2:
            case R.id.posy_red_3:
            case R.id.posy_red_4:
            case R.id.posy_red_5:
            case R.id.posy_red_6:
            case R.id.posy_red_7:
            case R.id.posy_red_8:
            case R.id.posy_red_9:
            case R.id.posy_red_10:
                if(redInfos == null || redInfos.size() < (int) v.getTag()){
                    return;
                }
                if(itemCallback != null){
                    int index = (int) v.getTag();
                    PosyInfoVo posyInfoVo = redInfos.get(index - 1);
                    itemCallback.onHongPosyClick(v, posyInfoVo);
                }
        }
    }

    /**
     * One method per row; each gets the clicked slot view and the info at the same index in that
     * row's list.
     */
    public interface PosyItemCallback{
        void onLvPosyClick(View v, PosyInfoVo posyInfoVo);
        void onLanPosyClick(View v, PosyInfoVo posyInfoVo);
        void onHongPosyClick(View v, PosyInfoVo posyInfoVo);
    }

    // posy types: 1 = red, 2 = blue, 3 = green
    public void flashAndRefresh(int posyType, long delayTime) {
        // Every slot of the chosen row is set to status 3 with a needed count of 0 at once,
        // whatever its info says.
        switch (posyType){
            case 2:
                for (PosyItemView itemView : blueItems) {
                    itemView.setPosyStatus(3, 0);
                }
                break;
            case 3:
                for (PosyItemView itemView : greenItems) {
                    itemView.setPosyStatus(3, 0);
                }
                break;
            case 1:
                for (PosyItemView itemView : redItems) {
                    itemView.setPosyStatus(3, 0);
                }
                break;
        }
        // After delayTime milliseconds the same row is redrawn from its stored list, replacing
        // status 3; if that list is still null the row stays in status 3. A type other than 1, 2
        // or 3 changes no slot, and the posted task does nothing.
        AppEnv.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (posyType){
                    case 2:
                        refreshBlue(PosyDetailView.this);
                        break;
                    case 3:
                        refreshGreen(PosyDetailView.this);
                        break;
                    case 1:
                        refreshRed(PosyDetailView.this);
                        break;
                }
            }
        }, delayTime);
    }

    /**
     * Static forms of the row updates, used by the delayed task in flashAndRefresh; each calls the
     * matching update on the given view.
     */
    public static void refreshRed(PosyDetailView detailView) {
        detailView.updateRedStatus();
    }

    public static void refreshGreen(PosyDetailView detailView) {
        detailView.updateGreenStatus();
    }

    public static void refreshBlue(PosyDetailView detailView) {
        detailView.updateBlueStatus();
    }
}
