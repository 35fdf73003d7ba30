/*
 * View contract that receives its presenter of type T and exposes a Context.
 */
package com.norronex.activity;

import android.content.Context;

public interface BaseView<T> {

    void setPresenter(T presenter);

    Context getContext();
}
