/*
 * Holds a user's account state: identity and login fields, ticket and activity tallies, three
 * colour-split fragment counts and several int flags. Helper methods turn those flags into
 * booleans by testing for one exact value. That value is 1 for register, phone, WeChat and one-key
 * light-up, and 0 for the guide, so any other value reads as the opposite.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class UserDto extends BaseModel {

    public String accessChannelCode;
    public String accountCode;
    public String accountId;
    /**
     * activityNum and ticketNum are long, while the fragment counts below are int.
     */
    public long activityNum;




    /**
     * Three fragment tallies are kept separately per colour, each with its own getter and setter.
     */
    public int availableGreenPosyFragmentsCount;
    public int availableBluePosyFragmentsCount;
    public int availableRedPosyFragmentsCount;


    public String exclusiveInviteCode;
    public String headAvatar;
    public String inviterAccountId;


    /**
     * These flags are ints, read as booleans only through the helpers below, which treat exactly 1
     * as true. A field that was never set stays 0 and reads as false.
     */
    public int isBindingTelephone;
    public int isBindingWechatAccount;
    public int isRegister;

    public String nickname;
    public String registerTime;
    public long ticketNum;
    public String token;


    public String telephone;


    public String getAccessChannelCode() {
        return accessChannelCode;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getActivityNum() {
        return activityNum;
    }

    public int getAvailableBluePosyFragmentsCount() {
        return availableBluePosyFragmentsCount;
    }

    public int getAvailableGreenPosyFragmentsCount() {
        return availableGreenPosyFragmentsCount;
    }

    public int getAvailableRedPosyFragmentsCount() {
        return availableRedPosyFragmentsCount;
    }

    public String getExclusiveInviteCode() {
        return exclusiveInviteCode;
    }

    public String getHeadAvatar() {
        return headAvatar;
    }

    public String getInviterAccountId() {
        return inviterAccountId;
    }

    public int getIsBindingTelephone() {
        return isBindingTelephone;
    }

    public int getIsBindingWechatAccount() {
        return isBindingWechatAccount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public long getTicketNum() {
        return ticketNum;
    }

    public String getToken() {
        return token;
    }

    public void setAccessChannelCode(String accessChannelCode) {
        this.accessChannelCode = accessChannelCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActivityNum(long activityNum) {
        this.activityNum = activityNum;
    }

    public void setAvailableBluePosyFragmentsCount(int availableBluePosyFragmentsCount) {
        this.availableBluePosyFragmentsCount = availableBluePosyFragmentsCount;
    }

    public void setAvailableGreenPosyFragmentsCount(int availableGreenPosyFragmentsCount) {
        this.availableGreenPosyFragmentsCount = availableGreenPosyFragmentsCount;
    }

    public void setAvailableRedPosyFragmentsCount(int availableRedPosyFragmentsCount) {
        this.availableRedPosyFragmentsCount = availableRedPosyFragmentsCount;
    }

    public void setExclusiveInviteCode(String exclusiveInviteCode) {
        this.exclusiveInviteCode = exclusiveInviteCode;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public void setInviterAccountId(String inviterAccountId) {
        this.inviterAccountId = inviterAccountId;
    }

    public void setIsBindingTelephone(int isBindingTelephone) {
        this.isBindingTelephone = isBindingTelephone;
    }

    public void setIsBindingWechatAccount(int isBindingWechatAccount) {
        this.isBindingWechatAccount = isBindingWechatAccount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setTicketNum(long ticketNum) {
        this.ticketNum = ticketNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * True only for the value 1. A value of 0, a field that was never set, or any other number
     * such as 2 all return false.
     */
    public boolean canLightUpOneKey() {
        return getIsOneKeyLightUpOK() == 1;
    }

    public int getIsOneKeyLightUpOK() {
        return isOneKeyLightUpOK;
    }

    /**
     * Declared among the methods rather than with the other fields, but still public and read
     * directly by the getter above.
     */
    public int isOneKeyLightUpOK;

    public void setIsOneKeyLightUpOK(int isOneKeyLightUpOK) {
        this.isOneKeyLightUpOK = isOneKeyLightUpOK;
    }

    /**
     * Boolean view of the int that getIsRegister returns; true only when it equals 1.
     */
    public boolean isRegister() {
        return getIsRegister() == 1;
    }

    /**
     * Inverted test: the guide shows only while isPassGuide is 0, which is also its value when
     * never set. Any nonzero value hides it.
     */
    public boolean showRookieGuide() {
        return getIsPassGuide() == 0;
    }

    public int getIsPassGuide() {
        return isPassGuide;
    }

    public void setIsPassGuide(int isPassGuide) {
        this.isPassGuide = isPassGuide;
    }

    /**
     * Like isOneKeyLightUpOK, these fields sit among the methods; oauthId has plain accessors and
     * no helper.
     */
    public int isPassGuide;
    public String oauthId;

    public String getOauthId() {
        return oauthId;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public int getIsRegister() {


        return isRegister;

    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * 是否已经绑定手机号
     */
    public boolean hasBindPhone() {
        return isBindingTelephone == 1;
    }

    /**
     * Same exact-1 rule as hasBindPhone, applied to the WeChat flag.
     */
    public boolean hasBindWeChat() {
        return isBindingWechatAccount == 1;
    }
}
