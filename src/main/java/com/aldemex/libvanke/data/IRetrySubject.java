package com.aldemex.libvanke.data;

/**
 * A subscriber that can ask its observer (RxManager) to subscribe it again.
 */
public interface IRetrySubject<T> extends ISubject<T> {
    /**
     * Whether the observer should resubscribe when notified.
     */
    boolean isRetry();
}
