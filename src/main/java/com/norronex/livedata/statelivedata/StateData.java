/*
 * A mutable record of one load state: a status, the data, and either the deprecated failure
 * message or an error message and code. Each mutator changes fields in place and returns this for
 * chaining, as in new StateData<T>().loading().
 */
package com.norronex.livedata.statelivedata;

/**
 * LiveData数据分发
 */

public class StateData<T> {

    /**
     * 当前数据的状态
     */
    private DataStatus status;

    /**
     * 数据
     */
    private T data = null;

    /**
     * 加载失败的提示
     */
    @Deprecated
    private String failureMsg = null;

    /**
     * Stays 0 until failure(String, int) or setErrorCode sets it.
     */
    private int errorCode;
    private String errorMsg;


    /**
     * Clears data and failureMsg but leaves errorMsg and errorCode untouched.
     */
    public StateData<T> loading() {
        status = DataStatus.LOADING;
        data = null;
        failureMsg = null;
        return this;
    }

    public StateData<T> success(T data) {
        status = DataStatus.SUCCESS;
        this.data = data;
        this.failureMsg = null;
        return this;
    }

    /**
     * Leaves failureMsg untouched, so on a reused instance both messages can be present.
     */
    public StateData<T> failure(String errorMsg, int errorCode) {

        status = DataStatus.ERROR;
        data = null;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        return this;

    }

    /**
     * Changes only the status; data and both messages keep their earlier values, which are null on
     * a fresh instance.
     */
    public StateData<T> success() {
        status = DataStatus.SUCCESS;
        return this;
    }

    /**
     * Changes only the status as well, so on a fresh instance errorMsg is null and errorCode is 0.
     */
    public StateData<T> failure() {
        status = DataStatus.ERROR;
        return this;
    }


    /**
     * @deprecated please use failure(String, int)
     */
    @Deprecated
    public StateData<T> failure(String failureMsg) {
        status = DataStatus.ERROR;
        data = null;
        this.failureMsg = failureMsg;
        return this;
    }

    public DataStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    /**
     * @deprecated please use getErrorMsg()
     */
    @Deprecated
    public String getFailureMsg() {
        return failureMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 数据状态
     */
    public enum DataStatus {
        SUCCESS,
        ERROR,
        LOADING,
    }
}
