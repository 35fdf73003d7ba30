// Stand-in for Tencent COS's COSXMLUploadTask: copies the file (or bytes) into the store once the caller has set its listeners, then reports the stored object's file URL or the failure.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.UUID;

public class COSXMLUploadTask {
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private final byte[] bytes;
    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private InitMultipleUploadListener initListener;
    private boolean cancelled;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath, byte[] bytes) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
        this.bytes = bytes;
        new Handler(Looper.getMainLooper()).post(this::run);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setInitMultipleUploadListener(InitMultipleUploadListener listener) {
        initListener = listener;
    }

    /** A task cancelled before it runs stores nothing and reports nothing. */
    public void cancel() {
        cancelled = true;
    }

    private void run() {
        if (cancelled) return;
        if (initListener != null) {
            InitiateMultipartUpload init = new InitiateMultipartUpload();
            init.uploadId = UUID.randomUUID().toString();
            initListener.onSuccess(init);
        }
        File target = service.objectFile(request.bucket, request.cosPath);
        try {
            if (service.getCredentialProvider() != null) {
                service.getCredentialProvider().getCredentials();
            }
            target.getParentFile().mkdirs();
            byte[] data = bytes != null ? bytes : Files.readAllBytes(new File(srcPath).toPath());
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(data);
            }
            if (progressListener != null) {
                progressListener.onProgress(data.length, data.length);
            }
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = target.toURI().toString();
            if (resultListener != null) {
                resultListener.onSuccess(request, result);
            }
        } catch (Exception e) {
            if (resultListener != null) {
                resultListener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
            }
        }
    }
}
