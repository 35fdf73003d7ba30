/*
 * Serializable wrapper for one department code; for new HadDepBean("D1"), toString gives
 * HadDepBean{depCode=D1}.
 */
package com.norronex.programme.entitiy;

import java.io.Serializable;

public class HadDepBean implements Serializable {
    public HadDepBean(String depCode) {
        this.depCode = depCode;
    }

    public String depCode;

    @Override
    public String toString() {
        return "HadDepBean{" +
                "depCode=" + depCode +
                '}';
    }
}
