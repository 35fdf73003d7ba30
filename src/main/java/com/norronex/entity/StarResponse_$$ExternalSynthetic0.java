/*
 * Empty public class in the entity package, declaring no fields or methods.
 */
package com.norronex.entity;

public class StarResponse_$$ExternalSynthetic0 {}
