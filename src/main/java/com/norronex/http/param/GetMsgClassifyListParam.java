/*
 * Builds a GET of messages paged by id. Each setter appends without a check, so a call with 0
 * still sends that value, and calling setLimit twice sends limit twice.
 */
package com.norronex.http.param;

public class GetMsgClassifyListParam extends BaseGetParam {

    @Override
    public void onInitApi() {
        api = "api/norronex/messages";
    }
    /**
     * 可选，消息id<br/>
     * @param min_id
     */
    public void setMinId(long min_id){
        setParamValue("min_id", min_id);
    }
    /**
     * 可选，消息id<br/>
     * @param max_id
     */
    public void setMaxId(long max_id){
        setParamValue("max_id", max_id);
    }
    /**
     * 可选,每页显示行数
     * @param limit
     */
    public void setLimit(int limit) {
        setParamValue("limit", limit);
    }
}
