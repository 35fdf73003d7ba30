/*
 * Declares an empty class with no members, state or behavior.
 */
package com.norronex.activity.keeper.delivery

class ValidationRefresh
