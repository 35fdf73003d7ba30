/*
 * Reads whether work order sounds are on for the logged-in user, stored under a key prefixed with
 * the username and defaulting to true when nothing is stored.
 */
package com.norronex.util;

import android.content.Context;

import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;

public class WorkOrderSoundStatusUtils {

    public static boolean getSoundStatus(Context context){
        String username=SharedPreferenceDao.getInstance(context).getSafe("username");
        return SPDao.getInstance().getData(username+"KEY_WORK_ORDER_SOUND_STATUS",true,Boolean.class);
    }


}
