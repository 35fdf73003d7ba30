/*
 * Shares a web page link through the enterprise WeChat client. registerApp creates the static API
 * handle and registers the schema. shareWebUrl then fills a link message with the configured ids,
 * the app's package and label, the caller's texts and a PNG thumbnail, and sends it. A
 * CommonWxworkEventHandler turns the reply into a toast and an optional callback. shareWxworkBill
 * registers, builds the bill page URL from its arguments and shares it. shareWebUrl needs
 * registerApp to have run first, because sIWWAPI is null until then.
 */
package com.norronex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norronex.AppInstance;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWMediaLink;
import com.aldemex.libvanke.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeixinWorkUtils {

    /**
     * Set only by registerApp, and each call replaces it with a new handle.
     */
    private static IWWAPI sIWWAPI;

    /**
     * These identifiers are written into every outgoing link message, and SCHEMA is also passed to
     * registerApp.
     */
    private static final String APPID = "YOUR_WWORK_APP_ID";
    private static final String AGENTID = "YOUR_WWORK_AGENT_ID";
    private static final String SCHEMA   = "YOUR_WWORK_SCHEMA";

    public static void registerApp() {
        sIWWAPI = WWAPIFactory.createWWAPI(AppInstance.getInstance());
        sIWWAPI.registerApp(SCHEMA);
    }

    /**
     * 判断是否安装了微信企业版
     *
     * @param context 上下文
     * @return true 为安装了微信, false 为未安装微信
     */
    public static boolean isWeixinworkAvailable(Context context) {
        // Flag 0 asks only for basic package info. The list is scanned for an exact package name
        // match, and a null list is treated as not installed.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.wework")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void shareWebUrl(String title, String description, String url, int bitmapResId, WxworkShareResultCallback callback) {
        // 初始化一个WWMediaLink并填充网页链接地址
        WWMediaLink mediaObject = new WWMediaLink();
        mediaObject.agentId = AGENTID;
        mediaObject.appId = APPID;
        mediaObject.appPkg = AppInstance.getInstance().getPackageName();
        mediaObject.appName = String.valueOf(AppInstance.getInstance().getPackageManager().getApplicationLabel(AppInstance.getInstance().getApplicationInfo()));
        mediaObject.title = title;
        mediaObject.description = description;
        mediaObject.webpageUrl = url;
        // bitmapResId must decode to a bitmap, because bmpToByteArray calls compress on it without
        // a null check.
        Bitmap bmp = BitmapFactory.decodeResource(AppInstance.getInstance().getResources(), bitmapResId);
        mediaObject.thumbData = bmpToByteArray(bmp, true); // 设置缩略图
        // A new handler is made for each send, so each share reports to its own callback.
        sIWWAPI.sendMessage(mediaObject, new CommonWxworkEventHandler(callback));
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bitmap is encoded to PNG in memory before it is recycled, so the returned bytes stay
        // valid after the bitmap is freed.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // A failure closing the in-memory stream is only printed, because the bytes have
            // already been copied out.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 账单分享
     *
     * @param ticket 加密串
     * @param title  标题
     * @param desc   描述
     * @param type   类型
     */
    public static void shareWxworkBill(String ticket, String title, String desc, String type, int imageRes) {
        // Registers again on every bill share, so this method works without an earlier registerApp
        // call.
        registerApp();
        Map<String, String> params = new HashMap<>();

        params.put("ticket", ticket);
        params.put("type", type);
        // env is "production" only for ENV_PRO, and every other environment type maps to "test".
        params.put("env", HttpApiConfig.getEnvType() == EnvType.ENV_PRO ? "production" : "test");

        String baseUrl = "https://share.example/gandhi/wechat/shareMP";
        // The three parameters are added to baseUrl as a query by StringUtils.addUrlParams, taken
        // in HashMap iteration order.
        String url = StringUtils.addUrlParams(baseUrl, params);

        Logger.d("share wxwork url = " + url);
        // The callback is null, so the result is shown only as a toast.
        shareWebUrl(title, desc, url, imageRes, null);
    }

    private static class CommonWxworkEventHandler implements IWWAPIEventHandler {

        private WxworkShareResultCallback mCallback;

        public CommonWxworkEventHandler(WxworkShareResultCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleResp(BaseMessage baseMessage) {
            // Only WWAuthMessage.Resp replies are handled; other message types get no toast and no
            // callback.
            if (baseMessage instanceof WWAuthMessage.Resp) {
                WWAuthMessage.Resp resp = (WWAuthMessage.Resp) baseMessage;
                switch (resp.errCode) {
                    case WWAuthMessage.ERR_OK:
                        ToastUtil.toast("分享成功");
                        break;
                    case WWAuthMessage.ERR_CANCEL:
                        ToastUtil.toast("分享取消");
                        break;
                    case WWAuthMessage.ERR_FAIL:
                        ToastUtil.toast("分享失败");
                        break;

                    // Codes other than the three listed show no toast, but they still reach the
                    // callback below.
                    default:
                        break;
                }
                if (mCallback != null) {
                    mCallback.onShareResult(resp.errCode);
                }
            }
        }
    }

    /**
     * Receives the raw errCode of the reply, such as WWAuthMessage.ERR_OK.
     */
    public static interface WxworkShareResultCallback {
        public void onShareResult(int resultCode);
    }
}
