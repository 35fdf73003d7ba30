/*
 * Empty marker interface implemented by the bridge's native handler class.
 */
package com.lib.jsbridge;

public interface IBridge {
}
