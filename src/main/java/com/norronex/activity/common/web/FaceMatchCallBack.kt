/*
 * Receives a face match outcome: success text, or a failure code and message.
 */
package com.norronex.activity.common.web

interface FaceMatchCallBack {
    public fun onSucc(resultImage: String)
    public fun onFail(code: Int, msg: String)
}
