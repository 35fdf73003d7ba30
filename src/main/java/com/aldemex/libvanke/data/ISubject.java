/*
 * Subject side of the observer pattern: observers register or unregister, and notifyObserver
 * pushes a value to them.
 */
package com.aldemex.libvanke.data;

public interface ISubject<T> {
    /**
     * register 订阅事件
     */
    void registerObserver(IObserver IObserver);

    /**
     * 退订事件
     */
    void unregisterObserver(IObserver IObserver);

    /**
     * 通知订阅者更新事件
     */
    void notifyObserver(T sub);
}
