/*
 * Reuses the identity-status screen for the intake status: a different title, the intake list from
 * the common dictionary, another request id and a path ending in "/intake". Loading the list,
 * saving and returning the result all come from ResidentVerifyIdentityActivity.
 */
package com.norronex.activity.resident;

import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.UpdateResidentTypeParam;
import com.norronex.http.response.Response;
import com.aldemex.wyguide.R;

public class ResidentVerifyIntakeActivity extends ResidentVerifyIdentityActivity {

    @Override
    protected void init() {
        setTitle(getString(R.string.str_live_status));
        statusList = dao.getCommonDict().getHouseIntakeStatus();
    }

    @Override
    protected void updateStatus(int position) {
        dialog.show();
        UpdateResidentTypeParam param = new UpdateResidentTypeParam();
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(969);
        param.setStatus(statusList.get(position).state);
        ActResponseHandler<Response> handler = new ActResponseHandler<Response>(this,
                Response.class);
        // Id 7 and house code "H1" give .../customer/7/house/H1/intake.
        String url = UpdateResidentTypeParam.setPathParamValue(UpdateResidentTypeParam
                .setPathParamValue("api/norronex/customer/<user_id>/house/<house_code>/intake",
                        "<user_id>", id + ""), "<house_code>", houseCode);
        HttpExcutor.getInstance().put(this, url, param, handler);
    }
}
