/*
 * Presenter contract with a subscribe and an unsubscribe call for implementers.
 */
package com.norronex.activity;

public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
