/*
 * Base for request objects; each subclass supplies its endpoint path through getUrl.
 */
package com.norderia.patrol_location.model.request;

public abstract class RequestBase{

    public abstract String getUrl();
}
