package app.resources3;

/**
 * Values ascend in declaration order, and every field stays assignable because none is final.
 */
public final class DrawableRes {

  public static int drawableLowerA = 2131165273;
  public static int drawableLowerB = 2131165297;
  public static int drawableLowerC = 2131165437;
  public static int drawableLowerD = 2131166777;
  public static int drawableLowerE = 2131166778;
  public static int drawableLowerF = 2131166781;
  public static int drawableLowerG = 2131166783;

}
