/*
 * Marker for MVP views; it inherits every method of IInteractorView and adds none.
 */
package com.aldemex.libvanke.mvp;

import com.aldemex.libvanke.varyview.IInteractorView;

public interface BaseView extends IInteractorView {

}
