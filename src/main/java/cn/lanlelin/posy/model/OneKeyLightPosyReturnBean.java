/*
 * Holds three integer completion flags, one for each colour, and pairs each with a boolean check.
 */
package cn.lanlelin.posy.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class OneKeyLightPosyReturnBean extends BaseModel {
    public int isBlueComplete; //蓝色福运是否完成 1完成 0没完成
    public int isGreenComplete; //绿色福运是否完成
    public int isRedComplete; //红色福运是否完成

    public int getIsBlueComplete() {
        return isBlueComplete;
    }

    public int getIsGreenComplete() {
        return isGreenComplete;
    }

    public int getIsRedComplete() {
        return isRedComplete;
    }

    /**
     * Each is* check is true only for exactly 1, so the default 0 and any other value, such as 2,
     * read as not complete.
     */
    public boolean isBlueComplete() {
        return getIsBlueComplete() == 1;
    }

    public boolean isGreenComplete() {
        return getIsGreenComplete() == 1;
    }

    public boolean isRedComplete() {
        return getIsRedComplete() == 1;
    }

    public void setIsBlueComplete(int isBlueComplete) {
        this.isBlueComplete = isBlueComplete;
    }

    public void setIsGreenComplete(int isGreenComplete) {
        this.isGreenComplete = isGreenComplete;
    }

    public void setIsRedComplete(int isRedComplete) {
        this.isRedComplete = isRedComplete;
    }
}
