/*
 * Holds one task row and derives its display state from raw integer codes: complateStatus decides
 * complete or failed, isReceiveReward decides whether the reward was taken, and keyId marks the
 * watch-video task and the tasks that stay openable after completion. TaskView reads these
 * predicates to choose between doing a task and claiming its reward, and getTaskName builds the
 * list label from the title and the progress counters.
 */
package cn.lanlelin.task.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class TaskListVo extends BaseModel {
    public int id;
    /*完成任务个数*/
    public int complateNum;

    public int dailyType;
    /*0是未完成，1是已完成，2是失败*/

    public int complateStatus;
    /*是否已领取奖励,0未领取，1已领取*/

    public int isReceiveReward;
    public String keyId;
    /*限制任务数*/
    public int limitNum;
    /*多个奖励内容*/
    public List<PrizeInfoVo> prizeInfoVos;
    public String rewardDesc;
    public int sort;
    public String taskDesc;
    public String taskImage;
    public String taskRemark;
    public String taskTitle;
    /*完成任务id 不为空且没领取才显示去领取*/
    public Integer taskCompleteId;

    /**
     * Compares with the literal first, so a null keyId yields false instead of throwing.
     */
    public boolean isWatchVideoTask() {
        return "watch_tv".equals(getKeyId());
    }

    /**
     * Ordinary tasks are claimable only when complateStatus is 1 and isReceiveReward is not 1; a
     * failed task (status 2) is never claimable.
     */
    public boolean canReceiveTaskReward() {
        return isTaskComplete() && !hasReceiveReward();
    }

    /**
     * The watch-video task ignores complateStatus: a non-null taskCompleteId with an unclaimed
     * reward is enough, e.g. taskCompleteId 17 and isReceiveReward 0 gives true.
     */
    public boolean canReceiveWatchVideoReward() {
        return getTaskCompleteId() != null && !hasReceiveReward();
    }

    public int getComplateNum() {
        return complateNum;
    }

    public int getComplateStatus() {
        return complateStatus;
    }

    public int getDailyType() {
        return dailyType;
    }

    public int getId() {
        return id;
    }

    public int getIsReceiveReward() {
        return isReceiveReward;
    }

    public String getKeyId() {
        return keyId;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public List<PrizeInfoVo> getPrizeInfoVos() {
        return prizeInfoVos;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public int getSort() {
        return sort;
    }

    public Integer getTaskCompleteId() {
        return taskCompleteId;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskImage() {
        return taskImage;
    }

    /**
     * Progress is appended only for multi-count tasks: title "Share", limitNum 3, complateNum 1
     * gives "Share (1/3)", while limitNum 0 or 1 gives just the title; a null title is appended as
     * the text "null".
     */
    public String getTaskName() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTaskTitle());
        if (limitNum > 1) {
            builder.append(" (").append(complateNum).append("/").append(limitNum).append(")");
        }
        return builder.toString();
    }

    public String getTaskRemark() {
        return taskRemark;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    /**
     * Any value other than 1, including unexpected codes, counts as not yet received.
     */
    public boolean hasReceiveReward() {
        return isReceiveReward == 1;
    }

    /**
     * Status codes other than 1 and 2 are treated as neither complete nor failed.
     */
    public boolean isTaskComplete() {
        return complateStatus == 1;
    }

    public boolean isTaskFailed() {
        return complateStatus == 2;
    }

    public void setComplateNum(int complateNum) {
        this.complateNum = complateNum;
    }

    public void setComplateStatus(int complateStatus) {
        this.complateStatus = complateStatus;
    }

    public void setDailyType(int dailyType) {
        this.dailyType = dailyType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReceiveReward(int isReceiveReward) {
        this.isReceiveReward = isReceiveReward;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setPrizeInfoVos(List<PrizeInfoVo> prizeInfoVos) {
        this.prizeInfoVos = prizeInfoVos;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTaskCompleteId(Integer taskCompleteId) {
        this.taskCompleteId = taskCompleteId;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setTaskImage(String taskImage) {
        this.taskImage = taskImage;
    }

    public void setTaskRemark(String taskRemark) {
        this.taskRemark = taskRemark;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    /**
     * Lists the keys whose tasks still go to onDoTask in TaskView after completion; a null keyId
     * matches none of them.
     */
    public boolean canProcessEvenTaskComplete() {
        return "join_collect_cards".equals(getKeyId()) ||
                "join_big_turn".equals(getKeyId()) ||
                "light_one_ming_wen".equals(getKeyId());
    }
}
