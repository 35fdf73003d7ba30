// Stand-in for Baidu map's LogoPosition: where the map draws its logo.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftTop, logoPostionRightTop
}
