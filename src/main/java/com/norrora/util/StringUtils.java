/*
 * String helpers that turn @-mentions into styled spans, read a stream into one string, run simple
 * input checks, and test for blank text, where the placeholder words null and None also count as
 * blank.
 */
package com.norrora.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    public static SpannableString linkifyMentions(Context context, String str) {
        // Matches @ followed by one or more word characters, up to the next non-word character or
        // the end. In "hi @bob!" the span covers "@bob" at 3..7, and each search resumes after the
        // previous match.
        final Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)", Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(str);
        SpannableString ss = new SpannableString(str);
        int i = 0;
        while (matcher.find(i)) {
            i = matcher.end();
            String mentionText = matcher.group();
            ss.setSpan(new MentionSpan(context, mentionText), i - mentionText.length(), i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static String readStream(InputStream is) throws IOException {
        // Line terminators are dropped and the platform default charset is used, so a, newline, b
        // reads as ab.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

    public static boolean isValidEmail(String email) {
        final Pattern pattern = Pattern.compile("^([-_]?[a-zA-Z0-9])*@([-_]?[a-zA-Z0-9])+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2,4})?$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isValidPhone(String phone) {
        // matches() requires the whole string to fit: 11 digits, starting with 1 and then one of
        // 3, 4, 5, 7 or 8.
        final String regex = "[1][34578]\\d{9}";
        return phone.matches(regex);
    }

    public static boolean isValidPasswordLength(String password) {
        return password.length() >= 6 && password.length() <= 30;
    }

    public static boolean isBlank(String s) {
        // Strings of only whitespace, and the literal words null and None, count as blank.
        return s == null || TextUtils.isEmpty(s) ||
                s.equals("null") || s.equals("None") ||
                s.equals("") || s.trim().length() == 0;
    }
}
