/*
 * Plain holder of a mini program path, original id and type.
 */
package com.norronex.activity.common.web;

public class OpenMiniprogramInfo {


    public String path;
    public String originalId;
    public int miniProgramType;

}
