/*
 * Completion flag; hasComplete is true only for 1, so 0 or any other value counts as not complete.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ReportRes extends BaseModel {
    /**
     * 1完成，0未完成
     */
    public int isComplete;

    public int getIsComplete() {
        return isComplete;
    }

    public boolean hasComplete() {
        return isComplete == 1;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }
}
