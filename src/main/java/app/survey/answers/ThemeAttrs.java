/*
 * Holds six theme attribute ids as literal numbers; the fields are public and non-final, so writes
 * reach every reader.
 */
package app.survey.answers;

// Resource ids
public final class ThemeAttrs {
    public static int attrIdOne = 2130772058;
    public static int attrIdTwo = 2130772059;
    public static int attrIdThree = 2130772060;
    public static int attrIdFour = 2130772062;
    public static int attrIdFive = 2130772064;
    public static int attrIdSix = 2130772065;
}
