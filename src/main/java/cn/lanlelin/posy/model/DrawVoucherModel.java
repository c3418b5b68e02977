/*
 * Wraps one integer flag; isDrawIn is true only when it equals exactly 1, so 0 or any other value
 * reads false.
 */
package cn.lanlelin.posy.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class DrawVoucherModel extends BaseModel {
    public int isWin;

    public int getIsWin() {
        return isWin;
    }

    public boolean isDrawIn() {
        return getIsWin() == 1;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }
}
