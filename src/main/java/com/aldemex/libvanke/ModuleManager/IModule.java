/*
 * Contract for feature modules that VKModuleManager initialises with a Context.
 */
package com.aldemex.libvanke.ModuleManager;

import android.content.Context;

public interface IModule {

    void init(Context context);

    void resume(Context context);

}
