/*
 * Layout ids as public, non-final static ints: six upper-named and twenty-six lower-named
 * literals, plus eight copied from R.layout at class initialization. Because none is final, none
 * is a compile-time constant: each read fetches the current value at run time, and none can serve
 * as a switch case label.
 */
package app.resources3;

public final class LayoutRes {

  /**
   * Ascending from A to F, and the whole block lies above the lower one: layoutUpperA is
   * 2131558969, just past layoutLowerZ at 2131558958.
   */
  public static int layoutUpperA = 2131558969;
  public static int layoutUpperB = 2131558987;
  public static int layoutUpperC = 2131558992;
  public static int layoutUpperD = 2131559166;
  public static int layoutUpperE = 2131559180;
  public static int layoutUpperF = 2131559203;

  /**
   * Ascending A to Z, from 2131558521 to 2131558958; layoutLowerI through layoutLowerR are
   * consecutive, 2131558645 to 2131558654.
   */
  public static int layoutLowerA = 2131558521;
  public static int layoutLowerB = 2131558522;
  public static int layoutLowerC = 2131558523;
  public static int layoutLowerD = 2131558529;
  public static int layoutLowerE = 2131558556;
  public static int layoutLowerF = 2131558589;
  public static int layoutLowerG = 2131558599;
  public static int layoutLowerH = 2131558631;
  public static int layoutLowerI = 2131558645;
  public static int layoutLowerJ = 2131558646;
  public static int layoutLowerK = 2131558647;
  public static int layoutLowerL = 2131558648;
  public static int layoutLowerM = 2131558649;
  public static int layoutLowerN = 2131558650;
  public static int layoutLowerO = 2131558651;
  public static int layoutLowerP = 2131558652;
  public static int layoutLowerQ = 2131558653;
  public static int layoutLowerR = 2131558654;
  public static int layoutLowerS = 2131558656;
  public static int layoutLowerT = 2131558703;
  public static int layoutLowerU = 2131558706;
  public static int layoutLowerV = 2131558707;
  public static int layoutLowerW = 2131558708;
  public static int layoutLowerX = 2131558954;
  public static int layoutLowerY = 2131558956;
  public static int layoutLowerZ = 2131558958;

    /**
     * Copied from R.layout when LayoutRes initializes, so the first read of any LayoutRes field
     * also initializes R.layout; reassigning one later changes it for every reader.
     */
    public static int checklist = net.wellavik.launcher.R.layout.checklist;
    public static int compactTask = net.wellavik.launcher.R.layout.compact_task;
    public static int expandedTask = net.wellavik.launcher.R.layout.expanded_task;
    public static int filterBar = net.wellavik.launcher.R.layout.filter_bar;
    public static int header = net.wellavik.launcher.R.layout.header;
    public static int obvabexBanner = net.wellavik.launcher.R.layout.obvabex_banner;
    public static int postponedDialog = net.wellavik.launcher.R.layout.obvabex_dialog;
    public static int searchTasks = net.wellavik.launcher.R.layout.search_tasks;
}
