/*
 * Models one ad response item and turns its JSON into nested objects: AdItem.fromJson reads
 * top-level keys and hands admnative to NativeAdInfo.fromJson, which builds each assets entry
 * through NativeAsset.fromJson and the click link through AdLink.fromJson. Assets reuse ImageInfo
 * for images, and AdLink hands download-stage trackers to InstallTrackers. Every parser returns
 * null for null input or on an exception, and it reads through org.json opt getters, so a missing
 * key becomes an empty string, zero or the stated fallback instead of an error. A tracker list
 * stays null when its key is absent and becomes an empty list when the array is present but empty.
 */
package com.pelridex.sdk.ad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条广告数据
 */

public final class AdItem implements Serializable {
    /**
     * Filled from the jump_protocol array in the order given; null when that key is absent.
     */
    public List<String> jumpProtocol;
    public int action;
    public String uuid;
    /**
     * fromJson leaves count, pageIndex and placeholderText at their defaults; they are not read
     * from the JSON.
     */
    public int count;
    public int pageIndex;
    public String creativeId;
    public String impressionId;
    /**
     * Taken from the caller's argument to fromJson, not from the JSON.
     */
    public String requestId;
    public String extraInfo;
    /**
     * Falls back to an empty string when ad_system is missing; extraInfo uses the same fallback.
     */
    public String adSystem;
    public String placeholderText;

    public NativeAdInfo nativeAd;


    /**
     * 一个广告
     */
    public static final class NativeAdInfo implements Serializable {
        public String adId;
        /**
         * Keeps the order of the JSON assets array; an element that is not a JSON object becomes a
         * null entry, so indexes still match the array.
         */
        public List<NativeAsset> assets;
        public AdLink link;
        /**
         * Read from the imptrackers key; null when that key is missing.
         */
        public List<String> impTrackers;

        public static NativeAdInfo fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            NativeAdInfo ad = new NativeAdInfo();
            try {
                JSONArray assetArray = json.optJSONArray("assets");

                if (assetArray != null) {
                    List<AdItem.NativeAsset> assetList = new ArrayList<>();
                    for (int index = 0; index < assetArray.length(); index++) {
                        JSONObject object = assetArray.optJSONObject(index);
                        AdItem.NativeAsset asset = AdItem.NativeAsset.fromJson(object);
                        assetList.add(asset);
                    }
                    ad.assets = assetList;
                }
                // A missing or non-object link key gives a null link, because AdLink.fromJson
                // returns null for null input.
                ad.link = AdItem.AdLink.fromJson(json.optJSONObject("link"));
                ad.adId = json.optString("ad_id");
                JSONArray arrayTrackers = json.optJSONArray("imptrackers");
                if (arrayTrackers != null) {
                    List<String> tracks = new ArrayList<>();
                    for (int i = 0; i < arrayTrackers.length(); i++) {
                        tracks.add(arrayTrackers.optString(i));
                    }
                    ad.impTrackers = tracks;
                }
                return ad;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when parsing threw; any partly filled object is discarded.
            return null;
        }
    }

    /*
   图片数据
    */
    public static final class ImageInfo implements Serializable {
        public String url;
        public int height;
        public int width;

        public static ImageInfo fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            ImageInfo info = new ImageInfo();
            try {
                info.url = json.optString("url");
                // Height comes from key h and width from key w; each is 0 when missing or not
                // numeric.
                info.height = json.optInt("h");
                info.width = json.optInt("w");
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*
    广告物料
     */
    public static final class NativeAsset implements Serializable {
        /**
         * The four image slots map to the keys img, img2, img3 and img4; each is null when its key
         * is absent.
         */
        public ImageInfo imageOne;
        public ImageInfo imageTwo;
        public ImageInfo imageThree;
        public ImageInfo imageFour;
        public AdLink link;
        public int id;
        /**
         * expStart and expTimeout are read from exp_st and exp_timeout, both 0 when missing.
         */
        public long expStart;
        public long expTimeout;
        public int required;
        public double star;
        public int commentNum;
        public double duration;
        public double timeout;
        public int picLocationOption;
        public String creativeType;
        public String title;
        public String logoUrl;
        public String videoUrl;
        public String coverUrl;
        public String data;

        public String wechat;

        public String jumpPackage;
        public String jumpTitle;
        public String jumpDeeplink;
        public String ctaText; //按钮文字
        public int playableLoadingStyle;//默认0
        public String playableLoadingImg;
        public int rewardClosableTime;//关闭广告时间
        public String playableUrl;
        public String playableCoverUrl;


        public static NativeAsset fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            NativeAsset asset = new NativeAsset();
            try {
                asset.id = json.optInt("id");
                asset.required = json.optInt("required");
                asset.creativeType = json.optString("creative_type");
                asset.title = json.optString("title");

                // Each image key is parsed on its own, so an asset may have, for example, img and
                // img3 set while imageTwo stays null.
                asset.imageOne = AdItem.ImageInfo.fromJson(json.optJSONObject("img"));
                asset.imageTwo = AdItem.ImageInfo.fromJson(json.optJSONObject("img2"));
                asset.imageThree = AdItem.ImageInfo.fromJson(json.optJSONObject("img3"));
                asset.imageFour = AdItem.ImageInfo.fromJson(json.optJSONObject("img4"));

                asset.logoUrl = json.optString("logo_url");
                // star and duration use a fallback of 0, so a missing or non-numeric value parses
                // as 0.0.
                asset.star = json.optDouble("star", 0);
                asset.commentNum = json.optInt("comment_num");
                asset.videoUrl = json.optString("video_url");
                asset.duration = json.optDouble("duration", 0);
                asset.coverUrl = json.optString("cover_url");
                // timeout falls back to 10 rather than 0: an asset JSON without a timeout key
                // yields timeout 10.0.
                asset.timeout = json.optDouble("timeout", 10);
                asset.data = json.optString("data");
                asset.link = AdItem.AdLink.fromJson(json.optJSONObject("link"));
                asset.expStart = json.optLong("exp_st", 0);
                asset.expTimeout = json.optLong("exp_timeout", 0);
                // pic_loc_opt falls back to 2, so an asset without it gets picLocationOption 2,
                // not the usual 0.
                asset.picLocationOption = json.optInt("pic_loc_opt", 2);
                asset.wechat = json.optString("wechat");

                asset.jumpPackage = json.optString("jump_package");
                asset.jumpTitle = json.optString("jump_title");
                asset.jumpDeeplink = json.optString("jump_deeplink");
                // The JSON key for the button text is ctatext, all lower case.
                asset.ctaText = json.optString("ctatext");
                // rewardClosableTime and playableLoadingStyle both fall back to 0 when their keys
                // are missing.
                asset.rewardClosableTime = json.optInt("reward_closable_time", 0);
                asset.playableUrl = json.optString("playable_url");
                asset.playableCoverUrl = json.optString("playable_cover_url");
                asset.playableLoadingStyle = json.optInt("playable_loading_style", 0);
                asset.playableLoadingImg = json.optString("playable_loading_img");

                return asset;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


    }

    /**
     * 下载三方监测链接
     */
    public static final class InstallTrackers implements Serializable {
        /**
         * Each list maps to one key: startdownload, startinstall, finishinstall and
         * finishdownload.
         */
        public List<String> startDownloadTrackers;
        public List<String> startInstallTrackers;
        public List<String> finishInstallTrackers;
        public List<String> finishDownloadTrackers;

        public static InstallTrackers fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            InstallTrackers trackers = new InstallTrackers();
            try {
                // The four arrays are read independently, so a missing array leaves only its own
                // list null and does not affect the others.
                JSONArray startdownloadArr = json.optJSONArray("startdownload");
                if (startdownloadArr != null) {
                    List<String> list = new ArrayList<>();
                    for (int index = 0; index < startdownloadArr.length(); index++) {
                        list.add(startdownloadArr.optString(index));
                    }
                    trackers.startDownloadTrackers = list;
                }
                JSONArray startinstallArr = json.optJSONArray("startinstall");
                if (startinstallArr != null) {
                    List<String> list = new ArrayList<>();
                    for (int index = 0; index < startinstallArr.length(); index++) {
                        list.add(startinstallArr.optString(index));
                    }
                    trackers.startInstallTrackers = list;
                }
                JSONArray finishinstallArr = json.optJSONArray("finishinstall");
                if (finishinstallArr != null) {
                    List<String> list = new ArrayList<>();
                    for (int index = 0; index < finishinstallArr.length(); index++) {
                        list.add(finishinstallArr.optString(index));
                    }
                    trackers.finishInstallTrackers = list;
                }
                JSONArray finishdownloadArr = json.optJSONArray("finishdownload");
                if (finishdownloadArr != null) {
                    List<String> list = new ArrayList<>();
                    for (int index = 0; index < finishdownloadArr.length(); index++) {
                        list.add(finishdownloadArr.optString(index));
                    }
                    trackers.finishDownloadTrackers = list;
                }
                return trackers;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 广告的点击链接
     */
    public static final class AdLink implements Serializable {
        /**
         * Read from download_type and 0 when that key is missing.
         */
        public int downloadType;
        public String packageName;
        public String appName;
        public String url;
        public String deeplink;
        public List<String> clickTrackers;
        /**
         * Parsed from the downloadtrackers object, which holds four named arrays rather than being
         * an array itself.
         */
        public InstallTrackers downloadTrackers;
        public List<String> activeTrackers;
        public List<String> actionTrackers;
        //内容点击上报
        public ArrayList<String> effectiveClickTrackers;
        //落地页退出上报
        public ArrayList<String> exitDetailTrackers;
        //详情页唤起三方应用上报
        public ArrayList<String> jumpTrackers;
        //详情页唤起三方应用成功上报
        public ArrayList<String> effectiveJumpTrackers;

        //视频广告视频完播
        public ArrayList<String> finishPlayTrackers;
        //视频广告错误
        public ArrayList<String> errorTrackers;


        //三方监测 开始抽奖和结束抽奖
        public ArrayList<String> startDrawLotteryTrackers;
        public ArrayList<String> finishDrawLotteryTrackers;

        public static AdLink fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            AdLink link = new AdLink();
            try {
                link.packageName = json.optString("package_name");
                // When app_name is missing, appName takes a fixed default label instead of an
                // empty string.
                link.appName = json.optString("app_name", "应用");
                link.url = json.optString("url");
                link.deeplink = json.optString("deeplink");
                link.downloadType = json.optInt("download_type",0);
                // Each tracker array from here on follows the same pattern: elements are copied in
                // order with optString, and the field is assigned only when the array exists.
                JSONArray clicktrackersArr = json.optJSONArray("clicktrackers");
                if (clicktrackersArr != null) {
                    List<String> list = new ArrayList<>();
                    for (int index = 0; index < clicktrackersArr.length(); index++) {
                        list.add(clicktrackersArr.optString(index));
                    }
                    link.clickTrackers = list;
                }
                // A missing downloadtrackers key gives a null downloadTrackers, because
                // InstallTrackers.fromJson returns null for null input.
                link.downloadTrackers = AdItem.InstallTrackers.fromJson(json.optJSONObject("downloadtrackers"));

                JSONArray activetrackersArr = json.optJSONArray("activetrackers");
                if (activetrackersArr != null) {
                    List<String> list = new ArrayList<>();
                    for (int index = 0; index < activetrackersArr.length(); index++) {
                        list.add(activetrackersArr.optString(index));
                    }
                    link.activeTrackers = list;
                }
                JSONArray actiontrackersArr = json.optJSONArray("actiontrackers");
                if (actiontrackersArr != null) {
                    List<String> list = new ArrayList<>();
                    for (int index = 0; index < actiontrackersArr.length(); index++) {
                        list.add(actiontrackersArr.optString(index));
                    }
                    link.actionTrackers = list;
                }
                // This local reads effectiveclicktrackers, not clicktrackers, and fills
                // effectiveClickTrackers; clickTrackers was filled above.
                JSONArray clickTrackersArr = json.optJSONArray("effectiveclicktrackers");
                if (clickTrackersArr != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < clickTrackersArr.length(); index++) {
                        list.add(clickTrackersArr.optString(index));
                    }
                    link.effectiveClickTrackers = list;
                }
                JSONArray exitTrackersArr = json.optJSONArray("exitdetailtrackers");
                if (exitTrackersArr != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < exitTrackersArr.length(); index++) {
                        list.add(exitTrackersArr.optString(index));
                    }
                    link.exitDetailTrackers = list;
                }
                JSONArray jumpTrackersArr = json.optJSONArray("jumptrackers");
                if (jumpTrackersArr != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < jumpTrackersArr.length(); index++) {
                        list.add(jumpTrackersArr.optString(index));
                    }
                    link.jumpTrackers = list;
                }
                // The effectivejumptrackers key fills effectiveJumpTrackers, separate from the
                // jumptrackers list just above.
                JSONArray effectiveJumpArr = json.optJSONArray("effectivejumptrackers");
                if (effectiveJumpArr != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < effectiveJumpArr.length(); index++) {
                        list.add(effectiveJumpArr.optString(index));
                    }
                    link.effectiveJumpTrackers = list;
                }

                //finishplaytrackers
                JSONArray finishPlayTrackersArr = json.optJSONArray("finishplaytrackers");
                if (finishPlayTrackersArr != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < finishPlayTrackersArr.length(); index++) {
                        list.add(finishPlayTrackersArr.optString(index));
                    }
                    link.finishPlayTrackers = list;
                }

                //errortrackers
                JSONArray errorTrackersArr = json.optJSONArray("errortrackers");
                if (errorTrackersArr != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < errorTrackersArr.length(); index++) {
                        list.add(errorTrackersArr.optString(index));
                    }
                    link.errorTrackers = list;
                }

                //startdrawlottery
                JSONArray startDrawLotteryArr = json.optJSONArray("startdrawlottery");
                if (startDrawLotteryArr != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < startDrawLotteryArr.length(); index++) {
                        list.add(startDrawLotteryArr.optString(index));
                    }
                    link.startDrawLotteryTrackers = list;
                }

                //finishdrawlottery
                JSONArray finishDrawLotteryArr = json.optJSONArray("finishdrawlottery");
                if (finishDrawLotteryArr != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < finishDrawLotteryArr.length(); index++) {
                        list.add(finishDrawLotteryArr.optString(index));
                    }
                    link.finishDrawLotteryTrackers = list;
                }

                return link;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when an exception was thrown during parsing.
            return null;
        }
    }

    /**
     * Entry point for one ad: reads top-level keys, parses admnative into nativeAd and stamps the
     * caller's requestId. Example: {"uuid":"a","crid":"c"} with requestId "r" yields uuid a,
     * creativeId c, requestId r, action 0, empty adSystem and extraInfo, and null nativeAd and
     * jumpProtocol.
     */
    public static AdItem fromJson(JSONObject json, String requestId) {
        if (json == null) {
            return null;
        }
        AdItem item = new AdItem();
        try {
            item.uuid = json.optString("uuid");

            JSONArray jpArr = json.optJSONArray("jump_protocol");
            if (jpArr != null) {
                List<String> list = new ArrayList<>();
                for (int index = 0; index < jpArr.length(); index++) {
                    list.add(jpArr.optString(index));
                }
                item.jumpProtocol = list;
            }
            item.adSystem = json.optString("ad_system", "");
            // The impid and crid keys map to impressionId and creativeId.
            item.impressionId = json.optString("impid");
            item.nativeAd = NativeAdInfo.fromJson(json.optJSONObject("admnative"));
            item.creativeId = json.optString("crid");
            // action is 0 when the key is missing or not an integer.
            item.action = json.optInt("action");
            item.extraInfo = json.optString("extra_info", "");
            item.requestId = requestId;
            return item;
        } catch (Exception e) {
        }
        // Unlike the nested parsers, this method prints nothing when it catches an exception, so a
        // failure here returns null without any trace.
        return null;
    }

}
