/*
 * A pjsua2 LogWriter that sends each entry's message to the Android error log under the tag
 * "sipstack", skipping null entries and null messages.
 */
package com.valletra.sdk.pjsua2;

import android.util.Log;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

public class MySipLogWriter extends LogWriter  {
    public MySipLogWriter(){
        super();
    }

    @Override
    public void write(LogEntry entry) {
        if (entry==null){
            return ;
        }

        if (entry!=null){
            if (entry.getMsg()!=null){
                Log.e("sipstack",entry.getMsg());
            }

        }
    }
}
