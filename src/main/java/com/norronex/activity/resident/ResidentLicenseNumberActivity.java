/*
 * Variant of the carport screen that submits license numbers: init only changes the title and the
 * append button text, and postCar sends the parent's carList for the inherited resident id and
 * house code.
 */
package com.norronex.activity.resident;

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
        LogUtil.d(JsonUtil.format(carList));
        UpdateCarParam param = new UpdateCarParam();
        // Request id POST_CAR_LICENSE_NUMBER_ID has no case of its own here; any success is handled by the parent.
        param.setRequestId(HttpApiConfig.POST_CAR_LICENSE_NUMBER_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setRequest(carList);
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // Both placeholders are replaced in turn, e.g. id 12 and house code H1 give
        // api/norronex/customer/12/house/H1/license.
        String url = UpdateCarParam.setPathParamValue(
                UpdateCarParam.setPathParamValue("api/norronex/customer/<user_id>/house/<house_code>/license",
                        "<user_id>", "" + id),
                "<house_code>", houseCode);
        HttpExcutor.getInstance().post(this, url, param, handler);
    }
}
