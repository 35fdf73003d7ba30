/*
 * Declares no members, so it carries only what it inherits from Response.
 */
package com.norronex.http.response;

public class HandleTaskResponse extends Response {
}
