/*
 * Decides whether the current handset model is on a list of models and reports the answer through
 * InterPhoneCallback. A cached JSON list in SPDao is checked first, and a match answers true at
 * once with no request. Otherwise the list is fetched from the API, cached when non-empty, and
 * matched again, answering true or false. The callback is invoked only from a cache match or from
 * onSuccess.
 */
package com.norronex.util;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.dao.SPDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

import java.util.List;

public class IsSipCallDevice
{
    public void getInterPhoneList(final InterPhoneCallback interPhoneCallback)
    {
        final String model = Build.MODEL;
        String modules = SPDao
                .getInstance()
                .getData("KEY_INTER_PHONE_MODULES", "", String.class);
        if (!TextUtils.isEmpty(modules))
        {
            List<String> stringList = new Gson().fromJson(modules, new TypeToken<List<String>>()
            {
            }.getType());
            if (stringList != null && stringList.size() > 0)
            {
                for (String s : stringList)
                {
                    // Comparison ignores case by lowercasing both sides.
                    if (s.toLowerCase().equals(model.toLowerCase()))
                    {
                        interPhoneCallback.isInterPhoneCallback(true);
                        return;
                    }
                }
            }
        }
        // Reached when there is no cache, the cache is empty, or no cached entry matches, so a
        // cache without a match still gets refreshed.
        HttpCall
                .getGalaxyApiService()
                .getInterPhoneList()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<String>>(null, false)
                {
                    @Override
                    public void onSuccess(List<String> list)
                    {
                        if (list != null && list.size() > 0)
                        {
                            // The cache is overwritten only for a non-empty reply; an empty reply
                            // keeps the old list but still answers false.
                            SPDao
                                    .getInstance()
                                    .saveData("KEY_INTER_PHONE_MODULES", new Gson().toJson(list));
                            for (String s : list)
                            {
                                if (s.toLowerCase().equals(model.toLowerCase()))
                                {
                                    interPhoneCallback.isInterPhoneCallback(true);
                                    return;
                                }
                            }
                        }
                        interPhoneCallback.isInterPhoneCallback(false);
                    }
                });
    }

    public interface InterPhoneCallback
    {
        void isInterPhoneCallback(boolean b);
    }
}
