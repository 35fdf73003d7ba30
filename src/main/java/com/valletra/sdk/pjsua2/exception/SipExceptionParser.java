/*
 * Turns an error message string into a code plus message. The text is always kept as the message,
 * a JSON "code" field sets the code when present, and the constructor's defaults fill whatever is
 * still unset.
 */
package com.valletra.sdk.pjsua2.exception;

import android.text.TextUtils;

import com.valletra.sdk.pjsua2.Logger;

import org.json.JSONObject;

/**
 * 错误信息封装
 */
public class SipExceptionParser {
    
    /**
     * Fallback values. With the no-argument constructor they are UNSPECIFIED and an empty message.
     */
    private final ExceptionResult mDefaultResult;
    
    public SipExceptionParser() {
        mDefaultResult = new ExceptionResult();
    }
    
    public SipExceptionParser(int code) {
        mDefaultResult = new ExceptionResult();
        mDefaultResult.setCode(code);
    }
    
    public SipExceptionParser(int code, String msg) {
        mDefaultResult = new ExceptionResult();
        mDefaultResult.setCode(code);
        mDefaultResult.setMessage(msg);
    }
    
    /**
     * With new SipExceptionParser(20220001), parse("timeout") is not JSON, so the code stays -1
     * and becomes 20220001, with message "timeout". parse("{\"code\":20230002}") keeps 20230002,
     * and the whole JSON text becomes the message.
     */
    public ExceptionResult parse(String message) {
        String msg;
        ExceptionResult result = new ExceptionResult();
        msg = message;
        result.setMessage(msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("code")) {
                result.setCode(jsonObject.optInt("code"));
            }
            
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
        // A JSON code of -1 is indistinguishable from no code, so it also falls back to the
        // default.
        if (result.getCode() == SipExceptionCode.UNSPECIFIED) {
            result.setCode(mDefaultResult.getCode());
        }
        
        if (TextUtils.isEmpty(result.getMessage())) {
            result.setMessage(mDefaultResult.getMessage());
        }
        
        return result;
    }
    
    private static final String TAG = "SipExceptionInfo";
    
    public static class ExceptionResult {
        private int code = SipExceptionCode.UNSPECIFIED;
        private String message = "";
        
        public int getCode() {
            return code;
        }
        
        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
