/*
 * OkHttp interceptor that stamps each outgoing request with the caller's token, project code, role
 * and any shared headers, and keeps token and project-code values the request already set itself.
 */
package com.aldemex.libvanke.net.netimpl;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
  private IGetTokenAction mTokenAction;
  private Map<String, String> mCommonHead;

  public TokenInterceptor(IGetTokenAction tokenAction, Map<String, String> commonHead) {
    mTokenAction = tokenAction;
    mCommonHead = commonHead;
  }

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    String token = null;
    if (mTokenAction != null) {
      token = mTokenAction.getToken();
    }
    Request.Builder builder = request.newBuilder();
    builder.method(request.method(), request.body());
    // The token is added only when it is non-empty, the request has no Authorization header of its
    // own, and Authorization-Control is not no.
    if (!TextUtils.isEmpty(token) && checkAuth(request)) {
      builder.header("Authorization", token);
    }
    String projectCode = "";
    if (mTokenAction != null && mTokenAction.getProjectCode() != null) {
      projectCode = mTokenAction.getProjectCode();
    }
    // A project code already on the request is kept; otherwise the token action's code, or an
    // empty string, is set.
    if (!checkHeadWithProjectCode(request)) {
      builder.header("Zhuzher-Project-Code", projectCode);
    }
    if (mTokenAction != null) {
      builder.header("Zhuzher-Project-Role", String.valueOf(mTokenAction.getIdentity()));
    }
    // Common headers go last and header() replaces existing values, so a shared header overrides
    // one of the same name set above.
    if (mCommonHead != null) {
      Set<String> keySet = mCommonHead.keySet();
      for (String key : keySet) {
        builder.header(key, mCommonHead.get(key));
      }
    }
    return chain.proceed(builder.build());
  }

  private boolean checkAuth(Request request) {
    String originToken = request.header("Authorization-Control");
    String hasToken = request.header("Authorization");
    return !TextUtils.equals(originToken, "no") && TextUtils.isEmpty(hasToken);
  }

  private boolean checkHeadWithProjectCode(Request request) {
    return !TextUtils.isEmpty(request.header("Zhuzher-Project-Code"));
  }

  public interface IGetTokenAction {
    String getToken();

    int getIdentity();

    String getProjectCode();
  }
}
