/*
 * Dispatches share requests to a target chosen by a platform string. The targets are copying the
 * description to the clipboard, sending a web page to a chat or a timeline through WeiXinUtils, or
 * showing a not-supported toast. The JSON form of share reads a payload into a ShareInfo, accepts
 * only the three supported platforms and reports success or failure through an optional Callback.
 * ShareInfo also serves as a Gson model through its SerializedName keys.
 */
package com.norronex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronex.AppInstance;
import com.aldemex.libvanke.util.JSONUtils;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;

import java.io.Serializable;

public class ShareUtils {

    /**
     * Outcome hook for the JSON entry point; success means the platform was accepted and the share
     * was dispatched, not that the target finished it.
     */
    public interface Callback {
        void success();
        void fail();
    }

    /**
     * 微信朋友圈
     */
    public static final String PLATFORM_WX_CIRCLE = "WECHAT_TIMELINE";
    /**
     * 微信好友
     */
    public static final String PLATFORM_WX = "WECHAT_CHAT";

    /**
     * 复制
     */
    public static final String PLATFORM_COPY_WRITE = "COPY_WRITE";

    /**
     * 网页分享
     */
    public static final String SHARE_TYPE_WEBPAGE = "webpage";

    /**
     * 图片分享
     */
    public static final String SHARE_TYPE_IMAGE = "image";

    /**
     * Serializable share payload; the SerializedName values are the JSON keys Gson uses, e.g.
     * miniProgramOriginalId maps to program_id.
     */
    public static class ShareInfo implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("img")
        public String img;
        @SerializedName("url")
        public String url;
        @SerializedName("route")
        public String route;


        /**
         * <param name="title">标题</param>
         * <param name="description">描述</param>
         * <param name="img">分享图标</param>
         * <param name="url">分享链接</param>
         * <param name="route">路由地址</param>
         * <param name="webpageUrl">网页地址</param>
         * <param name="miniProgramOriginalId">小程序原始id</param>
         * <param name="path">网页页面跳转地址</param>
         */
        @SerializedName("webpageUrl")
        public String webpageUrl;
        @SerializedName("program_id")
        public String miniProgramOriginalId;
        @SerializedName("path")
        public String path;

        /**
         * Five-field form; webpageUrl, miniProgramOriginalId and path stay null.
         */
        public static ShareInfo create(String title, String description, String img, String url, String route) {
            ShareInfo info = new ShareInfo();
            info.title = title;
            info.description = description;
            info.img = img;
            info.url = url;
            info.route = route;
            return info;
        }
        public static ShareInfo create(String title, String description, String img, String url, String route, String webpageUrl, String miniProgramOriginalId, String path) {
            ShareInfo info = new ShareInfo();
            info.title = title;
            info.description = description;
            info.img = img;
            info.url = url;
            info.route = route;
            info.webpageUrl = webpageUrl;
            info.miniProgramOriginalId = miniProgramOriginalId;
            info.path = path;
            return info;
        }

    }

    /**
     * A null or unknown platform matches none of the constants, since equals is called on the
     * constant side.
     */
    public static boolean isH5SupportPlatform(String platform){
        return PLATFORM_WX.equals(platform)
                || PLATFORM_WX_CIRCLE.equals(platform)
                || PLATFORM_COPY_WRITE.equals(platform);
    }

    public static void share(String formData, Callback callback){
        // Payload keys differ from the field names: desc fills description, imgUrl fills img and
        // link fills url.
        ShareInfo shareInfo = ShareInfo.create(
                JSONUtils.getString(formData, "title", ""),
                JSONUtils.getString(formData, "desc", ""),
                JSONUtils.getString(formData, "imgUrl", ""),
                JSONUtils.getString(formData, "link", ""),
                JSONUtils.getString(formData, "route", ""),
                JSONUtils.getString(formData, "webpageUrl", ""),
                JSONUtils.getString(formData, "program_id", ""),
                JSONUtils.getString(formData, "path", ""));

        String[] platformList = JSONUtils.getStringArray(formData, "platform", new String[]{PLATFORM_WX, PLATFORM_WX_CIRCLE});
        String shareType = JSONUtils.getString(formData, "type",  SHARE_TYPE_WEBPAGE);
        // The platform key is read as a single string with WECHAT_CHAT as the fallback; e.g.
        // "COPY_WRITE" passes the check below and copies the description, while "EMAIL" reaches
        // fail without any sharing.
        String platform = JSONUtils.getString(formData, "platform", PLATFORM_WX);

        // 暂时只支持微信好友、朋友圈、复制
        if (isH5SupportPlatform(platform)) {
            share(shareInfo, platform);
            // Success is reported as soon as the dispatch returns, without any result from the
            // target.
            if (callback != null){
                callback.success();
            }
        } else {
            if (callback != null){
                callback.fail();
            }
        }
    }

    public static boolean isClipAction(String platform){
        return PLATFORM_COPY_WRITE.equals(platform);
    }

    public static boolean isWxSupportPlatform(String platform){
        return PLATFORM_WX.equals(platform) || PLATFORM_WX_CIRCLE.equals(platform);
    }

    public static boolean isWxFriend(String platform){
        return PLATFORM_WX.equals(platform);
    }

    public static void share(final ShareInfo shareInfo, final String platform) {

        // 复制分享内容
        if (isClipAction(platform)){
            try {
                ClipboardManager clipboardManager = (ClipboardManager) AppInstance.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, shareInfo.description);
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (isWxSupportPlatform(platform)) {
            // Chat and timeline targets receive the same ShareInfo and differ only in the mode
            // argument passed to shareWebPageToWx.
            if (isWxFriend(platform)){
                WeiXinUtils.getInstance().shareWebPageToWx(shareInfo, 2);
            } else {
                WeiXinUtils.getInstance().shareWebPageToWx(shareInfo, 1);
            }
            return;
        }

        // 暂时不支持其他平台分享
        ToastUtils.getInstance().show(R.string.share_type_not_support);
    }
}
