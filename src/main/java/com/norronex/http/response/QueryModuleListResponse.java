/*
 * Lists home menu modules. Each is a read-only entry with an id, name, url, an orderId for its
 * place and a checkOutStatus held as an int.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * The modules of the home menu, each with its place in the menu.
 */
public class QueryModuleListResponse extends Response {
    private List<Module> result;

    public List<Module> getResult() {
        return result;
    }

    public static class Module {
        private String id;
        private String name;
        private String url;
        /**
         * Nothing here sorts the list by this value, so a caller that needs menu order must sort
         * by it.
         */
        private int orderId;
        private int checkOutStatus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getCheckOutStatus() {
            return checkOutStatus;
        }
    }
}
