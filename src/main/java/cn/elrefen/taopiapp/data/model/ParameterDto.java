/*
 * Request body wrapper: data holds the parameter object and pageQueryReq the paging block. The
 * static helpers build instances and serialize them or bare maps to JSON strings through
 * GsonUtils.
 */
package cn.elrefen.taopiapp.data.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;

import java.util.Map;

public class ParameterDto extends BaseModel {
    /**
     * data : {"key":"RMB","language":"cn"}
     * pageQueryReq : {"page":1,"pageSize":10}
     */

    public Object data;
    public PageBean pageQueryReq;

    public ParameterDto() {
    }

    public ParameterDto(ParamDataDto paramDataDto) {
        this.data = paramDataDto;
    }

    public ParameterDto(PageBean pageQueryReq) {
        this.pageQueryReq = pageQueryReq;
    }

    public ParameterDto(ParamDataDto paramDataDto, PageBean pageQueryReq) {
        this.data = paramDataDto;
        this.pageQueryReq = pageQueryReq;
    }

    /**
     * Serializes a ParamDataDto on its own, without the data and pageQueryReq wrapper.
     */
    public static String getDataString(ParamDataDto dto) {
        return GsonUtils.toJson(dto, ParamDataDto.class);
    }

    public static String getMapString(Map map) {
        return GsonUtils.toJson(map, Map.class);
    }

    /**
     * e.g. getPageParam(2) sets page 2 and pageSize 10 and leaves data null.
     */
    public static String getPageParam(int page) {
        ParameterDto dto = new ParameterDto();
        PageBean bean = new PageBean();
        dto.pageQueryReq = bean;
        bean.page = page;
        bean.pageSize = 10;
        return getParamString(dto);
    }

    public static ParameterDto getParamDto() {
        return new ParameterDto();
    }


    /**
     * Returns the literal "{}" without serializing anything.
     */
    public static String getParamEmptyString() {
        return "{}";
    }

    public static String getParamString() {
        return GsonUtils.toJson(getParamDto(), ParameterDto.class);
    }

    public static String getParamString(ParameterDto parameterDto) {
        return GsonUtils.toJson(parameterDto, ParameterDto.class);
    }

    /**
     * Falls back to "{}" when serialization throws or yields an empty string, so the result is
     * never null or empty.
     */
    @NonNull
    @Override
    public String toString() {
        String str = "{}";
        try {
            str = GsonUtils.toJson(this, ParameterDto.class);
            str = TextUtils.isEmpty(str) ? "{}" : str;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
