/*
 * Observer callback that receives the value a subject pushes on notification.
 */
package com.aldemex.libvanke.data;

public interface IObserver<T> {
    void update(T sub);
}
