/*
 * Reuses the carport editing screen to send licence plates. init relabels the title and the append
 * menu, and postCar posts the inherited carList as the request body to a path built from the
 * inherited id and houseCode.
 */
package com.norronex.activity.common.resident;

import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.UpdateCarParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

public class ResidentLicenseNumberActivity extends ResidentCarportActivity {

    @Override
    protected void init() {
        setTitle(getString(R.string.title_append_license_number));
        appendMenu.setText(getString(R.string.str_append_license_number));
    }

    @Override
    protected void postCar() {
        // Logs the formatted list just before it becomes the request body.
        LogUtil.d(JsonUtil.format(carList));
        UpdateCarParam request = new UpdateCarParam();
        request.setRequestId(HttpApiConfig.POST_CAR_LICENSE_NUMBER_ID);
        request.addHeader("Authorization", getHeaderToken());
        request.setRequest(carList);
        ActResponseHandler handler = new ActResponseHandler<>(this, Response.class);
        // Both placeholders are replaced in turn. For example, id 12 and house code H1 give
        // api/norronex/customer/12/house/H1/license.
        String api = UpdateCarParam.setPathParamValue("api/norronex/customer/<user_id>/house/<house_code>/license", "<user_id>", "" + id);
        api = UpdateCarParam.setPathParamValue(api, "<house_code>", houseCode);
        HttpExcutor.getInstance().post(this, api, request, handler);
    }
}
