/*
 * Device helpers: a placeholder push id, cached device identifiers read from TelephonyManager and
 * stored in SharedPreferenceDao, a fixed serial list, and the screen size. getDeviceIMEI and
 * getDeviceToken both write both cache keys, so whichever runs first fills the cache for the
 * other.
 */
package com.norronex.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;

public class DeviceUtil {

    /**
     * Always returns the empty string.
     */
    public static String getPushId() {
        return "";
    }

    private static void getHwPushToken() {
    }

    @Deprecated
    public static String getDeviceIMEI() {
        SharedPreferenceDao dao = SharedPreferenceDao.getInstance(AppInstance.getInstance());
        String imei = dao.get("KEY_DEVICE_IMEI");
        //有缓存数据
        if (!TextUtils.isEmpty(imei) && "aaa".equals(imei)) {
            return "";
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        //无缓存数据，从本地读取
        try {
            // Any exception here, such as a missing phone-state permission, is swallowed. The
            // method then returns whatever the preferences hold, which may be empty. API 26 (O)
            // and later use getImei; older versions use getDeviceId.
            TelephonyManager phoneManager = (TelephonyManager) AppInstance.getInstance().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? phoneManager.getImei() : phoneManager.getDeviceId();
            // The IMEI is cached before the ICCID is read, so it survives a failure in the later
            // steps.
            dao.put("KEY_DEVICE_IMEI", TextUtils.isEmpty(imei) ? "aaa" : imei);
            String iccid = phoneManager.getSimSerialNumber();

            String androidId = Settings.Secure.getString(AppInstance.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null part is concatenated as the text "null" before hashing, so a missing ICCID
            // still produces a token.
            String token = imei + iccid + androidId;
            token = MD5Util.getUpperMD5Str(token);
            dao.put("KEY_DEVICE_TOKEN", token);
        } catch (Exception e) {
        }

        // Read back from the preferences so that the cached value is returned, which is "aaa"
        // rather than "" when no IMEI was found.
        imei = dao.get("KEY_DEVICE_IMEI");
        return imei;
    }

    /**
     * @return 设备唯一标识token，由IMEI+ICCID+ANDROID_ID经MD5生成
     * @Description 获取设备唯一标识，token
     */
    @Deprecated
    public static String getDeviceToken() {
        SharedPreferenceDao dao = SharedPreferenceDao.getInstance(AppInstance.getInstance());
        String token = dao.get("KEY_DEVICE_TOKEN");

        //有缓存数据
        if (!TextUtils.isEmpty(token)) {
            return token;
        }

        //无缓存数据，从本地读取
        try {
            TelephonyManager phoneManager = (TelephonyManager) AppInstance.getInstance().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = phoneManager.getSimSerialNumber();
            String androidId = Settings.Secure.getString(AppInstance.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Here the ICCID and Android id are read before the IMEI is stored. A failure in those
            // reads therefore leaves both keys unwritten.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? phoneManager.getImei() : phoneManager.getDeviceId();
            dao.put("KEY_DEVICE_IMEI", TextUtils.isEmpty(imei) ? "aaa" : imei);

            token = imei + iccid + androidId;
            token = MD5Util.getUpperMD5Str(token);
            dao.put("KEY_DEVICE_TOKEN", token);
        } catch (Exception e) {
        }
        token = dao.get("KEY_DEVICE_TOKEN");
        return token;

    }

    /**
     * A fixed array of serial strings, exposed for comparison with a device's serial.
     */
    public static final String[] DEVELOPMENT_DEVICES_SERIAL = new String[]{
            "1407ccad",
            "3a2047d",
            "400a468f",
            "3e3758",
            "T7G5T15A28000712",
            "e1a4ccea",
            "KWG7N17118014181",
            "LE67A06310050359",
            "91QTBPJ2293K",
            "2349b1c9",
            "7fc3da76"
    };

    /**
     * 获取屏幕分辨率
     */
    public static Point getScreenSize(Context context) {
        // Returns the default display's size in pixels as filled in by Display.getSize.
        WindowManager manager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}
