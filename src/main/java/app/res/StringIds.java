/*
 * String resource IDs kept as fixed static int fields, each value being the hex number written in
 * its field name; for example 2131951940 is 0x7f130144. The values are not tied to the generated R
 * class, so they must be updated by hand if the resource table renumbers strings.
 */
package app.res;

public final class StringIds {
    public static int string_7f130144= 2131951940;
    public static int string_7f130145= 2131951941;
    public static int string_7f130148= 2131951944;
    public static int string_7f13054e= 2131952974;
    public static int string_7f130551= 2131952977;
    public static int string_7f130552= 2131952978;
    public static int string_7f13055b= 2131952987;
    public static int string_7f13055d= 2131952989;
    public static int string_7f13055e= 2131952990;
    public static int string_7f130560= 2131952992;
    public static int string_7f130561= 2131952993;
    public static int string_7f130562= 2131952994;
    public static int string_7f130563= 2131952995;
    public static int string_7f130564= 2131952996;
    public static int string_7f13056a= 2131953002;
    public static int string_7f13056b= 2131953003;
    public static int string_7f13056c= 2131953004;
    public static int string_7f13056d= 2131953005;
    public static int string_7f13056e= 2131953006;
    public static int string_7f13056f= 2131953007;
    public static int string_7f130570= 2131953008;
    public static int string_7f130571= 2131953009;
    /**
     * 2131953162 is 0x7f13060a; the fields come in short runs, such as 0x7f13054e to 0x7f130571,
     * with gaps between them.
     */
    public static int string_7f13060a= 2131953162;
    public static int string_7f130851= 2131953745;
    public static int string_7f130852= 2131953746;
}
