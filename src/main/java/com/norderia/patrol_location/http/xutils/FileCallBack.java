/*
 * Callback contract for a file transfer: progress through onLoading with total and current
 * amounts, then either the finished File or a VanException.
 */
package com.norderia.patrol_location.http.xutils;

import com.norderia.patrol_location.model.VanException;

import java.io.File;

public interface FileCallBack {

    public abstract void onSuccess(File file);

    public abstract void onErrer(VanException exception);

    public abstract void onLoading(long total, long current);

}
