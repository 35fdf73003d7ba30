/*
 * Contract for fetching the current user's details as a key–value map, implemented by LB.
 */
package com.aldemex.wyguide.jgapi;

import java.util.Map;

public interface LBInterface {
    public Map<String, Object> getLBUserInfo();
}
