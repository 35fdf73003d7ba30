package com.norronex.http.response;

/**
 * The download addresses of a notice's images. The result is handed to the page's script as the
 * server sent it.
 */
public class NoticeImgsResponse extends Response {
    private Object result;

    public Object getResult() {
        return result;
    }
}
