/*
 * Overrides the two hooks of the parent screen. init supplies the title and the intake-status
 * options, and updateStatus sends the chosen state to the intake path. Pre-selection from "code",
 * the save check and the "type"/"code" result all come from ResidentVerifyIdentityActivity.
 */
package com.norronex.activity.common.resident;

import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.UpdateResidentTypeParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

/**
 * Same screen as ResidentVerifyIdentityActivity, but for intake status: it uses a different
 * dictionary list, request id PUT_RESIDENT_LIVE_STATUS_ID and the "intake" endpoint.
 */
public class ResidentVerifyIntakeActivity extends ResidentVerifyIdentityActivity {

  @Override
  protected void init() {
      setTitle(getString(R.string.str_live_status));
      statusList = dao.getCommonDict().getHouseIntakeStatus();
  }

  @Override
  protected void updateStatus(int pos) {
      dialog.show();
      UpdateResidentTypeParam param = new UpdateResidentTypeParam();
      param.addHeader("Authorization", getHeaderToken());
      param.setRequestId(HttpApiConfig.PUT_RESIDENT_LIVE_STATUS_ID);
      param.setStatus(statusList.get(pos).state);

      ActResponseHandler hander = new ActResponseHandler<Response>(this,
              Response.class);
      // Both placeholders are replaced. For example, user 42 with house "H1" gives
      // "api/norronex/customer/42/house/H1/intake".
      String api = "api/norronex/customer/<user_id>/house/<house_code>/intake";
      api = UpdateResidentTypeParam.setPathParamValue(api, "<user_id>", id + "");
      api = UpdateResidentTypeParam.setPathParamValue(api, "<house_code>", houseCode);
      HttpExcutor.getInstance().put(this, api, param, hander);
  }
}
