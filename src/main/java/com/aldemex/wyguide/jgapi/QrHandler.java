/*
 * HttpHandler subtype for QR scan responses whose constructor passes its two arguments to the
 * parent in the reverse order.
 */
package com.aldemex.wyguide.jgapi;

import com.norronex.http.HttpHandler;

/*
 * description: 二维码解析返回
 */
public class QrHandler<Response> extends HttpHandler {
    public QrHandler(HttpSensitiveable senSitiveable, Class cls) {
        super(cls, senSitiveable);
    }
}
