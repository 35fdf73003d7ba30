/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.aldemex.wyguide;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
