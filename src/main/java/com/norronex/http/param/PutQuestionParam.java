/*
 * Form body with answer and mobile_info, both put unconditionally; setModel's value is stored
 * under mobile_info.
 */
package com.norronex.http.param;

public class PutQuestionParam extends BasePostFormParam{

    public void setAnswer(int answer) {
        put("answer", answer);
    }

    //手机机型
    public void setModel(String model) {
        put("mobile_info", model);
    }


}
