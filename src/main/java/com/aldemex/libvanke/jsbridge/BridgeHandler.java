/*
 * Handles a string from the JavaScript bridge and replies through the callback it is given.
 */
package com.aldemex.libvanke.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
