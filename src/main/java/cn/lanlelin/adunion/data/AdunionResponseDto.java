/*
 * Generic, so one envelope type serves every server reply, with T choosing the payload's type.
 */
package cn.lanlelin.adunion.data;

import java.io.Serializable;

/**
 * Envelope of the ad-union server answers: code 0 = success, msg, and the data (an AdFlowVo for
 * the flow request and for the event report, whose uuid names the loaded ad).
 */
public class AdunionResponseDto<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
}
