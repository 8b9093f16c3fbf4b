/*
 * Two literal ids held in public, non-final static int fields.
 */
package app.resources3;

public final class IdRes {

  public static int idLowerA = 2131296270;
  public static int idLowerB = 2131296273;
  
}
