/*
 * Invite-friend settings with an activation counter. needReport tells whether more activations are
 * still wanted, and doWatchVideoAdReport counts one more activation and caps the count at the
 * target.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class InviteFriendSettingVo extends BaseModel {
    public int reward;
    public String rule;
    public String shareUrl;
    public String shareImg;
    public int isNeedActivation;
    public int activationConditionCount; // 激活会员人数，isNeedActivation==1生效
    public int activatedCount;

    public int getActivatedCount() {
        return activatedCount;
    }

    public int getActivationConditionCount() {
        return activationConditionCount;
    }

    public int getIsNeedActivation() {
        return isNeedActivation;
    }

    public int getReward() {
        return reward;
    }

    public String getRule() {
        return rule;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setActivatedCount(int activatedCount) {
        this.activatedCount = activatedCount;
    }

    public void setIsNeedActivation(int isNeedActivation) {
        this.isNeedActivation = isNeedActivation;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setActivationConditionCount(int activationConditionCount) {
        this.activationConditionCount = activationConditionCount;
    }

    /**
     * True only when isNeedActivation is 1 and the count is below the target; e.g. flag 1 with 2
     * of 3 done gives true, and flag 1 with 3 of 3 gives false.
     */
    public boolean needReport() {
        return isNeedActivation == 1 && getActivatedCount() < getActivationConditionCount();
    }

    /**
     * Increments even when isNeedActivation is not 1; once the count reaches the target it is set
     * to exactly the target, e.g. target 3 with 5 done becomes 6 and then 3.
     */
    public void doWatchVideoAdReport() {
        int count = ++activatedCount;

        if (count >= getActivationConditionCount()) {
            reportComplete();
        }
    }

    /**
     * Setting the count equal to the target makes needReport return false from then on.
     */
    public void reportComplete() {
        setActivatedCount(getActivationConditionCount());
    }
}
