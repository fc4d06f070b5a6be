/*
 * Compares the device API level with chosen Android releases. Every check goes through
 * isEqualsOrHigherAs.
 */
package sk.quanonia.callernotes;

import android.os.Build;

public class AndroidVersion {

    public static boolean isPieOrHigher() {
        return isEqualsOrHigherAs(Build.VERSION_CODES.P);
    }

    public static boolean isLowerThenPie() {
        return !isPieOrHigher();
    }

    public static boolean isOreoOrHigher() {
        return isEqualsOrHigherAs(Build.VERSION_CODES.O);
    }

    public static boolean isMarshmelloOrHigher() {
        return isEqualsOrHigherAs(Build.VERSION_CODES.M);
    }

    /**
     * The comparison is inclusive, so a device exactly at the given version counts as higher.
     */
    public static boolean isEqualsOrHigherAs(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
