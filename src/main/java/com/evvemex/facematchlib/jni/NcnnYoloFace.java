/*
 * Declares the native entry points of the ncnnyoloface library, which is loaded once when the
 * class is first initialised. Every method is implemented natively, and all but modelUnload return
 * a status.
 */
package com.evvemex.facematchlib.jni;

import android.content.res.AssetManager;

import com.evvemex.facematchlib.verify.ProcessListener;

public class NcnnYoloFace {
    static {
        System.loadLibrary("ncnnyoloface");
    }

    //参数设置
    public native int setParams(float left,float right,float top,float bottom);

    //加载模型
    public native int loadModel(AssetManager mgr);

    //加载人脸底片
    public native int  loadFaceLib(String path);

    //人脸推测
    public native int aiInfer(byte[] data,int width,int height,int modelType);

    //释放模型
    public native void modelUnload();

    //添加监听器
    public native boolean addProcessListener(ProcessListener processListener);

}
