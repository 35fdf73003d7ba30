/*
 * Posts invitee_identity and house_code form fields, skipping a null status or an empty house
 * code; the Integer is unboxed before it is sent.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class FetchQrCodeParam extends BasePostFormParam {
	
	public void setStatus(Integer number) {
		if(number!=null){
			put("invitee_identity", number.intValue());
		}
		
	}

	public void setHouseCode(String housecode) {
		if(!TextUtils.isEmpty(housecode)){
			put("house_code", housecode);
		}
	}
}
