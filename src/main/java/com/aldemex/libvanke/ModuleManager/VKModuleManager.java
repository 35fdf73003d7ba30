/*
 * Process-wide registry of IModule instances: register keeps each module once, and init calls
 * every registered module's init with the same Context, in registration order.
 */
package com.aldemex.libvanke.ModuleManager;

import android.content.Context;

import java.util.ArrayList;

public class VKModuleManager {
    private static VKModuleManager sInstance;
    private ArrayList<IModule> mModules = new ArrayList<>();

    public static VKModuleManager getInstance() {
        if (sInstance == null) {
            synchronized (VKModuleManager.class) {
                if (sInstance == null) {
                    sInstance = new VKModuleManager();
                }
            }
        }
        return sInstance;
    }

    public void register(IModule module) {
        // contains uses equals, so a module equal to one already registered is ignored.
        if (mModules.contains(module)) {
            return;
        }
        mModules.add(module);
    }

    public void init(Context context) {
        if (mModules.size() == 0){
            return;
        }
        for (int i = 0; i < mModules.size(); i++) {
            mModules.get(i).init(context);
        }
    }

}
