/*
 * Stand-in for the account (sign-in) server behind ApiReporter: it is not rebuilt. It answers from what
 * it was given: a registration is accepted when every field is filled, the account is new and the ID
 * number carries a birth date (the age is worked out from it); a session starts for a registered account.
 */
package com.account;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AccountService {

    public interface Answer {
        void onAnswer(int code, String message, int age);
    }

    private final Map<String, String> passwords = new HashMap<>();

    public void register(String account, String password, String name, String idNumber, Answer answer) {
        if (isEmpty(account) || isEmpty(password) || isEmpty(name) || isEmpty(idNumber)) {
            answer.onAnswer(1, "missing field", 0);
            return;
        }
        int age = ageOf(idNumber);
        if (age < 0) {
            answer.onAnswer(2, "bad id number", 0);
            return;
        }
        if (passwords.containsKey(account)) {
            answer.onAnswer(3, "account exists", 0);
            return;
        }
        passwords.put(account, password);
        answer.onAnswer(0, account, age);
    }

    public boolean login(String account) {
        return passwords.containsKey(account);
    }

    /** Age in years from the birth date in a 15- or 18-digit ID number, or -1. */
    private static int ageOf(String id) {
        String birth;
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            birth = "19" + id.substring(6, 12);
        } else {
            return -1;
        }
        try {
            int year = Integer.parseInt(birth.substring(0, 4));
            int month = Integer.parseInt(birth.substring(4, 6));
            int day = Integer.parseInt(birth.substring(6, 8));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return month < 1 || month > 12 || day < 1 || day > 31 || age < 0 ? -1 : age;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
