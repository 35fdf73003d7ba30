package com.norronex.entity;

/**
 * 有爱的
 */

public class CareModelBean {


    /**
     * Stays false until set, so the mode is off by default.
     */
    public boolean open;//		boolean 是否打开有爱模式，true打开 false未打开
}
