/*
 * Shows a front-camera preview and passes each analysed frame to a listener, either as the raw
 * ImageProxy or converted to a Bitmap and a byte array with its width and height. newInstance
 * stores the chosen data type in the fragment arguments, and onCreate reads it back. onCreateView
 * inflates the layout and then, asynchronously, binds a Preview and an ImageAnalysis use case to
 * this fragment's lifecycle. Frames go to whichever onAnalyzeData listener is set at that moment,
 * and they arrive on a background executor rather than the main thread.
 */
package com.evvemex.facematchlib.base;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evvemex.facematchlib.R;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

public class FaceCameraXFragment extends Fragment {
    public static final String CAMERA_ORIGINAL="CAMERA_ORIGINAL";
    public static final String CAMERA_RGB_BYTE="CAMERA_RGB_BYTE";
    private static final String CAMERA_DATA_TYPE="CAMERA_DATA_TYPE";
    /**
     * Defaults to CAMERA_ORIGINAL when the fragment is created without arguments. Any value other
     * than the two public constants makes the analyzer deliver nothing.
     */
    private String cameraDataType=CAMERA_ORIGINAL;
    private Rect faceRect=null;
    private int faceCoverMargin=15;   //人脸预览框间距
    /**
     * Read again on every analysed frame, so it may be set before or after the camera starts.
     * While it is null, frames pass with no callback.
     */
    private onAnalyzeData analyzeDataCallBack;

    public void setOnAnalyzerListener(onAnalyzeData analyzerListener){
        this.analyzeDataCallBack=analyzerListener;
    }


    /**
     * The data type travels in the arguments Bundle rather than a constructor, so it is restored
     * when the framework recreates the fragment.
     */
    public static FaceCameraXFragment newInstance(String dataType){
        FaceCameraXFragment fragment = new FaceCameraXFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CAMERA_DATA_TYPE,dataType);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cameraDataType=getArguments().getString(CAMERA_DATA_TYPE);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify, container, false);
        // Camera setup begins as soon as the view exists. It calls requireContext, so the fragment
        // must be attached at this point.
        initCameraXAnalysis(view);
        return  view;
    }

    private void initCameraXAnalysis(View view) {
        PreviewView previewView = view.findViewById(R.id.previewView);


        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        // The provider future completes asynchronously, and this listener runs on the main
        // executor, where the use cases are built and bound.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                //预览配置
                Preview preview = new Preview.Builder()
                        //宽高比必须一样，不然预览可能会拉伸
                        .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                        .build();

                // KEEP_ONLY_LATEST drops frames that arrive while analyze is still running, so
                // slow processing lowers the delivered frame rate instead of building a queue.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                        .build();

                // A new single-thread executor runs analyze, so callbacks reach the listener off
                // the main thread, one frame at a time.
                imageAnalysis.setAnalyzer(Executors.newSingleThreadExecutor(), new ImageAnalysis.Analyzer() {
                    @Override
                    public void analyze( ImageProxy imageProxy) {
                        // Only YUV_420_888 frames are accepted; any other format throws on the
                        // analysis thread.
                        if (imageProxy.getFormat() != ImageFormat.YUV_420_888) {
                            throw new IllegalArgumentException("Invalid image format");
                        }
                        if(analyzeDataCallBack!=null){
                            if(cameraDataType.equals(CAMERA_ORIGINAL)){
                                analyzeDataCallBack.analyze(imageProxy);
                            }else if(cameraDataType.equals(CAMERA_RGB_BYTE)){
                                // In RGB mode the frame is converted to a Bitmap first, and a null
                                // result skips the frame without calling the listener.
                                Bitmap bitmap = ConvertUtils.imageProxy2Bitmap(imageProxy, 0);
                                if(bitmap!=null){
                                    byte[] rgb = ConvertUtils.bitmapToRgb(bitmap);
                                    // The width and height passed are the bitmap's, not the
                                    // ImageProxy's, and they describe the layout of the byte array
                                    // that goes with them.
                                    analyzeDataCallBack.analyze(imageProxy,rgb, bitmap.getWidth(), bitmap.getHeight());
                                }
                            }
                        }
                    }
                });



                //镜头选择，前置摄像头
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                        .build();
                // If binding fails, the listener's onError is called and the surface provider is
                // still attached below.
                try{
                    //一下操作物理声明周期和CameraX生命周期关联
                    cameraProvider.bindToLifecycle(this,cameraSelector,preview,imageAnalysis);
                }catch (Exception e){
                    //异常
                    analyzeDataCallBack.onError();
                    e.printStackTrace();
                }

                //设置预览源
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

            } catch (ExecutionException | InterruptedException e) {
                // No errors need to be handled for this Future.
            }
        }, ContextCompat.getMainExecutor(requireContext()));


    }




    /**
     * The two analyze overloads match the two data types: the single-argument form is used in
     * CAMERA_ORIGINAL mode and the four-argument form in CAMERA_RGB_BYTE mode. onError is called
     * only when binding fails.
     */
    public interface  onAnalyzeData{
        void analyze(ImageProxy imageProxy);
        void analyze(ImageProxy imageProxy,byte[] data,int width,int height);
        void onError();
    }
}
