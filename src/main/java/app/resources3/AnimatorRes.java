/*
 * Three animator ids kept as public static ints; not final, so reassignable.
 */
package app.resources3;

public final class AnimatorRes {

  public static int animatorLowerA = 2131689481;
  public static int animatorLowerB = 2131689482;
  public static int animatorLowerC = 2131689487;

}
