/*
 * Holds two color resource ids in mutable public static int fields.
 */
package app.survey.answers;

// Resource ids
public final class ColorIds {
    public static int colorIdOne = 2131034118;
    public static int colorIdTwo = 2131034119;
}
