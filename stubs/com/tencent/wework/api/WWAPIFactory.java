// Stand-in for the WeCom SDK's WWAPIFactory: WeCom is not on this device, so a message is answered as failed.
package com.tencent.wework.api;

import android.content.Context;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                return false;
            }

            @Override
            public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                if (handler != null) {
                    WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                    resp.errCode = WWAuthMessage.ERR_FAIL;
                    handler.handleResp(resp);
                }
                return false;
            }
        };
    }
}
