/*
 * Exception carrying an integer code and a user-facing message. When built from another throwable,
 * it derives the message by testing the cause's text and type in a fixed order. When built from a
 * code and message, or from a message alone, it stores them as given. toString renders code and
 * msg as a JSON object.
 */
package com.norderia.patrol_location.model;

import com.norderia.patrol_location.utils.L;
import com.norderia.patrol_location.utils.StringUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;

public class VanException extends Exception {
    public static final String TAG = VanException.class.getSimpleName();
    /**
     * Stays 1 unless the code-and-message constructor sets it.
     */
    private int code = 1;//错误代码
    private String msg = "";//错误描述
    public static final String TOKEN_ERROR = "登录信息已失效，请退出重新登录";
    public static final int CANCEL_ACTION = 1000;
    private Throwable throwable;//自定义异常

    public VanException(Throwable throwable) {
        this.throwable = throwable;
        praseException();
    }

    public VanException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if building the JSON throws.
        return "";
    }

    public VanException(String msg) {
        this.msg = msg;
    }

    /**
     * Later checks overwrite earlier ones, so the precedence is: message text, then exception
     * type, then token error, then login-name or password text. For example, a
     * SocketTimeoutException whose text contains TOKEN_ERROR ends with the TOKEN_ERROR message.
     */
    private void praseException() {
        try {
            L.i(TAG, this.throwable.toString() + "");
            boolean isTokenError = throwable.toString().contains("TOKEN_ERROR");
            msg = this.throwable.getMessage();
            if (StringUtils.isEmpty(msg)) {
                msg = "您的账号异常，请联系管理员!";
            } else if (msg.contains("Not Found") || msg.contains("Bad Gateway")) {
                msg = "服务器正在维护，请联系管理员!";
            }

            if (this.throwable instanceof UnsupportedOperationException) {
                msg = "您的数据异常，请联系管理员!";
            } else if (this.throwable instanceof HttpHostConnectException || this.throwable instanceof UnknownHostException) {
                msg = "找不到服务器，请检查网络是否通畅!";
            } else if (this.throwable instanceof ConnectException) {
                msg = "无法连接网络，请检查网络是否通畅!";
            } else if (this.throwable instanceof SocketTimeoutException) {
                msg = "请求已经超时，请检查网络是否通畅!";
            } else if (this.throwable instanceof IOException) {
                msg = "服务器正在维护，请联系管理员!";
            }
            if (isTokenError) {
                msg = TOKEN_ERROR;
            }

            if (throwable.toString().contains("登录名错误")) {
                msg = "请检查登录名是否输入正确";
            } else if (throwable.toString().contains("输入密码错误")) {
                msg = "请检查密码是否输入正确";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }
}
