package com.norronex.activity.mvp.view;

/**
 * The view side of an MVP screen; each screen's interface extends it with its own callbacks.
 */
public interface IBaseView {
}
