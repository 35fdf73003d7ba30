/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package com.norronex.activity;

public interface IActivityToolbar {
}
