/*
 * Carries one leaderboard entry: an avatar address, a nickname and an integer count, which
 * TodayPosyRankAdapter shows in a row. createTestInstance builds a filled sample entry without any
 * server data.
 */
package cn.lanlelin.posy.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import cn.elrefen.taopiapp.R;

import app.lib.quick.base.env.AppEnv;

import java.util.Random;

public class LeaderBoardVo extends BaseModel {
    public String headAvatar;
    public String nickname;
    public int lightCount;

    /**
     * The nickname is the app's own name string, and the count is random from 1 to 100, since
     * nextInt(100) returns 0 to 99 and one is added; each call makes a new Random.
     */
    public static LeaderBoardVo createTestInstance() {
        LeaderBoardVo vo = new LeaderBoardVo();
        vo.setHeadAvatar("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fdepot.nipic.com%2Ffile%2F20190905%2F27914870_14565180494.jpg&refer=http%3A%2F%2Fdepot.nipic.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1611234317&t=0b427a7427a264c142355696acc7590f");
        vo.setNickname(AppEnv.getString(R.string.app_name));
        vo.setLightCount(1 + new Random().nextInt(100));
        return vo;
    }

    public String getHeadAvatar() {
        return headAvatar;
    }

    public int getLightCount() {
        return lightCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public void setLightCount(int lightCount) {
        this.lightCount = lightCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
