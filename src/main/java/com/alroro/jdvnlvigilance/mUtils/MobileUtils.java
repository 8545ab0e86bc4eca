package com.alroro.jdvnlvigilance.mUtils;

import java.util.regex.Pattern;

/**
 * Input rules for mobile numbers and passwords.
 */
public class MobileUtils {

    /**
     * A 10-digit Indian mobile number starting with 6-9, optionally after +91, 91 or 0.
     */
    private static final Pattern MOBILE = Pattern.compile("^(\\+91|91|0)?[6-9][0-9]{9}$");

    /**
     * At least one capital letter, one special character and one number, and more than 8
     * characters.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Z])(?=.*[^A-Za-z0-9\\s])(?=.*[0-9]).{9,}$");

    public static boolean isValid(String mobile) {
        return MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return PASSWORD.matcher(password).matches();
    }
}
