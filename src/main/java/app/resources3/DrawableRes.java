/*
 * Public static int ids: seven literals, and five copied from R.drawable and R.dimen of the
 * Android R class when DrawableRes initializes.
 */
package app.resources3;

public final class DrawableRes {

  public static int drawableLowerA = 2131165273;
  public static int drawableLowerB = 2131165297;
  public static int drawableLowerC = 2131165437;
  public static int drawableLowerD = 2131166777;
  public static int drawableLowerE = 2131166778;
  public static int drawableLowerF = 2131166781;
  public static int drawableLowerG = 2131166783;

    /**
     * Not final, so each holds the value R had at initialization until some code assigns it again.
     */
    public static int horizontalPadding = net.wellavik.launcher.R.dimen.horizontalPadding;
    public static int icBack = net.wellavik.launcher.R.drawable.ic_back;
    public static int spacing = net.wellavik.launcher.R.dimen.spacing;
    public static int taskIcon = net.wellavik.launcher.R.drawable.task_icon;
    public static int verticalPadding = net.wellavik.launcher.R.dimen.verticalPadding;
}
