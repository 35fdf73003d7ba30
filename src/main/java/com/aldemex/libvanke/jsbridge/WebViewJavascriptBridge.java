/*
 * Sends string data over the bridge, optionally with a callback for the reply.
 */
package com.aldemex.libvanke.jsbridge;

@SuppressWarnings("all")
public interface WebViewJavascriptBridge {
    
    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
