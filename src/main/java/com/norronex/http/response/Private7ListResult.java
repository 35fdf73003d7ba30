package com.norronex.http.response;

/**
 * One day of the staff member's steps over the last seven days.
 */
public class Private7ListResult {
}
