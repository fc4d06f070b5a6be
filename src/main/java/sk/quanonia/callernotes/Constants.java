/*
 * Shared constants: the Play license key, the in-app purchase product ids and the export timestamp
 * pattern.
 */
package sk.quanonia.callernotes;

/**
 * All constants used across app
 */

public class Constants {

    // Google play
    public static final String GOOGLE_PALY_LICENCE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static final String IN_APP_PURCHASE_COFFEE = "1_coffee";
    public static final String IN_APP_PURCHASE_BURGER = "2_burger";
    public static final String IN_APP_PURCHASE_PIZZA = "3_pizza";

    /**
     * Local time down to milliseconds, with a literal T and no time zone part.
     */
    public static final String EXPORT_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";

}
