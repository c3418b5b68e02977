/*
 * Stand-in for the Pangle SDK (穿山甲, com.bytedance.sdk.openadsdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown code id fails with 40006).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFinished(long totalBytes, String fileName, String appName);
    void onInstalled(String fileName, String appName);
}
