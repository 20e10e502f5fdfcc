package com.ixviza.novel.utils;

import java.util.regex.Pattern;

/**
 * Input rules shared by login and sign-up.
 */
public class RuleUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * LoginActivity's rule: 6 to 16 ASCII letters or digits, at least one lowercase letter and one
     * digit.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*?[a-z])(?=.*?[0-9])[a-zA-Z0-9]{6,16}$");

    public static boolean emailIsRule(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean passWordIsRule(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
