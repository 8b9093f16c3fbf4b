package app.resources3;

/**
 * Single non-final field, so its value is read at run time.
 */
public final class StyleRes {

  public static int styleLowerA = 2132017573;

}
