/*
 * Keeps saved account and password entries in a copy-on-write list in memory, and stores them as a
 * DES-encrypted hex string of their JSON in a delegated property. getPasswordBeanList fills the
 * memory list from that string on first use. A save loads the list first, then moves the entry to
 * the front and encrypts the whole list again. Prefix matching reads only what is already in
 * memory.
 */
package com.norronex.activity.mainPage.login.password

import android.text.TextUtils
import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.reflect.TypeToken
import com.norronex.dao.kv.KeyValue
import com.norronex.dao.kv.MM
import com.norronex.util.LogUtil
import java.nio.charset.StandardCharsets
import java.util.concurrent.CopyOnWriteArrayList

object PasswordManager {

    private var passwordEncryptedJson: String by MM("a_p_e", "")
    private const val key = "encrypt_key"
    private const val transform = "DES"

    /**
     * The copy-on-write list lets a caller iterate a list returned earlier while a later save
     * changes it, without a ConcurrentModificationException.
     */
    private val passwordList: MutableList<PasswordBean> = CopyOnWriteArrayList()

    fun getPasswordBeanList(): List<PasswordBean> {
        // Only a non-empty list counts as cached, so while nothing is stored, every call runs the
        // decryption again.
        if (passwordList.isNotEmpty()) {
            return passwordList
        }
        // A decryption or parse failure is only logged and leaves the list as it was, because
        // addAll runs only after the whole JSON has been parsed.
        try {
            val decryptJson = EncryptUtils.decryptHexStringDES(
                passwordEncryptedJson,
                key.toByteArray(StandardCharsets.UTF_8),
                transform,
                null
            )
            val decryptedJson = String(decryptJson, StandardCharsets.UTF_8)
            if (!TextUtils.isEmpty(decryptedJson)) {
                val list = KeyValue.gson.fromJson<List<PasswordBean>>(
                    decryptedJson,
                    object : TypeToken<List<PasswordBean>>() {

                    }.type
                )
                if (list != null) {
                    passwordList.addAll(list)
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtil.e(e)
        }
        return passwordList
    }

    /**
     * 获取已经匹配前缀的密码列表
     */
    fun getMatchPrefixPasswordList(prefix: String?): List<PasswordBean> {
        val list = mutableListOf<PasswordBean>()
        // A null prefix, or one shorter than four characters, gives an empty result. For example,
        // "abc" matches nothing, while "abcd" matches the account "ABCDef" because startsWith
        // ignores case here.
        if (prefix != null && prefix.length >= 4) {
            for (bean in passwordList) {
                if (bean.account.startsWith(prefix, true)) {
                    list.add(bean)
                }
            }
        }
        return list
    }

    /**
     * 保存或更新密码Bean
     */
    fun saveOrUpdatePasswordBean(passwordBean: PasswordBean) {
        // Loading first keeps the stored entries, so the new entry is added to them instead of
        // replacing them.
        getPasswordBeanList()
        // An equal entry is removed so the list holds the new entry once, at index 0, with the
        // most recent entry first.
        if (passwordList.contains(passwordBean)) {
            passwordList.remove(passwordBean)
        }
        passwordList.add(0, passwordBean)
        val json = KeyValue.gson.toJson(passwordList)
        // 加密
        val encryptPwd = EncryptUtils.encryptDES2HexString(
            json.toByteArray(StandardCharsets.UTF_8),
            key.toByteArray(StandardCharsets.UTF_8),
            transform,
            null
        )
        passwordEncryptedJson = encryptPwd
    }
}
