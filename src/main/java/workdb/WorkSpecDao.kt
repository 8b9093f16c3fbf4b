package workdb

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.work.Data
import flow.Flow
import work.WorkInfo

/**
 * Data Access Object for WorkSpecs.
 */
@SuppressLint("UnknownNullness")
interface WorkSpecDao {
  fun insertWorkSpec(workSpec: workdb.WorkSpec)

  /**
   * Nullable, so callers must handle an id with no stored WorkSpec.
   */
  fun getWorkSpec(id: String): workdb.WorkSpec?

  /** @return A List of all workIds that match name. */
  fun getIdsForName(name: String): List<String>

  /** @return The ids and states of all work that match name. */
  fun getIdAndStatesForName(name: String): List<workdb.WorkSpec.WorkSpecIdAndState>

  /** @return A List of all workIds that match tag. */
  fun getIdsForTag(tag: String): List<String>

  /** @return A List of all workInfos that match name. */
  fun getWorkInfoPojosForName(name: String): List<workdb.WorkSpec.WorkInfoPojo>

  /**
   * Nullable, so callers must handle an id with no matching WorkInfoPojo.
   */
  fun getWorkInfoPojoForId(id: String): workdb.WorkSpec.WorkInfoPojo?

  /** @return A LiveData List of WorkInfoPojos for the ids provided. */
  fun getWorkStatusPojoLiveDataForIds(
    ids: List<String>
  ): LiveData<List<workdb.WorkSpec.WorkInfoPojo>>

  /**
   * Both counts are one-off Int snapshots; hasUnfinishedWork returns a Flow for observing changes
   * instead.
   */
  fun countUnfinishedWork(): Int

  fun countAllWorkSpecs(): Int

  /** @return Whether or not there are any unfinished workSpecs. */
  fun hasUnfinishedWork(): Flow<Boolean>

  /**
   * Updates the state of a [WorkSpec].
   *
   * @param state The state to apply to the [WorkSpec]
   * @param id The identifier of the [WorkSpec] to update
   */
  fun updateState(state: WorkInfo.State, id: String): Int

  fun setStopReason(id: String, stopReason: Int)

  fun setPeriodStartTime(id: String, startTime: Long): Int

  /**
   * Returns a list, so one id may yield several Data inputs or none.
   */
  fun getInputsForId(id: String): List<Data>

  /**
   * Deletes a [WorkSpec].
   *
   * @param id The identifier of the WorkSpec to delete.
   */
  fun delete(id: String)

  fun resetWorkSpec(id: String)

  /**
   * Nullable, so callers can tell an unknown id apart from any real state.
   */
  fun getState(id: String): WorkInfo.State?

  fun getStopReason(id: String): Int

  /**
   * These lists take no size argument, unlike getSchedulableWorkSpecs and
   * getEligibleWorkSpecsForScheduling.
   */
  val eligibleWorkSpecs: List<workdb.WorkSpec>

  val unfinishedWorkSpecs: List<workdb.WorkSpec>

  fun setOutput(id: String, output: Data)

  /**
   * The caller passes the cap on how many WorkSpecs are returned.
   */
  fun getSchedulableWorkSpecs(schedulerLimit: Int): List<workdb.WorkSpec>

  fun getEligibleWorkSpecsForScheduling(maxLimit: Int): List<workdb.WorkSpec>

  val runningWorkSpecs: List<workdb.WorkSpec>

  fun markCompleted(id: String): Int

  fun setEnqueueTime(id: String, enqueueTime: Long)

  /**
   * @param startingAt A timestamp, such as System.currentTimeMillis().
   */
  fun getWorkSpecsScheduledAfter(startingAt: Long): List<workdb.WorkSpec>

  fun getRunAttemptCount(id: String): Int

  fun setOverrideGeneration(id: String, overrideGeneration: Int)
}
