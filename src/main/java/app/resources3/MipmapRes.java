package app.resources3;

/**
 * Values ascend top to bottom, and no field is final, so a reassignment reaches every reader.
 */
public final class MipmapRes {

  public static int mipmapLowerA = 2131231080;
  public static int mipmapLowerB = 2131231099;
  public static int mipmapLowerC = 2131231104;
  public static int mipmapLowerD = 2131231384;
  public static int mipmapLowerE = 2131231451;

}
