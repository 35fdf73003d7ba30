/*
 * Reuses CommunityListResponse unchanged and gives the same fields under a different type name.
 */
package com.norronex.http.response;

public class ResidentTypeResponse extends CommunityListResponse {

}
