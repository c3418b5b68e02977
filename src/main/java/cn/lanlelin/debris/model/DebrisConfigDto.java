/*
 * Holds the debris configuration fields with plain getters and setters, plus two derived checks on
 * the draw count and the video counts.
 */
package cn.lanlelin.debris.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/**
 * 碎片配置
 */
public class DebrisConfigDto extends BaseModel {
    public int accountGetCount;
    public String rule;
    public int drawCount;
    public List<String> elementKes;
    public int videoCount;
    public int videoLimit;

    /**
     * True only for a positive drawCount; zero or a negative value means no draws are left.
     */
    public boolean hasLotteryDrawTimes(){
        return drawCount>0;
    }

    /**
     * True once accountGetCount reaches videoLimit: with videoLimit 3, a count of 3 or more gives
     * true and a count of 2 gives false. A videoLimit of 0 gives true for any non-negative count.
     */
    public boolean isWatchVideoLimit(){
        return videoLimit<=accountGetCount;
    }

    public int getAccountGetCount() {
        return accountGetCount;
    }

    public void setAccountGetCount(int accountGetCount) {
        this.accountGetCount = accountGetCount;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    public List<String> getElementKes() {
        return elementKes;
    }

    public void setElementKes(List<String> elementKes) {
        this.elementKes = elementKes;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoLimit() {
        return videoLimit;
    }

    public void setVideoLimit(int videoLimit) {
        this.videoLimit = videoLimit;
    }
}
