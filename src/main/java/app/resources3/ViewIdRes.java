/*
 * View ids as public, non-final static ints: six lettered blocks of literals, named upper and
 * lower with plain, 0 and 1 suffixes, plus named fields copied from R.id when ViewIdRes
 * initializes. Taken as lower, upper, lower 0, upper 0, lower 1, upper 1, the literals form one
 * strictly ascending run from 2131361978 to 2131364701 with no value repeated. Because none is
 * final, none is a compile-time constant: reads fetch the current value at run time, and none can
 * be a switch case label.
 */
package app.resources3;

public final class ViewIdRes {

  /**
   * Runs 2131362734 to 2131363136, between viewIdLowerZ (2131362677) and viewIdLowerA0
   * (2131363147); viewIdUpperG to viewIdUpperI and viewIdUpperX to viewIdUpperZ are consecutive
   * triples, and the largest step, 100, is from viewIdUpperW at 2131363034 to viewIdUpperX at
   * 2131363134.
   */
  public static int viewIdUpperA = 2131362734;
  public static int viewIdUpperB = 2131362807;
  public static int viewIdUpperC = 2131362837;
  public static int viewIdUpperD = 2131362849;
  public static int viewIdUpperE = 2131362850;
  public static int viewIdUpperF = 2131362857;
  public static int viewIdUpperG = 2131362866;
  public static int viewIdUpperH = 2131362867;
  public static int viewIdUpperI = 2131362868;
  public static int viewIdUpperJ = 2131362891;
  public static int viewIdUpperK = 2131362895;
  public static int viewIdUpperL = 2131362896;
  public static int viewIdUpperM = 2131362897;
  public static int viewIdUpperN = 2131362933;
  public static int viewIdUpperO = 2131362934;
  public static int viewIdUpperP = 2131363008;
  public static int viewIdUpperQ = 2131363010;
  public static int viewIdUpperR = 2131363017;
  public static int viewIdUpperS = 2131363019;
  public static int viewIdUpperT = 2131363021;
  public static int viewIdUpperU = 2131363028;
  public static int viewIdUpperV = 2131363033;
  public static int viewIdUpperW = 2131363034;
  public static int viewIdUpperX = 2131363134;
  public static int viewIdUpperY = 2131363135;
  public static int viewIdUpperZ = 2131363136;

  /**
   * Starts at 2131363896, one past viewIdLowerZ0, and ends at 2131364244, 19 below viewIdLowerA1;
   * viewIdUpperT0 through viewIdUpperX0 are five consecutive values, 2131364234 to 2131364238, and
   * the largest step, 92, is from viewIdUpperB0 to viewIdUpperC0.
   */
  public static int viewIdUpperA0 = 2131363896;
  public static int viewIdUpperB0 = 2131363897;
  public static int viewIdUpperC0 = 2131363989;
  public static int viewIdUpperD0 = 2131364003;
  public static int viewIdUpperE0 = 2131364033;
  public static int viewIdUpperF0 = 2131364034;
  public static int viewIdUpperG0 = 2131364035;
  public static int viewIdUpperH0 = 2131364098;
  public static int viewIdUpperI0 = 2131364099;
  public static int viewIdUpperJ0 = 2131364100;
  public static int viewIdUpperK0 = 2131364105;
  public static int viewIdUpperL0 = 2131364111;
  public static int viewIdUpperM0 = 2131364132;
  public static int viewIdUpperN0 = 2131364189;
  public static int viewIdUpperO0 = 2131364211;
  public static int viewIdUpperP0 = 2131364213;
  public static int viewIdUpperQ0 = 2131364214;
  public static int viewIdUpperR0 = 2131364230;
  public static int viewIdUpperS0 = 2131364231;
  public static int viewIdUpperT0 = 2131364234;
  public static int viewIdUpperU0 = 2131364235;
  public static int viewIdUpperV0 = 2131364236;
  public static int viewIdUpperW0 = 2131364237;
  public static int viewIdUpperX0 = 2131364238;
  public static int viewIdUpperY0 = 2131364243;
  public static int viewIdUpperZ0 = 2131364244;

  /**
   * Twelve fields, A1 through L1, holding the class's highest literals, 2131364430 to 2131364701;
   * the block starts one past viewIdLowerZ1, viewIdUpperA1 through viewIdUpperG1 are seven
   * consecutive values, and viewIdUpperI1 to viewIdUpperJ1 jumps 197.
   */
  public static int viewIdUpperA1 = 2131364430;
  public static int viewIdUpperB1 = 2131364431;
  public static int viewIdUpperC1 = 2131364432;
  public static int viewIdUpperD1 = 2131364433;
  public static int viewIdUpperE1 = 2131364434;
  public static int viewIdUpperF1 = 2131364435;
  public static int viewIdUpperG1 = 2131364436;
  public static int viewIdUpperH1 = 2131364493;
  public static int viewIdUpperI1 = 2131364494;
  public static int viewIdUpperJ1 = 2131364691;
  public static int viewIdUpperK1 = 2131364700;
  public static int viewIdUpperL1 = 2131364701;

  /**
   * Lowest block of all, 2131361978 to 2131362677; viewIdLowerD to viewIdLowerF, viewIdLowerG to
   * viewIdLowerI and viewIdLowerL to viewIdLowerN are consecutive triples, and the largest step,
   * 124, is from viewIdLowerO at 2131362273 to viewIdLowerP at 2131362397.
   */
  public static int viewIdLowerA = 2131361978;
  public static int viewIdLowerB = 2131362038;
  public static int viewIdLowerC = 2131362117;
  public static int viewIdLowerD = 2131362120;
  public static int viewIdLowerE = 2131362121;
  public static int viewIdLowerF = 2131362122;
  public static int viewIdLowerG = 2131362226;
  public static int viewIdLowerH = 2131362227;
  public static int viewIdLowerI = 2131362228;
  public static int viewIdLowerJ = 2131362244;
  public static int viewIdLowerK = 2131362263;
  public static int viewIdLowerL = 2131362268;
  public static int viewIdLowerM = 2131362269;
  public static int viewIdLowerN = 2131362270;
  public static int viewIdLowerO = 2131362273;
  public static int viewIdLowerP = 2131362397;
  public static int viewIdLowerQ = 2131362409;
  public static int viewIdLowerR = 2131362454;
  public static int viewIdLowerS = 2131362531;
  public static int viewIdLowerT = 2131362533;
  public static int viewIdLowerU = 2131362575;
  public static int viewIdLowerV = 2131362576;
  public static int viewIdLowerW = 2131362585;
  public static int viewIdLowerX = 2131362589;
  public static int viewIdLowerY = 2131362590;
  public static int viewIdLowerZ = 2131362677;

  /**
   * Runs 2131363147, eleven past viewIdUpperZ, to 2131363895; viewIdLowerJ0 through viewIdLowerN0
   * are five consecutive values, viewIdLowerW0 through viewIdLowerZ0 end right below
   * viewIdUpperA0, and the largest step, 357, is from viewIdLowerF0 at 2131363272 to viewIdLowerG0
   * at 2131363629.
   */
  public static int viewIdLowerA0 = 2131363147;
  public static int viewIdLowerB0 = 2131363148;
  public static int viewIdLowerC0 = 2131363266;
  public static int viewIdLowerD0 = 2131363267;
  public static int viewIdLowerE0 = 2131363271;
  public static int viewIdLowerF0 = 2131363272;
  public static int viewIdLowerG0 = 2131363629;
  public static int viewIdLowerH0 = 2131363642;
  public static int viewIdLowerI0 = 2131363643;
  public static int viewIdLowerJ0 = 2131363654;
  public static int viewIdLowerK0 = 2131363655;
  public static int viewIdLowerL0 = 2131363656;
  public static int viewIdLowerM0 = 2131363657;
  public static int viewIdLowerN0 = 2131363658;
  public static int viewIdLowerO0 = 2131363721;
  public static int viewIdLowerP0 = 2131363724;
  public static int viewIdLowerQ0 = 2131363727;
  public static int viewIdLowerR0 = 2131363729;
  public static int viewIdLowerS0 = 2131363732;
  public static int viewIdLowerT0 = 2131363746;
  public static int viewIdLowerU0 = 2131363747;
  public static int viewIdLowerV0 = 2131363808;
  public static int viewIdLowerW0 = 2131363892;
  public static int viewIdLowerX0 = 2131363893;
  public static int viewIdLowerY0 = 2131363894;
  public static int viewIdLowerZ0 = 2131363895;

  /**
   * Runs 2131364263 to 2131364429, ending one below viewIdUpperA1; viewIdLowerK1 through
   * viewIdLowerO1 are five consecutive values, 2131364338 to 2131364342, and the largest step, 30,
   * is from viewIdLowerY1 to viewIdLowerZ1.
   */
  public static int viewIdLowerA1 = 2131364263;
  public static int viewIdLowerB1 = 2131364279;
  public static int viewIdLowerC1 = 2131364280;
  public static int viewIdLowerD1 = 2131364281;
  public static int viewIdLowerE1 = 2131364283;
  public static int viewIdLowerF1 = 2131364292;
  public static int viewIdLowerG1 = 2131364304;
  public static int viewIdLowerH1 = 2131364320;
  public static int viewIdLowerI1 = 2131364325;
  public static int viewIdLowerJ1 = 2131364331;
  public static int viewIdLowerK1 = 2131364338;
  public static int viewIdLowerL1 = 2131364339;
  public static int viewIdLowerM1 = 2131364340;
  public static int viewIdLowerN1 = 2131364341;
  public static int viewIdLowerO1 = 2131364342;
  public static int viewIdLowerP1 = 2131364357;
  public static int viewIdLowerQ1 = 2131364358;
  public static int viewIdLowerR1 = 2131364359;
  public static int viewIdLowerS1 = 2131364361;
  public static int viewIdLowerT1 = 2131364364;
  public static int viewIdLowerU1 = 2131364365;
  public static int viewIdLowerV1 = 2131364374;
  public static int viewIdLowerW1 = 2131364375;
  public static int viewIdLowerX1 = 2131364398;
  public static int viewIdLowerY1 = 2131364399;
  public static int viewIdLowerZ1 = 2131364429;

    /**
     * Each named field reads the R.id entry of its own exact name, in alphabetical declaration
     * order, when ViewIdRes initializes; that first access also initializes R.id, and each field
     * keeps the value read then unless reassigned.
     */
    public static int actionChangeCategory = net.wellavik.launcher.R.id.actionChangeCategory;
    public static int actionDelete = net.wellavik.launcher.R.id.actionDelete;
    public static int actionEdit = net.wellavik.launcher.R.id.actionEdit;
    public static int actionEditBudget = net.wellavik.launcher.R.id.actionEditBudget;
    public static int actionRemoveBudget = net.wellavik.launcher.R.id.actionRemoveBudget;
    public static int actionRemoveVendor = net.wellavik.launcher.R.id.actionRemoveVendor;
    public static int addExpenseAmountInput = net.wellavik.launcher.R.id.addExpenseAmountInput;
    public static int addExpenseCategoryInput = net.wellavik.launcher.R.id.addExpenseCategoryInput;
    public static int addExpenseNameInput = net.wellavik.launcher.R.id.addExpenseNameInput;
    public static int addExpenseSaveButton = net.wellavik.launcher.R.id.addExpenseSaveButton;
    public static int addExpenseToolbar = net.wellavik.launcher.R.id.addExpenseToolbar;
    public static int backView = net.wellavik.launcher.R.id.backView;
    public static int category = net.wellavik.launcher.R.id.category;
    public static int categoryLabel = net.wellavik.launcher.R.id.categoryLabel;
    public static int check = net.wellavik.launcher.R.id.check;
    public static int date = net.wellavik.launcher.R.id.date;
    public static int essential = net.wellavik.launcher.R.id.essential;
    /**
     * filterBar and obvabexBanner share names with LayoutRes fields but read from R.id rather than
     * R.layout, so same-named fields in the two classes come from different R tables.
     */
    public static int filterBar = net.wellavik.launcher.R.id.filterBar;
    public static int frontView = net.wellavik.launcher.R.id.frontView;
    public static int headerProgress = net.wellavik.launcher.R.id.headerProgress;
    public static int headerTitle = net.wellavik.launcher.R.id.headerTitle;
    public static int obvabexBanner = net.wellavik.launcher.R.id.obvabexBanner;
    public static int postponed = net.wellavik.launcher.R.id.postponed;
    public static int primaryLayout = net.wellavik.launcher.R.id.primaryLayout;
    public static int rearLeftView = net.wellavik.launcher.R.id.rearLeftView;
    public static int rearOptionsView = net.wellavik.launcher.R.id.rearOptionsView;
    public static int rearRightView = net.wellavik.launcher.R.id.rearRightView;
    public static int secondaryLayout = net.wellavik.launcher.R.id.secondaryLayout;
    public static int taskStatusFilter = net.wellavik.launcher.R.id.taskStatusFilter;
    public static int taskStatusText = net.wellavik.launcher.R.id.taskStatusText;
    public static int title = net.wellavik.launcher.R.id.title;
}
