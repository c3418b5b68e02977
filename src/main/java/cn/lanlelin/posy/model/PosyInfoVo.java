/*
 * Describes one slot in a coloured row: whether it is lit, a needed count, its id and its type.
 * PosyDetailView walks a list of these in slot order, using hasLightUp to find the first unlit
 * slot and passing needPosyCount to the slot's view.
 */
package cn.lanlelin.posy.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class PosyInfoVo extends BaseModel {
    public int isLightUp;
    public int needPosyCount;
    public String posyInfoId;
    public int posyType;

    public int getIsLightUp() {
        return isLightUp;
    }

    public int getNeedPosyCount() {
        return needPosyCount;
    }

    public String getPosyInfoId() {
        return posyInfoId;
    }

    public int getPosyType() {
        return posyType;
    }

    /**
     * Only the value 1 counts as lit; 0 and any other value do not.
     */
    public boolean hasLightUp() {
        return getIsLightUp() == 1;
    }

    public void setIsLightUp(int isLightUp) {
        this.isLightUp = isLightUp;
    }

    public void setNeedPosyCount(int needPosyCount) {
        this.needPosyCount = needPosyCount;
    }

    public void setPosyInfoId(String posyInfoId) {
        this.posyInfoId = posyInfoId;
    }

    public void setPosyType(int posyType) {
        this.posyType = posyType;
    }
}
