/*
 * Holds a voucher count and a maximum, with hasDrawChance comparing the two.
 */
package cn.lanlelin.posy.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class DrawVoucherInfoModel extends BaseModel {
    public int drawVoucherNum;
    public int drawVoucherMaxLimitNum;

    public int getDrawVoucherMaxLimitNum() {
        return drawVoucherMaxLimitNum;
    }

    public int getDrawVoucherNum() {
        return drawVoucherNum;
    }

    /**
     * True only while the count is strictly below the maximum: 2 of 3 gives true, while 3 of 3 or
     * 4 of 3 gives false.
     */
    public boolean hasDrawChance() {
        return getDrawVoucherNum() < getDrawVoucherMaxLimitNum();
    }

    public void setDrawVoucherMaxLimitNum(int drawVoucherMaxLimitNum) {
        this.drawVoucherMaxLimitNum = drawVoucherMaxLimitNum;
    }

    public void setDrawVoucherNum(int drawVoucherNum) {
        this.drawVoucherNum = drawVoucherNum;
    }
}
