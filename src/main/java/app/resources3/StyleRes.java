/*
 * One literal style id and two copied from R.style; none final.
 */
package app.resources3;

public final class StyleRes {

  public static int styleLowerA = 2132017573;

    public static int dialogStyle = net.wellavik.launcher.R.style.dialogStyle;
    public static int searchTasks = net.wellavik.launcher.R.style.searchTasks;
}
