/*
 * Page of invited friends with totals; both counts are kept as Strings, so callers must parse them
 * before doing any arithmetic. The getters and setters read and write the public fields directly.
 */
package cn.elrefen.taopiapp.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class InviterFriendListVo extends BaseModel {
    /**
     * 邀请好友列表
     */
    public List<InviterFriendVo> inviterFriendVos;
    /**
     * 邀请总数
     */
    public String inviterFriendCount;
    /**
     * 邀请激活好友总数
     */
    public String activeFriendCount;



    public String getActiveFriendCount() {
        return activeFriendCount;
    }

    public String getInviterFriendCount() {
        return inviterFriendCount;
    }

    /**
     * Returns the list as held, which is null if it was never set.
     */
    public List<InviterFriendVo> getInviterFriendVos() {
        return inviterFriendVos;
    }

    public void setActiveFriendCount(String activeFriendCount) {
        this.activeFriendCount = activeFriendCount;
    }

    public void setInviterFriendCount(String inviterFriendCount) {
        this.inviterFriendCount = inviterFriendCount;
    }

    public void setInviterFriendVos(List<InviterFriendVo> inviterFriendVos) {
        this.inviterFriendVos = inviterFriendVos;
    }
}
