/*
 * Lets an object be handed back through one no-argument offer call.
 */
package com.sylanor.camera.bitmap;

public interface Poolable {
    void offer();
}
