/*
 * Top-level request body holding every event map sent in one report.
 */
package com.norronex.eventtracking;

import java.util.HashMap;
import java.util.List;

/**
 * 上报数据最外层参数
 */
public class EventTrackingParams {
    public List<HashMap<Object, Object>> reportList;
}
