/*
 * Sends two asynchronous GET requests through EasyHttp to a fixed base URL. The device SIP request
 * sends the local device ID and passes the caller's callback straight to the library. The
 * contact-list request sends a project ID and adapts the library callback to the simpler
 * DataCallBack, which receives only the list.
 */
package call.ruixun.com.zytcalllib.net;

import android.content.Context;

import call.ruixun.com.zytcalllib.util.CommonLog;
import call.ruixun.com.zytcalllib.util.LocalInfoUtils;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class NetWorkAction {
  private static final String GET_DEVICE_SIP_INFO = "/api/device/getDeviceSipInfo";
  private static final String GET_CONTACT_LIST = "/api/partner/getProjectAddressBook";
  private static String TAG = "NetWorkAction";

  public static void getDeviceSipNo(Context context, SimpleCallBack<SipCallObj> callBack) {
    EasyHttp.get(GET_DEVICE_SIP_INFO)
        .baseUrl("http://203.0.113.10:8085")
        .params("deviceCode", LocalInfoUtils.getDeviceID(context))
        .execute(callBack);
  }

  public static void getContactList(String projectId, final DataCallBack<List<CallItem>> dataCallBack) {
    EasyHttp.get(GET_CONTACT_LIST)
        .baseUrl("http://203.0.113.10:8085")
        .params("projectId", projectId)
        .execute(new SimpleCallBack<List<CallItem>>() {
          @Override
          public void onError(ApiException e) {
            // On failure only a log entry is written, and dataCallBack is not called.
            CommonLog.e(TAG, e);
          }

          @Override
          public void onSuccess(List<CallItem> list) {
            CommonLog.d(TAG, "list size = " + list);
            // A null dataCallBack is allowed; the list is then fetched and logged only.
            if (dataCallBack != null) {
              dataCallBack.dataResult(list);
            }
          }
        });
  }

  public interface DataCallBack<T> {
    void dataResult(T data);
  }
}
