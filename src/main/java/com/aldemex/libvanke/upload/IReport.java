/*
 * Sends a report event chosen by an int type, optionally with a Context.
 */
package com.aldemex.libvanke.upload;

import android.content.Context;

/**
 * 埋点接口，实现后可以进行打点上报操作
 */
public interface IReport {

    void report(int type, Context context, Object... args);

    void report(int type, Object... args);

}
