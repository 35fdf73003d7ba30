/*
 * Holds one guide's settings: a key string plus a list of entries, each pairing an untyped url
 * with an integer urlType.
 */
package com.norronex.activity.guide;

import java.util.List;

public class GuideBean {


    /**
     * data : [{"url":"","urlType":0}]
     * key : string
     */

    public String key;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * url :
         * urlType : 0
         */

        public Object url;
        public int urlType;
    }
}
