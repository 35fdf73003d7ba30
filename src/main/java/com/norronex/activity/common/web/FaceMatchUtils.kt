/*
 * Runs a single face verification on one Base64-encoded image and reports the outcome through a
 * FaceMatchCallBack. init creates a fresh NcnnYoloFace and loads its model from the app assets,
 * then initFaceImage loads the face library from the cache directory. A known failure code at
 * either step is sent to onFail and stops the run. Otherwise a listener is registered, the image
 * is decoded and turned into pixel data, and aiInfer is started. Every listener callback reports
 * once and unloads the model.
 */
package com.norronex.activity.common.web

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Base64
import com.evvemex.facematchlib.jni.NcnnYoloFace
import com.evvemex.facematchlib.verify.ProcessListener
import com.norronex.util.LogUtil
import java.io.File

object FaceMatchUtils {

    /**
     * Replaced on every init call; the listener callbacks read this property rather than keeping
     * their own instance.
     */
    lateinit var ncnnYoloFace: NcnnYoloFace

    /**
     * loadModel must come before loadFaceLib, since loading out of order is reported as code 110.
     * Any exception thrown in either step, including image decoding, ends up as onFail(99999).
     */
    public fun init(activity: Activity,bitmapBase64: String,callBack: FaceMatchCallBack){
        try {
            ncnnYoloFace = NcnnYoloFace()
            LogUtil.e("wft ","bitmapBase64 $bitmapBase64")
            //模型加载（定制接口参考）
            var res = ncnnYoloFace.loadModel(activity.assets)
            // Only 104 is treated as a model failure; any other value continues to the face
            // library.
            if(res == 104){
                callBack.onFail(99999,"模型加载错误")
                LogUtil.e("wft ", " 104 模型加载错误-------------------" + res)
                return
            }else{
                LogUtil.e("wft ","模型加载-------------------" + res)
            }

            //人脸库加载(定制接口参考)
            initFaceImage(activity,bitmapBase64,callBack)
        }catch (e : Exception ){
            // The exception is dropped, and the caller only receives the generic code 99999.
            callBack.onFail(99999,"未知错误")
        }

    }

    /**
     * Maps four face library results (103, 110, 2000, 2003) to fixed failure codes; any other
     * value starts inference.
     */
    private fun initFaceImage(activity: Activity, bitmapBase64: String,callBack: FaceMatchCallBack) {
        // The trailing separator makes the argument a directory path, for example "<cacheDir>/".
        val res = ncnnYoloFace.loadFaceLib(activity.cacheDir.path + File.separator)
        when (res) {
            103 -> {
                callBack.onFail(10002,"文件目录下无人脸底片")
                LogUtil.e("wft ", " 103 文件目录下无人脸底片------------------- code " + res)
            }
            110 -> {
                callBack.onFail(99999,"模型加载顺序错误")
                LogUtil.e("wft ", " 110 模型加载顺序错误------------------- code " + res)
            }
            2000 -> {
                callBack.onFail(10002,"人脸未录入系统")
                LogUtil.e("wft ", " 2000 人脸未录入系统------------------- code " + res)
            }
            2003 -> {
                callBack.onFail(10003,"文件目录下无人脸底片")
                LogUtil.e("wft ", " 2003 底片中没有检测到人脸------------------- code " + res)
            }
            else -> {
                //设置结果监听接口（必加）

                ncnnYoloFace.addProcessListener(object : ProcessListener() {
                    // onSucc gets a fixed confirmation text, not resultImage.
                    override fun onCompleted(resultImage: String) {
                        //人脸抓拍完成--识别通过
                        callBack.onSucc("人脸识别通过")
                        LogUtil.e("wft ", "照片取出onCompleted-------------------")
                        ncnnYoloFace.modelUnload()
                    }

                    override fun onFailed(code: Int, message: String) {
                        LogUtil.e("wft ", "照片取出onFailed-------------------" + code)
                        callBack.onFail(99999,"code $code message $message")
                        ncnnYoloFace.modelUnload()
                    }

                    // Tips are reported as failure 10001 and also unload the model, so a tip ends
                    // this run.
                    override fun onProcessTips(code: Int, message: String) {
                        //错误信息
                        callBack.onFail(10001,"code $code message $message")
                        LogUtil.e("wft ", "照片取出onProcessTips-------------------" + code)
                        ncnnYoloFace.modelUnload()
                    }
                })

                LogUtil.e("wft ","注册ok-----")



                // A malformed Base64 string throws here. Bytes that are not an image make
                // decodeByteArray return null, so bitmap.width throws. Both cases reach init's
                // catch and give 99999.
                val byteArray: ByteArray = Base64.decode(bitmapBase64, Base64.DEFAULT)
                val bitmap= BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                val w = bitmap.width
                val h = bitmap.height
                // Width and height are read from the same bitmap, so they match the pixel data
                // passed to aiInfer.
                val rgbaData = BitmapRGB.bitmap2RGB(bitmap)
                // The four values are fixed, and the result of setParams is only logged.
                ncnnYoloFace.setParams(0.1f, 0.9f, 0.1f, 0.9f).let {
                    //最终评分参数区间及阈值
                    LogUtil.e("wft ", "setParamResult: $it")
                }

                // Its return value is ignored; the outcome arrives only through the listener
                // registered above.
                ncnnYoloFace.aiInfer(rgbaData, w, h, 3)
            }
        }
    }



}
