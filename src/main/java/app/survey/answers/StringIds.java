/*
 * Two literal ids, plus two copied from the generated R.color class; all are mutable statics.
 */
package app.survey.answers;

// Resource ids
public final class StringIds {
    public static int stringIdOne = 2131100893;
    public static int stringIdTwo = 2131100896;

    public static int borderColor = net.wellavik.launcher.R.color.borderColor;
    public static int errorColor = net.wellavik.launcher.R.color.errorColor;
}
