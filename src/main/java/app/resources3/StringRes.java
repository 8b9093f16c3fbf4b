/*
 * String ids as public, non-final static ints: four lettered blocks of literals and a block of
 * named fields copied from R.string when StringRes initializes. Taken in the order lower A–Z,
 * upper A–Z, lower A0–Z0, upper A0–N0, the literals form one strictly ascending run with no value
 * repeated, each block starting just past the previous one. Because none is final, none is a
 * compile-time constant: every read fetches the current value, and none can be a switch case
 * label.
 */
package app.resources3;

public final class StringRes {

  /**
   * Runs from 2131951777, one past stringLowerZ, to 2131952053, one below stringLowerA0;
   * stringUpperE through stringUpperH are consecutive (2131951787 to 2131951790), as are
   * stringUpperN through stringUpperR (2131951811 to 2131951815), while the largest step, 95, is
   * from stringUpperS at 2131951945 to stringUpperT at 2131952040.
   */
  public static int stringUpperA = 2131951777;
  public static int stringUpperB = 2131951778;
  public static int stringUpperC = 2131951783;
  public static int stringUpperD = 2131951785;
  public static int stringUpperE = 2131951787;
  public static int stringUpperF = 2131951788;
  public static int stringUpperG = 2131951789;
  public static int stringUpperH = 2131951790;
  public static int stringUpperI = 2131951792;
  public static int stringUpperJ = 2131951793;
  public static int stringUpperK = 2131951797;
  public static int stringUpperL = 2131951802;
  public static int stringUpperM = 2131951803;
  public static int stringUpperN = 2131951811;
  public static int stringUpperO = 2131951812;
  public static int stringUpperP = 2131951813;
  public static int stringUpperQ = 2131951814;
  public static int stringUpperR = 2131951815;
  public static int stringUpperS = 2131951945;
  public static int stringUpperT = 2131952040;
  public static int stringUpperU = 2131952045;
  public static int stringUpperV = 2131952048;
  public static int stringUpperW = 2131952049;
  public static int stringUpperX = 2131952050;
  public static int stringUpperY = 2131952052;
  public static int stringUpperZ = 2131952053;

  /**
   * Fourteen fields, A0 through N0, spanning 2131953684, one past stringLowerZ0, to 2131953699;
   * only 2131953689 and 2131953694 are skipped, so the sixteen values in that span hold fourteen
   * fields.
   */
  public static int stringUpperA0 = 2131953684;
  public static int stringUpperB0 = 2131953685;
  public static int stringUpperC0 = 2131953686;
  public static int stringUpperD0 = 2131953687;
  public static int stringUpperE0 = 2131953688;
  public static int stringUpperF0 = 2131953690;
  public static int stringUpperG0 = 2131953691;
  public static int stringUpperH0 = 2131953692;
  public static int stringUpperI0 = 2131953693;
  public static int stringUpperJ0 = 2131953695;
  public static int stringUpperK0 = 2131953696;
  public static int stringUpperL0 = 2131953697;
  public static int stringUpperM0 = 2131953698;
  public static int stringUpperN0 = 2131953699;

  /**
   * Lowest block, 2131951656 to 2131951776; stringLowerK to stringLowerN (2131951757 to
   * 2131951760), stringLowerP to stringLowerT (2131951763 to 2131951767) and stringLowerV to
   * stringLowerZ (2131951772 to 2131951776) are consecutive, and stringLowerZ sits right below
   * stringUpperA.
   */
  public static int stringLowerA = 2131951656;
  public static int stringLowerB = 2131951658;
  public static int stringLowerC = 2131951665;
  public static int stringLowerD = 2131951669;
  public static int stringLowerE = 2131951675;
  public static int stringLowerF = 2131951676;
  public static int stringLowerG = 2131951735;
  public static int stringLowerH = 2131951742;
  public static int stringLowerI = 2131951749;
  public static int stringLowerJ = 2131951753;
  public static int stringLowerK = 2131951757;
  public static int stringLowerL = 2131951758;
  public static int stringLowerM = 2131951759;
  public static int stringLowerN = 2131951760;
  public static int stringLowerO = 2131951762;
  public static int stringLowerP = 2131951763;
  public static int stringLowerQ = 2131951764;
  public static int stringLowerR = 2131951765;
  public static int stringLowerS = 2131951766;
  public static int stringLowerT = 2131951767;
  public static int stringLowerU = 2131951769;
  public static int stringLowerV = 2131951772;
  public static int stringLowerW = 2131951773;
  public static int stringLowerX = 2131951774;
  public static int stringLowerY = 2131951775;
  public static int stringLowerZ = 2131951776;

  /**
   * Widest block, 2131952054 to 2131953683: the step from stringLowerO0 at 2131953109 to
   * stringLowerP0 at 2131953660 is 551, while stringLowerQ0 through stringLowerZ0 are ten
   * consecutive values, 2131953674 to 2131953683, leading straight into stringUpperA0.
   */
  public static int stringLowerA0 = 2131952054;
  public static int stringLowerB0 = 2131952060;
  public static int stringLowerC0 = 2131952066;
  public static int stringLowerD0 = 2131952185;
  public static int stringLowerE0 = 2131952187;
  public static int stringLowerF0 = 2131952203;
  public static int stringLowerG0 = 2131952207;
  public static int stringLowerH0 = 2131952439;
  public static int stringLowerI0 = 2131952534;
  public static int stringLowerJ0 = 2131952535;
  public static int stringLowerK0 = 2131952536;
  public static int stringLowerL0 = 2131952541;
  public static int stringLowerM0 = 2131952642;
  public static int stringLowerN0 = 2131952643;
  public static int stringLowerO0 = 2131953109;
  public static int stringLowerP0 = 2131953660;
  public static int stringLowerQ0 = 2131953674;
  public static int stringLowerR0 = 2131953675;
  public static int stringLowerS0 = 2131953676;
  public static int stringLowerT0 = 2131953677;
  public static int stringLowerU0 = 2131953678;
  public static int stringLowerV0 = 2131953679;
  public static int stringLowerW0 = 2131953680;
  public static int stringLowerX0 = 2131953681;
  public static int stringLowerY0 = 2131953682;
  public static int stringLowerZ0 = 2131953683;

    /**
     * Each named field reads the R.string entry with its own exact name, in alphabetical
     * declaration order, when StringRes initializes; that first access also initializes R.string.
     * No field reads another, so reordering only changes that sequence, and each keeps what R held
     * then unless reassigned.
     */
    public static int accessibilityTitle = net.wellavik.launcher.R.string.accessibilityTitle;
    public static int actionButton = net.wellavik.launcher.R.string.actionButton;
    public static int addNote = net.wellavik.launcher.R.string.addNote;
    public static int all = net.wellavik.launcher.R.string.all;
    public static int back = net.wellavik.launcher.R.string.back;
    public static int cancel = net.wellavik.launcher.R.string.cancel;
    public static int closeBanner = net.wellavik.launcher.R.string.closeBanner;
    public static int confirmTitle = net.wellavik.launcher.R.string.confirmTitle;
    public static int delete = net.wellavik.launcher.R.string.delete;
    public static int deleteNote = net.wellavik.launcher.R.string.deleteNote;
    public static int deleteTaskMessage = net.wellavik.launcher.R.string.deleteTaskMessage;
    public static int done = net.wellavik.launcher.R.string.done;
    public static int editTaskTitle = net.wellavik.launcher.R.string.editTaskTitle;
    public static int errorBudgetNotLinked = net.wellavik.launcher.R.string.errorBudgetNotLinked;
    public static int errorBudgetNotUnlinked = net.wellavik.launcher.R.string.errorBudgetNotUnlinked;
    public static int errorCategoryNotLinked = net.wellavik.launcher.R.string.errorCategoryNotLinked;
    public static int errorCategoryNotUnlinked = net.wellavik.launcher.R.string.errorCategoryNotUnlinked;
    public static int errorDealNotSubscribed = net.wellavik.launcher.R.string.errorDealNotSubscribed;
    public static int errorDialogButton = net.wellavik.launcher.R.string.errorDialogButton;
    public static int errorDialogTitle = net.wellavik.launcher.R.string.errorDialogTitle;
    public static int errorMessage = net.wellavik.launcher.R.string.errorMessage;
    public static int errorNoteNotAdded = net.wellavik.launcher.R.string.errorNoteNotAdded;
    public static int errorNoteNotDeleted = net.wellavik.launcher.R.string.errorNoteNotDeleted;
    public static int errorStatusNotChanged = net.wellavik.launcher.R.string.errorStatusNotChanged;
    public static int errorTaskNotDeleted = net.wellavik.launcher.R.string.errorTaskNotDeleted;
    public static int failedMessage = net.wellavik.launcher.R.string.failedMessage;
    public static int filter = net.wellavik.launcher.R.string.filter;
    public static int localeCountry = net.wellavik.launcher.R.string.localeCountry;
    public static int localeLanguage = net.wellavik.launcher.R.string.localeLanguage;
    public static int markAsDone = net.wellavik.launcher.R.string.markAsDone;
    public static int moreOptions = net.wellavik.launcher.R.string.moreOptions;
    public static int newTaskTitle = net.wellavik.launcher.R.string.newTaskTitle;
    public static int note = net.wellavik.launcher.R.string.note;
    public static int otherFailureMessage = net.wellavik.launcher.R.string.otherFailureMessage;
    public static int pending = net.wellavik.launcher.R.string.pending;
    public static int progressStatus = net.wellavik.launcher.R.string.progressStatus;
    public static int remove = net.wellavik.launcher.R.string.remove;
    public static int removeBudgetMessage = net.wellavik.launcher.R.string.removeBudgetMessage;
    public static int removeVendorMessage = net.wellavik.launcher.R.string.removeVendorMessage;
    public static int retry = net.wellavik.launcher.R.string.retry;
    public static int save = net.wellavik.launcher.R.string.save;
    public static int screenAccessibilityAnnouncement = net.wellavik.launcher.R.string.screenAccessibilityAnnouncement;
    public static int selectCategory = net.wellavik.launcher.R.string.selectCategory;
    public static int statusFilterAction = net.wellavik.launcher.R.string.statusFilterAction;
    public static int statusFilterHint = net.wellavik.launcher.R.string.statusFilterHint;
    public static int statusFilterLabel = net.wellavik.launcher.R.string.statusFilterLabel;
    public static int taskDescription = net.wellavik.launcher.R.string.taskDescription;
    public static int taskDone = net.wellavik.launcher.R.string.taskDone;
    public static int taskTitle = net.wellavik.launcher.R.string.taskTitle;
    /**
     * From here to the end of the class every field shares the tracking prefix; like the rest,
     * each reads the same-named R.string entry.
     */
    public static int trackingAddNote = net.wellavik.launcher.R.string.trackingAddNote;
    public static int trackingAddVendorCategory = net.wellavik.launcher.R.string.trackingAddVendorCategory;
    public static int trackingBannerButton = net.wellavik.launcher.R.string.trackingBannerButton;
    public static int trackingBrivoRa = net.wellavik.launcher.R.string.trackingBrivoRa;
    public static int trackingCompleteTask = net.wellavik.launcher.R.string.trackingCompleteTask;
    public static int trackingDealClick = net.wellavik.launcher.R.string.trackingDealClick;
    public static int trackingDealsViewAll = net.wellavik.launcher.R.string.trackingDealsViewAll;
    public static int trackingDeleteNote = net.wellavik.launcher.R.string.trackingDeleteNote;
    public static int trackingDeleteTask = net.wellavik.launcher.R.string.trackingDeleteTask;
    public static int trackingEditBudget = net.wellavik.launcher.R.string.trackingEditBudget;
    public static int trackingEditNote = net.wellavik.launcher.R.string.trackingEditNote;
    public static int trackingEditTask = net.wellavik.launcher.R.string.trackingEditTask;
    public static int trackingRelatedVendorClick = net.wellavik.launcher.R.string.trackingRelatedVendorClick;
    public static int trackingVendorCategoryAdd = net.wellavik.launcher.R.string.trackingVendorCategoryAdd;
    public static int trackingVendorCategoryClick = net.wellavik.launcher.R.string.trackingVendorCategoryClick;
}
