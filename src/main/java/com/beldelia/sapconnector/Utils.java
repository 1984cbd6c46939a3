package com.beldelia.sapconnector;

public class Utils {

    /** The text's int value, or 0 when the text is not a number (an empty Port field, say). */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }
}
