/*
 * Receives a string response sent back over the JavaScript bridge.
 */
package com.aldemex.libvanke.jsbridge;

@SuppressWarnings("all")
public interface CallBackFunction {

    void onCallBack(String data);

}
