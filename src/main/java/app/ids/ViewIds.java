/*
 * Holds twenty-three view resource IDs as public static ints, listed in ascending order; the
 * fields are not final, so any code can reassign one and every later reader sees the new value.
 */
package app.ids;

/**
 * View resource IDs from the application.
 */
public final class ViewIds {
    /**
     * Each name repeats its value in hexadecimal: 0x7f0a014e is 2130706432 + 655360 + 334 =
     * 2131362126.
     */
    public static int id_7f0a014e = 2131362126;

    public static int id_7f0a0155 = 2131362133;

    public static int id_7f0a015f = 2131362143;

    public static int id_7f0a01c8 = 2131362248;

    public static int id_7f0a01d6 = 2131362262;

    public static int id_7f0a01d9 = 2131362265;

    public static int id_7f0a023d = 2131362365;

    public static int id_7f0a0315 = 2131362581;

    public static int id_7f0a0429 = 2131362857;

    public static int id_7f0a04b6 = 2131362998;

    public static int id_7f0a0554 = 2131363156;

    public static int id_7f0a05dd = 2131363293;

    public static int id_7f0a0788 = 2131363720;

    public static int id_7f0a092b = 2131364139;

    public static int id_7f0a094d = 2131364173;

    public static int id_7f0a095a = 2131364186;

    public static int id_7f0a0966 = 2131364198;

    public static int id_7f0a096f = 2131364207;

    public static int id_7f0a0982 = 2131364226;

    public static int id_7f0a0983 = 2131364227;

    public static int id_7f0a09e4 = 2131364324;

    public static int id_7f0a0a64 = 2131364452;

    public static int id_7f0a0ba1 = 2131364769;
}
