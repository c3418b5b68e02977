/*
 * Turntable settings, the account's draw counts and its cells, with two derived checks on those
 * counts.
 */
package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class TurntableConfigInfoDto extends BaseModel {
    /**
     * 转盘规则说明
     */
    public String rule;
    /**
     * 账号限制提示消息
     */
    public String tipMsg;
    /**
     * 抽奖限制次数
     */
    public int drawLimitNum;
    /**
     * 账号已经抽奖次数
     */
    public int accountHasDrawNum;
    /**
     * 账号剩余抽奖次数
     */
    public int accountRemainDrawNum;
    /**
     * 转盘格子信息
     */
    public List<TurntableLatticeInfoDto> latticeInfoDtos;

    /**
     * @return false-还能抽奖  true-次数已用完
     */
    public boolean isLimited() {
        // Compares remaining plus used draws with the limit, e.g. limit 5, used 3 and remaining 2
        // give 5 >= 5, so true.
        return (accountRemainDrawNum + accountHasDrawNum) >= drawLimitNum;
    }

    /**
     * Uses only the limit and the used count, clamped at 0: limit 5 with 7 used gives -2, returned
     * as 0.
     */
    public int getLeftTimes() {
        int count = drawLimitNum - accountHasDrawNum;
        return count < 0 ? 0 : count;
    }
}
