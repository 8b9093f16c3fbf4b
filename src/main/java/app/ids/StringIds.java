/*
 * Holds six string resource IDs as public static, non-final ints, each named after its own value
 * in hexadecimal, such as 0x7f1301a9 for 2131952041.
 */
package app.ids;

/**
 * String resource IDs from the application.
 */
public final class StringIds {
    public static int string_7f1301a9 = 2131952041;

    public static int string_7f1301aa = 2131952042;

    public static int string_7f13023e = 2131952190;

    public static int string_7f130250 = 2131952208;

    public static int string_7f13032f = 2131952431;

    public static int string_7f13039c = 2131952540;
}
