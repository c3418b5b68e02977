/*
 * Mutable result holder that request code fills through setters and callbacks read through
 * getters. Only the two error fields can be read back. resultJson and resultData have no getters.
 */
package cn.lanlelin.quicklibrary.custom.http;

/**
 * Outcome of one request: the error code and text handed to onErrorResponse, plus the raw JSON
 * (resultJson) and the JSON the data was parsed from (resultData).
 */
public class ResponseBean {
    private int errorCode;
    private String errorDesc;
    private String resultJson;
    private String resultData;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        // Includes resultJson but not resultData, so logging this prints the whole raw response
        // text.
        return "ResponseBean{errorCode=" + errorCode + ", errorDesc=" + errorDesc + ", resultJson=" + resultJson + "}";
    }
}
