package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ProbabilityPrizeInfo extends BaseModel {
    /**
     * 转盘项信息id
     */
    public int id;
    /**
     * "rewardType": "红包礼包",  红包礼包、绿包礼包、蓝包礼包/抽奖次数/活动号/未中奖/
     * "num": 福米数量
     * "status": 1 转盘项状态 1:正常， 0:禁用
     */
    /**
     * 奖励类型
     * lottetyNum-抽奖次数
     * activity-活动号
     * none-未中奖
     * red-红包礼包
     * green-绿包礼包
     * blue-蓝包礼包
     */
    public String rewardType;
    /**
     * 对应的奖励数量
     */
    public int num;
    public String imgUrl;
    public int status;
    /**
     * 图标名字
     */
    public String elementsName;

    /**
     * The constant sits on the left of equals, so a null rewardType makes every check here false
     * instead of throwing.
     */
    public boolean isActivityNumberReward() {
        return "activity".equals(rewardType);
    }

    public boolean isNoReward() {
        // 未中奖
        return "none".equals(rewardType);
    }

    /**
     * This must match the string lottetyNum exactly as spelled.
     */
    public boolean isTimesReward() {
        // 抽奖次数
        return "lottetyNum".equals(rewardType);
    }

    /**
     * True for any of the three package colours; a null or unknown type returns false.
     */
    public boolean isPosyReward() {
        // 福米
        return
                "red".equals(rewardType)
                        || "green".equals(rewardType)
                        || "blue".equals(rewardType)
                ;
    }
}
