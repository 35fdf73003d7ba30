/*
 * Sends a PATCH request to the push-test endpoint on the configured server host, carrying a bearer
 * token from shared preferences and a JSON body wrapping the given id. Each call builds its own
 * AsyncHttpClient, so calls share no state, and the reply is handled asynchronously with a debug
 * log on success.
 */
package com.norronex.activity.pushTest;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.HttpConstant;
import com.norronex.http.HttpHandler;
import com.norronex.http.param.PatchPushParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class PatchPushTest {
    public static void PatchPushToServer( Context mContext, String idStr ){
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout( 15 );
        client.setUserAgent( HttpConstant.USER_AGENT );

        PatchPushParam requestParams = new PatchPushParam();
        // The token is read at call time, so the header carries whatever token is stored when the
        // request is made.
        requestParams.addHeader("Authorization", "Bearer "+ SharedPreferenceDao.getInstance(mContext).getSafe("token"));

        String url = HttpApiConfig.getServerHost() + "api/norronex/push/test"; // url地址

        Id id = new Id();
        id.setId( idStr );

        // Gson serializes the Id holder by its field name, so an idStr of "42" becomes
        // {"id":"42"}.
        String jsonStr = new Gson().toJson( id );
        try {
            StringEntity entity = new StringEntity( jsonStr, "UTF-8" );
            entity.setContentType( new BasicHeader( "Content-Type", "application/json" ) );
            client.patch( mContext, url, requestParams.getHeaders(), entity, "application/json",
                    new HttpHandler(Response.class, null) {
                        @Override
                        protected void handlerSuc(int statusCode, int requestId, Object obj) {
                            Log.d("OK", "ddd");
                        }

                        @Override
                        protected void handlerFail(int statusCode, int requestId, String message) {

                        }
                    });
        } catch (Exception e) {
            // If building the StringEntity throws, the request is never sent and only a stack
            // trace is printed.
            e.printStackTrace();
        }
    }
    /**
     * Exists only as the shape of the JSON body.
     */
    private static class Id {
        String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "id{" +
                    "id='" + id + '\'' +
                    '}';
        }
    }
}
