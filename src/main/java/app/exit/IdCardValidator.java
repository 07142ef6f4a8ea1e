/*
 * Validates an ID number string and returns a decoded result message rather than a boolean.
 * validateIdNumber accepts only 15- or 18-character input and normalises it to a 17-character
 * body. It then checks, in order: digits only, birth-date format and range, the region prefix
 * against the table from getProvinceCodes, and finally a weighted mod-11 check character. The two
 * pattern helpers and the region table are rebuilt on every call, and no state is shared between
 * calls.
 */
package app.exit;

import app.support.util.text.codec.StringDecoder;
import app.support.util.text.codec.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 身份证号校验
public class IdCardValidator {
    /**
     * Compiles the decoded pattern on every call and requires the whole string to match, not just
     * a substring.
     */
    public static boolean matchesBirthDate(String contents) {
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 44));
        Matcher matcher = pattern.matcher(contents);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static String validateIdNumber(String idNumber) {
        // Holds eleven entries, one for each remainder 0 to 10 of the weighted sum modulo 11, so
        // any remainder has a check character.
        String[] idCardValidate = new String[]{StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 148)};
        // Holds seventeen weights, one for each body position read by the checksum loop.
        String[] idCardWi = new String[]{StringDecoder.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 117)};
        // Any exception in this block is caught below and turned into the same result as a date
        // mismatch, e.g. a null input failing on length(), or a body shorter than 17 characters
        // failing on charAt.
        try {
            String id = idNumber;
            if ((id.length() != 15) && (id.length() != 18)) {
                return StringDecoder.decode(new byte[]{}, 20);
            }

            if (id.length() == 18) {
                // Drops the final check character so that only the 17-character body is validated;
                // the full input is compared against the rebuilt value at the end.
                id = idNumber.substring(0, 17);
            }
            if (id.length() == 15) {
                // Inserts a decoded segment after the first six characters of the 15-character
                // form, so both forms share the positions used below.
                id = idNumber.substring(0, 6) + StringDecoder2.decode(new byte[]{}, 190) + id.substring(6, 15);
            }
            if (!isDigitsOnly(id)) {
                return StringDecoder.decode(new byte[]{}, 208);
            }
            // Characters 6–9, 10–11 and 12–13 of the body are taken as year, month and day.
            String year = id.substring(6, 10);
            String month = id.substring(10, 12);
            String day = id.substring(12, 14);
            String strDate = year + StringDecoder.decode(new byte[]{}, 160) + month + StringDecoder2.decode(new byte[]{}, 199) + day;

            // Checks the format only; the year, future-date, month and day ranges are checked
            // separately below.
            boolean dateMatches = matchesBirthDate(strDate);
            if (!dateMatches) {
                return StringDecoder.decode(new byte[]{}, 221);
            } else {
                GregorianCalendar curDay = new GregorianCalendar();
                SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 214));

                // Rejects a year more than 150 below the current year, and any birth date that
                // parses to a time after now. The parse string is built with its own separators,
                // separate from the one matched above.
                if (curDay.get(Calendar.YEAR) - Integer.parseInt(year) > 150 || curDay.getTime().getTime() - sdf.parse(year + StringDecoder.decode(new byte[]{}, 254) + month + StringDecoder.decode(new byte[]{}, 156) + day).getTime() < 0) {
                    return StringDecoder2.decode(new byte[]{}, 222);
                } else if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                    return StringDecoder2.decode(new byte[]{}, 193);
                } else if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                    return StringDecoder2.decode(new byte[]{}, 172);
                }
                Hashtable<String, String> areas = getProvinceCodes();
                // A prefix that is missing from the table yields null, which means an unknown
                // region.
                if (areas.get(id.substring(0, 2)) == null) {
                    return StringDecoder2.decode(new byte[]{}, 109);
                }
                int idCardWiSum = 0;

                // Multiplies each of the 17 body digits by the weight at the same position. For
                // example, if the sum is 123, then 123 % 11 = 2 and the third entry of
                // idCardValidate becomes the check character.
                for (int i = 0; i < 17; i++) {
                    idCardWiSum += Integer.parseInt(String.valueOf(id.charAt(i))) * Integer.parseInt(idCardWi[i]);
                }
                int idCardMod = idCardWiSum % 11;
                String idCardLast = idCardValidate[idCardMod];

                idCardLast = id + idCardLast;

                // Only 18-character input has a check character to compare against; for
                // 15-character input the computed one is discarded and the success result is
                // returned.
                if (idNumber.length() == 18) {// 比较是否相等
                    // The comparison is exact and case-sensitive on the whole string, so a check
                    // letter that differs only in case fails.
                    if (!idCardLast.equals(idNumber)) {
                        return StringDecoder.decode(new byte[]{}, 109);
                    }
                } else {
                    return StringDecoder2.decode(new byte[]{}, 28);
                }
            }
        } catch (Exception e) {
            // The stack trace goes to standard error and the caller only sees the returned
            // message.
            e.printStackTrace();
            return StringDecoder.decode(new byte[]{}, 221);
        }
        // Reached only when the input is 18 characters, all checks passed and the rebuilt string
        // equals the input; it returns the same value as the 15-character path.
        return StringDecoder2.decode(new byte[]{}, 28);
    }

    /**
     * Matches the entire string against the decoded pattern, which is recompiled on every call.
     */
    public static boolean isDigitsOnly(String str) {
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 214));
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new table on every call. A later put with an equal key replaces the earlier value,
     * and validateIdNumber only tests whether a key is present.
     */
    public static Hashtable<String, String> getProvinceCodes() {
        Hashtable<String, String> areas = new Hashtable<String, String>();
        areas.put(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 170));
        areas.put(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 244));
        areas.put(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 140));
        areas.put(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 179));
        areas.put(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 215));
        areas.put(StringDecoder.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 185));
        areas.put(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 137));
        areas.put(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 101));
        areas.put(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 29));
        areas.put(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 210));
        areas.put(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 46));
        areas.put(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 211));
        areas.put(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 129));
        areas.put(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 167));
        areas.put(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 240));
        areas.put(StringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 105));
        areas.put(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 87));
        areas.put(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 173));
        areas.put(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 86));
        areas.put(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 89));
        areas.put(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 83));
        areas.put(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 167));
        areas.put(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 212));
        areas.put(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 5));
        areas.put(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 45));
        areas.put(StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 15));
        areas.put(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 235));
        areas.put(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 141));
        areas.put(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 222));
        areas.put(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 199));
        areas.put(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 140));
        areas.put(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 137));
        areas.put(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 98));
        areas.put(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 94));
        areas.put(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 237));

        return areas;
    }
}
