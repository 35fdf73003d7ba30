/*
 * Builds the all-customers search GET, with the search kind sent as the type query parameter.
 * SearchType is a separate plain holder with no behaviour.
 */
package com.norronex.http.param;

public class GetSearchParam extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/norronex/customer/all/customers";
    }

    public void setType(String type) {
        // type is passed on as given, with no empty check.
        setParamValue("type", type);
    }

    public static class SearchType {
        public String hint;       //输入框提示语
        public String topHint;    //上部提示语
        public String name;       //搜索类型名称 例如 房屋编码搜索
        public String type;       //搜索类型
        public int maxLength;     //输入框最大长度
    }
}
