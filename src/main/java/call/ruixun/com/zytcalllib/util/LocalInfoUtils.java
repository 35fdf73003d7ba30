/*
 * Static helpers for the intercom library. They read the device's Android ID and its network
 * state, hide the soft keyboard, and turn a SIP status code into display text from string
 * resources.
 */
package call.ruixun.com.zytcalllib.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import call.ruixun.com.zytcalllib.R;

/**
 * Device information and UI helpers of the intercom call library.
 */
public final class LocalInfoUtils {

    private LocalInfoUtils() {
    }

    /**
     * The device code the intercom server knows this device by: its Android ID.
     */
    public static String getDeviceID(Context context) {
        // Read from Settings.Secure, so the value stays the same across app restarts on one
        // device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard for, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The text shown for the SIP status a call ended with.
     */
    public static String translationByCallStatus(Context context, int statusCode) {
        // Several codes share one message. For example, 480 and 486 both give the busy text, and
        // 487 and 603 both give the decline text.
        switch (statusCode) {
            case 100:
                return context.getString(R.string.call_status_trying);
            case 180:
                return context.getString(R.string.call_status_ringing);
            case 200:
            case 202:
                return context.getString(R.string.call_status_ok);
            case 404:
                return context.getString(R.string.call_status_not_found);
            case 408:
                return context.getString(R.string.call_status_request_timeout);
            case 480:
            case 486:
                return context.getString(R.string.call_status_busy_here);
            case 481:
            case 483:
                return context.getString(R.string.call_status_too_many_hops);
            case 484:
                return context.getString(R.string.call_status_address_incomplete);
            case 487:
            case 603:
                return context.getString(R.string.call_status_decline);
            case 502:
                return context.getString(R.string.call_status_net_error);
            default:
                // Any code not listed, such as 500, gives this fixed prefix followed by the number
                // itself, so unknown statuses still show which code came back.
                return "错误：code = " + statusCode;
        }
    }
}
