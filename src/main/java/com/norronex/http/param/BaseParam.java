/*
 * Common base for request parameters. The constructor collects headers for app version, platform,
 * API version and, when the host check passes, a project code; callers read them back through
 * getHeaders. The headers and requestId fields are transient, so Gson-built JSON bodies leave them
 * out.
 */
package com.norronex.http.param;

import android.net.Uri;

import com.norronex.AppInstance;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class BaseParam {
    protected transient int requestId;

    // 维护一份header
    protected transient List<Header> headers;

    public BaseParam() {
        // 判断域名
        String host = Uri.parse(HttpApiConfig.getServerHost()).getHost();
        if (StringUtils.isHostMatchRequired(host)) {
            // The project code is looked up under the stored username followed by
            // "KEY_PROJECT_CODE_STR", with "-" passed as the default.
            String phone = SharedPreferenceDao.getInstance().getSafe("username");
            addHeader("X-ORGC", SPDao.getInstance().getData(phone + "KEY_PROJECT_CODE_STR", "-", String.class));
        }

        addHeader("X-Version", AppInstance.getInstance().getVersionName());
        addHeader("X-Platform", "Android");
        addHeader("X-API-Version", AppInstance.getInstance().getAPIVersion());
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new ArrayList<Header>();
        }
        headers.add(new BasicHeader(key, value));
    }


    /**
     * Returns a new array holding the list's headers, or null when no header was ever added.
     */
    public Header[] getHeaders() {
        if (headers != null) {
            Header[] array = new Header[headers.size()];
            headers.toArray(array);
            return array;
        }
        return null;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

}
