/*
 * Contract for swapping a status view in and restoring content.
 */
package com.aldemex.libvanke.varyview;

import android.view.View;

public interface IStatusLayoutHelper {
    void showStatusLayout(View customLayout);

    void restoreLayout();
}
