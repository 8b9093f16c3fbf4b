/*
 * Public static int ids: ten literals, and five copied from the Android R class while DimenRes
 * initializes. None is final, so none is a compile-time constant and any code can reassign one for
 * every reader.
 */
package app.resources3;

public final class DimenRes {

  public static int dimenLowerA = 2131099710;
  public static int dimenLowerB = 2131099736;
  public static int dimenLowerC = 2131099778;
  public static int dimenLowerD = 2131099779;
  public static int dimenLowerE = 2131099812;
  public static int dimenLowerF = 2131099843;
  public static int dimenLowerG = 2131099904;
  public static int dimenLowerH = 2131099920;

  public static int dimenLowerI = 2131100943;
  public static int dimenLowerJ = 2131100946;

    /**
     * Initializing DimenRes runs these copies, which also initializes R.dimen and R.color.
     */
    public static int itemSpacing = net.wellavik.launcher.R.dimen.itemSpacing;
    public static int progressTint = net.wellavik.launcher.R.color.progressTint;
    public static int snackbarMargin = net.wellavik.launcher.R.dimen.snackbarMargin;
    public static int taskBottomPadding = net.wellavik.launcher.R.dimen.taskBottomPadding;
    public static int taskIconSize = net.wellavik.launcher.R.dimen.taskIconSize;
}
