package com.norronex.http.response;

/**
 * The app update the dictionary service announces.
 */
public class AppUpdate {
}
