/*
 * Holds one user's state in a card-collecting activity as public fields with accessors, together
 * with the nested activity configuration (ActivityInfoVo) and a list of fragment counts
 * (DebridDetailVo). Most values are int codes, and the predicate methods turn them into booleans.
 * The predicates compare status with the STATUS_ constants and count the isFirst and isWindow
 * flags as true only when they equal 1. isLimitMinigTimes combines the user's mining count with
 * the limit held in the nested configuration. Only the setters change state, and no value is
 * validated or converted when it is stored.
 */
package cn.lanlelin.collect.cards.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class ParticipationActivityInfoVo extends BaseModel {

    /**
     * 0 means not yet joined (see hasJoined), and 1 to 4 match the STATUS_ constants near the end
     * of the class. Any other value makes every status predicate except hasJoined return false.
     */
    public int status;
    /**
     * An integer expiry value kept apart from the String endTime; nothing in this class converts
     * between the two or checks them against each other.
     */
    public int expireTime;
    /**
     * The isFirst flags are ints, and their boolean accessors treat only 1 as true, so 0, 2 or -1
     * all read as false.
     */
    public int isFirstSign;
    public int isFirstShare;
    public int isFirstVideo;
    public int signTaskRewardStatus;
    public int shareTaskRewardStatus;
    public int videoTaskRewardStatus;
    /**
     * Compared against ActivityInfoVo.miningLimitNum in isLimitMinigTimes.
     */
    public int hasMiningTimes;
    public int hasShareNum;
    public int hasChargeNum;
    public int hasShareUserNum;
    public int hasViewVideoNum;
    /**
     * needShowDialog is true only when this equals 1.
     */
    public int isWindow;
    public int shareUserStatus;
    public String debrisJoinId;
    public String debrisCollectionId;
    public int closeStatus;
    /**
     * Reached through getActivityInfoVo and setActivityInfoVo even though the field name differs.
     * It is null until set, and isLimitMinigTimes dereferences it.
     */
    public ActivityInfoVo activityConfigInfoVo;
    public String endTime;

    public int universalCardExchangeStatus;
    //兑换倍率
    public String universalCardRate;

    /**
     * The getter returns this same list reference, so changes made through it change this object's
     * list; it is null until set.
     */
    public List<DebridDetailVo> debrisDetailVoList;

    //是否已参与活动
    public boolean hasJoined() {
        // Any non-zero status counts as joined, including values outside the STATUS_ constants
        // such as 5 or -1.
        return getStatus() != 0;
    }

    //当前正在合成
    public boolean isCollecting() {
        return getStatus() == STATUS_COLLECTING;
    }

    //合成成功
    public boolean isSuccess() {
        return getStatus() == STATUS_SUCCESS;
    }

    public boolean isFailed() {
        return getStatus() == STATUS_FAILED;
    }

    //需要提交数据
    public boolean needSubmitData() {
        return getStatus() == STATUS_UN_SUNMMIT_DATA;
    }

    //是否显示弹窗
    public boolean needShowDialog() {
        return getIsWindow() == 1;
    }

    //挖矿次数是否已达上限，上限小于1时不限制
    public boolean isLimitMinigTimes() {
        // The configuration is used without a null check, so setActivityInfoVo (or the field) must
        // be filled before this is called.
        int miningLimitNum = getActivityInfoVo().getMiningLimitNum();
        if (miningLimitNum < 1) {
            return false;
        }
        // Example: a limit of 5 with 4 mining times gives false, and 5 or more gives true; a limit
        // of 0 or -1 returned false above whatever the count.
        return getHasMiningTimes() >= miningLimitNum;
    }

    public boolean isUniversalCardLimit() {
        return universalCardLimit;
    }

    public void setUniversalCardLimit(boolean universalCardLimit) {
        this.universalCardLimit = universalCardLimit;
    }

    /**
     * Stored, not derived: nothing here computes it from universalCardExchangeStatus or the
     * counters, so it stays false until setUniversalCardLimit is called.
     */
    public boolean universalCardLimit;

    public boolean isFirstSign() {
        return isFirstSign == 1;
    }

    public int getIsFirstSign() {
        return isFirstSign;
    }

    public void setIsFirstSign(int isFirstSign) {
        this.isFirstSign = isFirstSign;
    }

    public boolean isFirstShare() {
        return isFirstShare == 1;
    }

    public int getIsFirstShare() {
        return isFirstShare;
    }

    public void setIsFirstShare(int isFirstShare) {
        this.isFirstShare = isFirstShare;
    }

    public boolean isFirstVideo() {
        return isFirstVideo == 1;
    }

    public int getIsFirstVideo() {
        return isFirstVideo;
    }

    public void setIsFirstVideo(int isFirstVideo) {
        this.isFirstVideo = isFirstVideo;
    }

    public int getSignTaskRewardStatus() {
        return signTaskRewardStatus;
    }

    public void setSignTaskRewardStatus(int signTaskRewardStatus) {
        this.signTaskRewardStatus = signTaskRewardStatus;
    }

    public int getShareTaskRewardStatus() {
        return shareTaskRewardStatus;
    }

    public void setShareTaskRewardStatus(int shareTaskRewardStatus) {
        this.shareTaskRewardStatus = shareTaskRewardStatus;
    }

    /**
     * Backs onto the videoTaskRewardStatus field; the field name, not the accessor name, is the
     * one to search for when tracing it.
     */
    public int getVedioTaskRewardStatus() {
        return videoTaskRewardStatus;
    }

    public void setVedioTaskRewardStatus(int videoTaskRewardStatus) {
        this.videoTaskRewardStatus = videoTaskRewardStatus;
    }

    public int getHasMiningTimes() {
        return hasMiningTimes;
    }

    public void setHasMiningTimes(int hasMiningTimes) {
        this.hasMiningTimes = hasMiningTimes;
    }

    public int getHasShareNum() {
        return hasShareNum;
    }

    public void setHasShareNum(int hasShareNum) {
        this.hasShareNum = hasShareNum;
    }

    public int getHasChargeNum() {
        return hasChargeNum;
    }

    public void setHasChargeNum(int hasChargeNum) {
        this.hasChargeNum = hasChargeNum;
    }

    public int getHasShareUserNum() {
        return hasShareUserNum;
    }

    public void setHasShareUserNum(int hasShareUserNum) {
        this.hasShareUserNum = hasShareUserNum;
    }

    public int getHasViewVedioNum() {
        return hasViewVideoNum;
    }

    public void setHasViewVedioNum(int hasViewVideoNum) {
        this.hasViewVideoNum = hasViewVideoNum;
    }

    public int getIsWindow() {
        return isWindow;
    }

    public void setIsWindow(int isWindow) {
        this.isWindow = isWindow;
    }

    public int getShareUserStatus() {
        return shareUserStatus;
    }

    public void setShareUserStatus(int shareUserStatus) {
        this.shareUserStatus = shareUserStatus;
    }

    /**
     * Reads and writes debrisJoinId; the collection-id pair below works the same way on
     * debrisCollectionId.
     */
    public String getDebriJoinId() {
        return debrisJoinId;
    }

    public void setDebriJoinId(String debrisJoinId) {
        this.debrisJoinId = debrisJoinId;
    }

    public String getDebriCollectionId() {
        return debrisCollectionId;
    }

    public void setDebriCollectionId(String debrisCollectionId) {
        this.debrisCollectionId = debrisCollectionId;
    }

    public int getCloseStatus() {
        return closeStatus;
    }

    public void setCloseStatus(int closeStatus) {
        this.closeStatus = closeStatus;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(int exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public int getUniversalCardExchangeStatus() {
        return universalCardExchangeStatus;
    }

    public void setUniversalCardExchangeStatus(int universalCardExchangeStatus) {
        this.universalCardExchangeStatus = universalCardExchangeStatus;
    }

    public String getUniversalCardRate() {
        return universalCardRate;
    }

    public void setUniversalCardRate(String universalCardRate) {
        this.universalCardRate = universalCardRate;
    }

    /**
     * An ordinary instance field despite sitting among the accessors, and separate from
     * universalCardExchangeStatus.
     */
    public int exchangeStatus;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public ActivityInfoVo getActivityInfoVo() {
        return activityConfigInfoVo;
    }

    public void setActivityInfoVo(ActivityInfoVo activityConfigInfoVo) {
        this.activityConfigInfoVo = activityConfigInfoVo;
    }

    public List<DebridDetailVo> getDebridDetailVoList() {
        return debrisDetailVoList;
    }

    public void setDebridDetailVoList(List<DebridDetailVo> debrisDetailVoList) {
        this.debrisDetailVoList = debrisDetailVoList;
    }

    //status 取值
    public static final int STATUS_COLLECTING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_UN_SUNMMIT_DATA = 4;

    /**
     * Activity configuration nested in the participation object, holding display strings, image
     * URLs, task rewards, counts and the mining limit. In this class only miningLimitNum is read
     * by the outer object.
     */
    public static class ActivityInfoVo extends BaseModel {

        //卡集组数量
        public int cardGroupNum;
        //分享任务数量
        public int shareNum;

        public String color;
        public String title;
        public String headImgUrl;
        public String smallImgUrl;
        public int invitationNum;
        public int signReward;
        public int shareTaskReward;
        public int videoTaskReward;

        //通用卡集需要的视频数量
        public int universalCardVedioNum;

        public int videoNum;

        public String shareImgUrl;

        public int activityDuration;

        /**
         * A value below 1 means isLimitMinigTimes never reports the limit as reached.
         */
        public int miningLimitNum;

        public int getActivityDuration() {
            return activityDuration;
        }

        public void setActivityDuration(int activityDuration) {
            this.activityDuration = activityDuration;
        }

        public int getCardGroupNum() {
            return cardGroupNum;
        }

        public void setCardGroupNum(int cardGroupNum) {
            this.cardGroupNum = cardGroupNum;
        }

        public int getUniversalCardVedioNum() {
            return universalCardVedioNum;
        }

        public void setUniversalCardVedioNum(int universalCardVedioNum) {
            this.universalCardVedioNum = universalCardVedioNum;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }


        public int getVedioNum() {
            return videoNum;
        }

        public void setVedioNum(int videoNum) {
            this.videoNum = videoNum;
        }


        public int getMiningLimitNum() {
            return miningLimitNum;
        }

        public void setMiningLimitNum(int miningLimitNum) {
            this.miningLimitNum = miningLimitNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getSmallImgUrl() {
            return smallImgUrl;
        }

        public void setSmallImgUrl(String smallImgUrl) {
            this.smallImgUrl = smallImgUrl;
        }

        public int getInvitationNum() {
            return invitationNum;
        }

        public void setInvitationNum(int invitationNum) {
            this.invitationNum = invitationNum;
        }

        public int getSignReward() {
            return signReward;
        }

        public void setSignReward(int signReward) {
            this.signReward = signReward;
        }

        public int getShareTaskReward() {
            return shareTaskReward;
        }

        public void setShareTaskReward(int shareTaskReward) {
            this.shareTaskReward = shareTaskReward;
        }

        public int getVedioTaskReward() {
            return videoTaskReward;
        }

        public void setVedioTaskReward(int videoTaskReward) {
            this.videoTaskReward = videoTaskReward;
        }
    }


    //碎片信息 num:碎片数量 rewardId碎片ID
    public static class DebridDetailVo extends BaseModel {
        public int num;
        public int rewardId;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getRewardId() {
            return rewardId;
        }

        public void setRewardId(int rewardId) {
            this.rewardId = rewardId;
        }

        /**
         * Only rewardId values 1 through 9 inclusive qualify, so 0, 10 and negatives return false.
         */
        public boolean isNormalDebris() {
            return (rewardId >= 1 && rewardId <= 9);
        }

    }


}
