package com.norronex.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Formats of the phone numbers and identity documents of the mainland, Hong Kong, Macao and
 * Taiwan.
 */
public class RegexHelper {

    private static boolean matches(String regex, String text) {
        return !TextUtils.isEmpty(text) && Pattern.matches(regex, text);
    }

    /** 11 digits starting 13 to 19. */
    public static boolean isPhoneOfMainLand(String phone) {
        return matches("^1[3-9]\\d{9}$", phone);
    }

    /** 8 digits starting 5, 6 or 9. */
    public static boolean isPhoneOfHK(String phone) {
        return matches("^[569]\\d{7}$", phone);
    }

    /** 8 digits starting 6. */
    public static boolean isPhoneOfMacao(String phone) {
        return matches("^6\\d{7}$", phone);
    }

    /** 10 digits starting 09. */
    public static boolean isPhoneOfTW(String phone) {
        return matches("^09\\d{8}$", phone);
    }

    public static boolean isPhoneOfChina(String phone) {
        return isPhoneOfMainLand(phone) || isPhoneOfHK(phone) || isPhoneOfMacao(phone) || isPhoneOfTW(phone);
    }

    /** Mainland resident ID card. */
    public static boolean isIdCard(String id) {
        return VerificationUtil.isIDCard(id);
    }

    /** Mainland travel permit of Hong Kong and Macao residents: H or M and 8 or 10 digits. */
    public static boolean isHMPassport(String id) {
        return matches("^[HMhm](\\d{8}|\\d{10})$", id);
    }

    /** Hong Kong identity card: one or two letters, 6 digits, the check digit, e.g. A123456(7). */
    public static boolean isHKId(String id) {
        return matches("^[A-Za-z]{1,2}\\d{6}\\(?[0-9Aa]\\)?$", id);
    }

    /** Macao identity card: 1, 5 or 7, 6 digits, the check digit, e.g. 1234567(8). */
    public static boolean isMacaoId(String id) {
        return matches("^[157]\\d{6}\\(?\\d\\)?$", id);
    }

    /** Taiwan identity card: a letter, 1 or 2, 8 digits. */
    public static boolean isTWId(String id) {
        return matches("^[A-Za-z][12]\\d{8}$", id);
    }

    /** Mainland travel permit of Taiwan residents: 8 or 10 digits. */
    public static boolean isTWPassport(String id) {
        return matches("^(\\d{8}|\\d{10})$", id);
    }

    /** Passport: 5 to 17 letters and digits. */
    public static boolean isPassport(String id) {
        return matches("^[A-Za-z0-9]{5,17}$", id);
    }

    /** Foreigner's permanent residence card: 3 letters and 12 digits. */
    public static boolean isForeignerResidence(String id) {
        return matches("^[A-Za-z]{3}\\d{12}$", id);
    }

    /** Residence permit of Hong Kong and Macao residents: 18 characters starting 810000 or 820000. */
    public static boolean isHMResidence(String id) {
        return matches("^8[12]0000\\d{11}[\\dXx]$", id);
    }

    /** Residence permit of Taiwan residents: 18 characters starting 830000. */
    public static boolean isTWResidence(String id) {
        return matches("^830000\\d{11}[\\dXx]$", id);
    }
}
