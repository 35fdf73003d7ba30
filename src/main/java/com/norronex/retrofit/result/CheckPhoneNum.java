/*
 * Holds a single mobile string in a public field that is read and written directly, with no
 * accessors.
 */
package com.norronex.retrofit.result;

public class CheckPhoneNum {

    public String mobile;


}
