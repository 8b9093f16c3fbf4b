/*
 * Six layout IDs as fixed int fields; each equals its name's hex suffix, e.g. 2131099685 =
 * 0x7f060025.
 */
package app.res;

public final class LayoutIds {
    public static int layout_7f060025= 2131099685;
    public static int layout_7f060042= 2131099714;
    public static int layout_7f0600c0= 2131099840;
    public static int layout_7f060102= 2131099906;
    public static int layout_7f060111= 2131099921;
    public static int layout_7f060510= 2131100944;
}
