/*
 * Contract for binding and creating a presenter, then unbinding it.
 */
package com.aldemex.libvanke.mvp.inject;

public interface IMvpProxy {

  void bindAndCreatePresenter();

  void unbindPresenter();

}
