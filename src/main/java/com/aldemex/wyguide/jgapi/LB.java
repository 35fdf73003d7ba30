/*
 * Builds a map describing the signed-in staff member, served through a lazily created single
 * instance. getLBUserInfo reads the cached staff record from SharedPreferenceDao, turns it into a
 * map by formatting it as JSON and parsing it back, then adds the environment and token from
 * AppInstance.
 */
package com.aldemex.wyguide.jgapi;

import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.result.newregister.MeResult;
import com.aldemex.libvanke.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LB implements LBInterface {
    private static LB instance;

    public static LB getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new LB();
        }
        return instance;
    }

    private LB() {
    }


    @Override
    public Map<String, Object> getLBUserInfo() {
        Map<String, Object> result = new HashMap<>();
        MeResult me = SharedPreferenceDao.getInstance().getStaffMe();
        // With no cached staff record, the caller gets an empty map rather than null.
        if (me == null) {
            return result;
        }

        String json = JsonUtil.format(me);
        result = com.norronex.util.JsonUtil.parse(json, Map.class);

        // If parsing yields null, the method returns null and env and token are not added.
        if (result != null) {
            result.put("env", AppInstance.getInstance().getEnv());
            result.put("token", AppInstance.getInstance().getToken());
        }
        return result;
    }

}
