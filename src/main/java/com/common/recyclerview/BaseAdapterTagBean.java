package com.common.recyclerview;

/**
 * A tag an adapter may keep for its rows; it carries nothing yet.
 */
public class BaseAdapterTagBean {
}
