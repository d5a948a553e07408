package util;

import java.text.Normalizer;

/**
 * Static string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Left-pads s with pad up to width characters; the width comes first, e.g.
     * padLeft(2, "7", "0") gives "07". A null s is treated as "".
     */
    public static String padLeft(int width, String s, String pad) {
        StringBuilder sb = new StringBuilder(nullToEmpty(s));
        while (sb.length() < width && isNotEmpty(pad)) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Composes letters and their accents (NFC): "u" followed by a combining
     * diaeresis gives the single letter "ü", as the city lists hold it.
     */
    public static String normalize(String s) {
        return Normalizer.normalize(nullToEmpty(s), Normalizer.Form.NFC);
    }
}
