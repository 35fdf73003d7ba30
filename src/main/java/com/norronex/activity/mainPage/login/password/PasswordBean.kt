package com.norronex.activity.mainPage.login.password

/**
 * A saved login. Beans are the same saved login when their accounts match, so saving one again
 * replaces the old entry.
 */
class PasswordBean(val account: String, val password: String) {

    override fun equals(other: Any?) = other is PasswordBean && other.account == account

    override fun hashCode() = account.hashCode()
}
