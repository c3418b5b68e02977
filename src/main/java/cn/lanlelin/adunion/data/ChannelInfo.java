/*
 * Plain serializable pair of the channel's code and name, with no logic.
 */
package cn.lanlelin.adunion.data;

import java.io.Serializable;

/**
 * The app channel the ad settings belong to (AdSdkManager.channelInfo).
 */
public class ChannelInfo implements Serializable {
    public String channelCode;
    public String channelName;
}
