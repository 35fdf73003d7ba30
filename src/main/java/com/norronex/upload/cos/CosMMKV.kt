/*
 * Holds one shared CosSessionCredential instance in a singleton whose property can be swapped out.
 */
package com.norronex.upload.cos

object CosMMKV {

    var sessionCredential = CosSessionCredential()

}
