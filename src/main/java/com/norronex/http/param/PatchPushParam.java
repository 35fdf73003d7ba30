package com.norronex.http.param;

/**
 * Only the headers of the push test; the caller builds the body.
 */
public class PatchPushParam extends BaseParam {
}
