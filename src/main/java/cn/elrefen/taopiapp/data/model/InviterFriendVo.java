/*
 * One invited friend: avatar, nickname, reward amount as BigDecimal and invite date as text, with
 * plain getters and setters, plus a factory for sample data.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.math.BigDecimal;
import java.util.UUID;

public class InviterFriendVo extends BaseModel {
    /**
     * 头像
     */
    public String invitedHeadAvatar;
    /**
     * 昵称
     */
    public String invitedNickname;
    /**
     * 奖励
     */
    public BigDecimal amount;
    /**
     * 邀请日期
     */
    public String inviteTime;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public String getInvitedHeadAvatar() {
        return invitedHeadAvatar;
    }

    public String getInvitedNickname() {
        return invitedNickname;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setInvitedHeadAvatar(String invitedHeadAvatar) {
        this.invitedHeadAvatar = invitedHeadAvatar;
    }

    public void setInvitedNickname(String invitedNickname) {
        this.invitedNickname = invitedNickname;
    }

    /**
     * Builds a sample with a fixed avatar and a fixed date string and a random nickname; amount is
     * not set and stays null.
     */
    public static InviterFriendVo createTestInstance() {
        // for test code

        InviterFriendVo vo = new InviterFriendVo();
        vo.invitedHeadAvatar = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=36979338,493040458&fm=15&gp=0.jpg";
        // A random UUID with its hyphens removed gives a 32-character hex nickname, so each sample
        // differs.
        vo.invitedNickname = UUID.randomUUID().toString().replace("-", "");
        vo.inviteTime = "2020-12-22";

        return vo;
    }
}
