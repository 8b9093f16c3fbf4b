/*
 * Holds nine drawable ids as literal numbers in public static int fields. They are not final, so
 * any assignment changes the value all callers read.
 */
package app.survey.answers;

// Resource ids
public final class DrawableIds {
    public static int drawableIdOne = 2131231100;
    public static int drawableIdTwo = 2131231127;
    public static int drawableIdThree = 2131231128;
    public static int drawableIdFour = 2131231141;
    public static int drawableIdFive = 2131231151;
    public static int drawableIdSix = 2131231152;
    public static int drawableIdSeven = 2131231153;
    public static int drawableIdEight = 2131231169;
    public static int drawableIdNine = 2131231190;
}
