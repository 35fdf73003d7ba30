package com.norronex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.libvanke.util.ApplicationUtils;
import com.aldemex.wyguide.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sharing to WeChat through its SDK: web pages, pictures, text and the payment mini program, and
 * opening a mini program. A type (scene) of 1 shares to the moments, any other to a chat.
 * WXEntryActivity gets WeChat's answer through api.
 */
public class WeiXinUtils {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    /** The original id of the payment mini program that bills and prepayments are shared to. */
    private static final String MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID";
    private static final int THUMB_SIZE = 150;
    private static final WeiXinUtils sInstance = new WeiXinUtils();

    public static IWXAPI api;

    /**
     * A web page the H5 pages ask to share, with the text they copy to the clipboard first.
     */
    public static class ShareObject {
        public String title;
        public String description;
        public String img;
        public String url;
        public String copywriting;
    }

    /**
     * A bill shared to the payment mini program: url is its page, to which the ticket is added.
     */
    public static class MiniAppShareObject {
        public String url;
        public String title;
        public String ticket;
        public int imgId;
    }

    public static WeiXinUtils getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
    }

    /**
     * Whether WeChat is installed.
     */
    public static boolean isWeixinAvailable(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if ("com.tencent.mm".equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int scene(int type) {
        return type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }

    private void send(WXMediaMessage message, int scene, String transaction) {
        init(ApplicationUtils.getAppContext());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction == null ? String.valueOf(System.currentTimeMillis()) : transaction;
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private static byte[] thumb(Bitmap bitmap) {
        WXMediaMessage holder = new WXMediaMessage();
        if (bitmap != null) {
            holder.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        return holder.thumbData;
    }

    /**
     * The picture at url, or the app's icon when it cannot be loaded. Blocks: call off the main
     * thread.
     */
    private static Bitmap loadThumb(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                return Glide.with(ApplicationUtils.getAppContext()).asBitmap().load(url).submit(THUMB_SIZE, THUMB_SIZE).get();
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return BitmapFactory.decodeResource(ApplicationUtils.getAppContext().getResources(), R.drawable.ic_launcher);
    }

    private void shareWebPage(String url, String title, String description, String imageUrl, int type) {
        new Thread(() -> {
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = title;
            message.description = description;
            message.thumbData = thumb(loadThumb(imageUrl));
            send(message, scene(type), null);
        }).start();
    }

    public void shareWebPageToWx(ShareObject shareObject, int type) {
        shareWebPage(shareObject.url, shareObject.title, shareObject.description, shareObject.img, type);
    }

    /**
     * A page with a mini program (program_id) is shared to a chat as that mini program, webpageUrl
     * standing in for older WeChat; otherwise as the web page.
     */
    public void shareWebPageToWx(ShareUtils.ShareInfo shareInfo, int type) {
        String url = TextUtils.isEmpty(shareInfo.url) ? shareInfo.webpageUrl : shareInfo.url;
        if (TextUtils.isEmpty(shareInfo.miniProgramOriginalId) || type == 1) {
            shareWebPage(url, shareInfo.title, shareInfo.description, shareInfo.img, type);
            return;
        }
        new Thread(() -> {
            WXMiniProgramObject program = new WXMiniProgramObject();
            program.userName = shareInfo.miniProgramOriginalId;
            program.path = shareInfo.path;
            program.webpageUrl = url;
            WXMediaMessage message = new WXMediaMessage(program);
            message.title = shareInfo.title;
            message.description = shareInfo.description;
            message.thumbData = thumb(loadThumb(shareInfo.img));
            send(message, SendMessageToWX.Req.WXSceneSession, null);
        }).start();
    }

    /**
     * A web page to a chat; WXEntryActivity reads {type, id} back from the transaction.
     */
    public void shareWebPageToWechat(String url, String title, String description, Bitmap thumb, int type, String id) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        message.thumbData = thumb(thumb);
        Map<String, Object> transaction = new HashMap<>();
        transaction.put("type", type);
        transaction.put("id", id);
        send(message, SendMessageToWX.Req.WXSceneSession, new Gson().toJson(transaction));
    }

    public void shareImgToWX(Bitmap bitmap, int type) {
        if (bitmap == null) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumb(bitmap);
        send(message, scene(type), null);
    }

    public void shareTextContent(String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = text;
        send(message, SendMessageToWX.Req.WXSceneSession, null);
    }

    /**
     * A bill to a chat as the payment mini program, its page carrying the ticket.
     */
    public void shareWXLitterApp(MiniAppShareObject object) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.userName = MINI_PROGRAM_ID;
        program.path = object.url + (object.ticket == null ? "" : object.ticket);
        program.webpageUrl = "https://share.example";
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = object.title;
        message.thumbData = thumb(BitmapFactory.decodeResource(ApplicationUtils.getAppContext().getResources(), object.imgId));
        send(message, SendMessageToWX.Req.WXSceneSession, null);
    }

    /**
     * A mini program to a chat, its picture loaded from imageUrl.
     */
    public void shareMiniprogramToWX(Context context, String title, String path, String imageUrl, String userName) {
        new Thread(() -> {
            WXMiniProgramObject program = new WXMiniProgramObject();
            program.userName = userName;
            program.path = path;
            program.webpageUrl = "https://share.example";
            WXMediaMessage message = new WXMediaMessage(program);
            message.title = title;
            message.thumbData = thumb(loadThumb(imageUrl));
            send(message, SendMessageToWX.Req.WXSceneSession, null);
        }).start();
    }

    public void openMiniprogram(String userName, String path, int miniProgramType) {
        init(ApplicationUtils.getAppContext());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        api.sendReq(req);
    }
}
