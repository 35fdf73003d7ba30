/*
 * Holds process-wide camera state as an enum singleton: a context set by initCameraContext, a list
 * of camera ids built from the system camera count, and a flag for whether the SIP stack's video
 * devices have been refreshed. initCameraContext must run before initCameraIdListIfNeed, which
 * reaches the system camera service through that context. The ids are positions numbered from 1,
 * not the system's camera id strings.
 */
package com.valletra.sdk.manager;

import android.content.Context;

import com.valletra.sdk.pjsua2.ISipCore;

import java.util.ArrayList;
import java.util.List;

public enum CameraManager {

    INSTANCE;
    private Context mContext;
    private volatile boolean cameraInfoScanned = false;
    private final List<Integer> cameraIdList = new ArrayList<>();


    public static CameraManager getInstance() {
        return INSTANCE;
    }


    public void initCameraContext(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list itself, so callers see its later changes.
     */
    public List<Integer> getCameraIdList() {
        return cameraIdList;
    }

    /**
     * Fills the camera id list used for switching cameras.
     */
    public void initCameraIdListIfNeed(List<Integer> result) {
        // A null target is ignored.
        if (null == result) {
            return;
        }
        // A non-empty target counts as already filled, so a repeat call with it does nothing.
        if (!result.isEmpty()) {
            return;
        }
        android.hardware.camera2.CameraManager systemCameraManager
                = (android.hardware.camera2.CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        if (null != systemCameraManager) {
            try {
                String[] cameraIdArr = systemCameraManager.getCameraIdList();
                cameraIdList.clear();
                if (cameraIdArr.length > 0) {
                    for (int i = 0; i < cameraIdArr.length; i++) {
                        // Three system cameras give ids 1, 2 and 3.
                        cameraIdList.add(i + 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the system reports no cameras or the lookup throws, two ids, 1 and 2, are assumed.
        if (cameraIdList.isEmpty()) {
            cameraIdList.add(1);
            cameraIdList.add(2);
        }

        result.addAll(cameraIdList);
    }

    public synchronized boolean isCameraInfoScanned() {
        return cameraInfoScanned;
    }

    public synchronized void setCameraInfoScanned(boolean cameraInfoScanned) {
        this.cameraInfoScanned = cameraInfoScanned;
    }


    /**
     * Refreshes the system camera info if requested and not refreshed yet.
     *
     * @param isRefresh whether a refresh is requested
     */
    public void refreshCameraInfoIfNeed(ISipCore pjService, boolean isRefresh) {
        // The flag is set only after refreshDevs succeeds, so a refresh that throws or is skipped
        // because pjService is null is tried again on the next call with isRefresh true.
        if (isRefresh && !CameraManager.getInstance().isCameraInfoScanned()) {
            if (pjService != null) {
                try {
                    pjService.getVidDevManager().refreshDevs();
                    CameraManager.getInstance().setCameraInfoScanned(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
