/*
 * Shows a JSON array of consent groups as a focusable TV list and turns remote-control focus and
 * key events into callbacks on the preference center fragment. Each row gets a focus listener and
 * a key listener. The focus listener reports the group as selected. The key listener handles
 * moving right into the group, centre presses, and leaving the list through its first or last row.
 * focusedPosition is the shared state: a right press or setFocusedPosition writes it, and
 * onViewAttachedToWindow reads it to give focus back to that row. When an accessibility service is
 * active, selection waits until the list has scrolled to the row.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.res.LayoutGroupIds
import app.res.ViewIds

import com.lansano.otpublishers.headless.Internal.Helper.OTLayoutHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.Helper.DialogHelper
import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.Helper.ViewAccessibilityHelper
import com.lansano.otpublishers.headless.UI.UIProperty.OTUIProperty
import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayoutHelper
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.PreferenceCenterFragment

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * topFocusAllowed decides where the first row may send focus upward, and hasBottomButtons decides
 * whether the last row hands focus down to the fragment's buttons.
 */
internal class GroupsAdapter(
    private val context: FragmentActivity,
    private val groupMap: JSONArray,
    private val mListener: PreferenceCenterFragment,
    private val otPCUIProperty: OTUIProperty,
    private val topFocusAllowed: Boolean,
    private val hasBottomButtons: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the row that should hold focus; starting at 0 means the first row takes focus when
     * it is attached.
     */
    private var focusedPosition: Int = 0

    /**
     * Reads the group by holder.adapterPosition, then applies the default menu colours, title,
     * content description, listeners and navigation ids. A JSONException or
     * StringIndexOutOfBoundsException is logged, and the row stays only partly bound.
     */
    private fun bindGroup(holder: GroupViewHolder) {
        try {
            val menuProperty = otPCUIProperty.menuProperty
            val position = holder.adapterPosition
            holder.itemView.isFocusable = true
            val groupName = groupMap.getJSONObject(position)
            holder.titleView.setTextColor(Color.parseColor(menuProperty.textColor()))
            holder.container.setBackgroundColor(Color.parseColor(menuProperty.backgroundColor()))
            // Cleared before the formatted title is applied, so a recycled row starts without the
            // previous group's text.
            holder.titleView.text = ""

            val groupTitle = groupName.optString("groupName", "")
            DialogHelper.setFormattedText(
                holder.container.context,
                holder.titleView,
                groupTitle
            )

            if (groupTitle.isEmpty()) {
                // Zero-width space keeps an unnamed row's description non-empty
                holder.itemView.contentDescription = "\u200b"
            } else {
                // Named rows reset to null so that a recycled row does not keep the zero-width
                // description.
                holder.itemView.contentDescription = null
            }

            if (OTLayoutHelper.isRtlLayout(holder.container.context)) {
                holder.titleView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }

            // The position is read again when the event fires because the row may have moved since
            // binding. Focus colours come from separate focused and unfocused properties, not from
            // the defaults set above.
            holder.itemView.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
                if (hasFocus) {
                    selectGroup(holder, holder.adapterPosition, groupName)
                    holder.container.setBackgroundColor(Color.parseColor(menuProperty.focusedBackgroundColor))
                    holder.titleView.setTextColor(Color.parseColor(menuProperty.focusedTextColor))
                } else {
                    holder.container.setBackgroundColor(Color.parseColor(menuProperty.unfocusedBackgroundColor))
                    holder.titleView.setTextColor(Color.parseColor(menuProperty.unfocusedTextColor))
                }
            }

            holder.itemView.setOnKeyListener(
                object : View.OnKeyListener {
                    // Cases are tested top to bottom and the first match wins. Returning true
                    // consumes the key. A false result lets default handling run.
                    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?) = when {
                        UIHelper.getKeyAction(keyCode, event!!) == KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // Stores this row as the focused one before notifying the fragment.
                            // Selected colours keep the row marked while focus sits in the group's
                            // details.
                            focusedPosition = holder.adapterPosition
                            mListener.onGroupFocused(focusedPosition)
                            holder.container.setBackgroundColor(Color.parseColor(menuProperty.selectedBackgroundColor))
                            holder.titleView.setTextColor(Color.parseColor(menuProperty.selectedTextColor))
                            true
                        }

                        // Action 24 refreshes the fragment's adapter but returns false, so the key
                        // still reaches default handling.
                        UIHelper.getKeyAction(keyCode, event) == 24 -> {
                            mListener.adapter?.notifyDataSetChanged()
                            false
                        }

                        UIHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_CENTER -> {
                            mListener.consentFragment?.handleButtonAction(KeyEvent.KEYCODE_DPAD_CENTER)
                            true
                        }

                        // On the first row, when moving upward is not allowed, action 25 keeps
                        // focus on this row.
                        holder.adapterPosition == 0 && UIHelper.getKeyAction(keyCode, event) == 25 && !topFocusAllowed -> {
                            holder.itemView.requestFocus()
                            true
                        }

                        // On the last row, action 26 either moves focus to the bottom buttons and
                        // records BUTTONS as the focus target, or keeps focus on this row when
                        // there are no buttons.
                        holder.adapterPosition == groupMap.length() - 1 && UIHelper.getKeyAction(keyCode, event) == 26 -> {
                            if (hasBottomButtons) {
                                mListener.buttonsFocusable = false
                                TvButtonLayoutHelper.focusButtons(mListener.buttonsView)

                                mListener.focusTarget = PreferenceCenterFragment.FocusTarget.BUTTONS
                            } else {
                                // No bottom buttons, stay on current item
                                holder.itemView.requestFocus()
                            }
                            true
                        }
                        else -> false
                    }
                }
            )
            applyFocusNavigation(holder)
        } catch (ex: JSONException) {
            OTLogger.logError("OneTrust", "TV PC: error in rendering groups " + ex.message)
        } catch (ex: StringIndexOutOfBoundsException) {
            OTLogger.logError("OneTrust", "TV PC: error in rendering groups due to corrupted data,  " + ex)
        }
    }

    /**
     * A position of -1 means the holder has no adapter position, so nothing is selected. The
     * posted block runs after the current layout pass and is skipped if the row has been detached
     * by then. Without an active service, selection is reported at once.
     */
    private fun selectGroup(
        holder: GroupViewHolder,
        position: Int,
        groupName: JSONObject,
    ) {
        if (AccessibilityUtils.getActiveService(context) != null) {
            if (position == -1) return
            holder.itemView.post {
                if (holder.itemView.isAttachedToWindow) {
                    scrollAndSelect(holder, holder.itemView.parent, position, groupName)
                }
            }
        } else {
            mListener.onGroupSelected(
                groupName,
                position
            )
        }
    }

    /**
     * An empty array produces no rows.
     */
    override fun getItemCount(): Int = groupMap.length()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindGroup(holder as GroupViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).inflate(LayoutGroupIds.groupItem, parent, false).run {
            GroupViewHolder(this)
        }

    /**
     * Focus is requested again each time the stored row is re-attached, for example after
     * scrolling it back into view or after notifyDataSetChanged.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val groupHolder = holder as GroupViewHolder
        super.onViewAttachedToWindow(groupHolder)
        // Restore focus to the row that was last focused
        if (groupHolder.adapterPosition == focusedPosition) groupHolder.itemView.requestFocus()
    }

    private class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ViewIds.groupTitle)
        val container: LinearLayout = itemView.findViewById(ViewIds.groupContainer)
    }

    /**
     * Inside a RecyclerView, the list starts a smooth scroll and selection is reported 50 ms
     * later, so the scroll is already under way. Any other parent gets the selection immediately.
     */
    private fun scrollAndSelect(
        holder: GroupViewHolder,
        parent: ViewParent,
        position: Int,
        groupName: JSONObject,
    ) {
        if (parent is RecyclerView) {
            parent.smoothScrollToPosition(position)
            holder.itemView.postDelayed(
                {
                    mListener.onGroupSelected(
                        groupName,
                        position
                    )
                },
                50
            )
        } else {
            mListener.onGroupSelected(
                groupName,
                position
            )
        }
    }

    /**
     * Middle rows are explicitly set back to NO_ID because holders are recycled and could keep an
     * end row's targets. For example, with 5 groups, row 4 points down to downFocusTarget, row 0
     * points up to the up target or its fallback, and rows 1 to 3 use NO_ID in both directions.
     */
    private fun applyFocusNavigation(holder: GroupViewHolder) {
        // The right-hand link is added only while accessibility is enabled. It is not removed when
        // accessibility is off.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            ViewAccessibilityHelper.linkRightView(
                view = holder.itemView,
                rightViewId = ViewIds.rightFocusTarget,
            )
        }

        if (holder.adapterPosition == groupMap.length() - 1) {
            holder.itemView.nextFocusDownId = ViewIds.downFocusTarget
        } else {
            holder.itemView.nextFocusDownId = View.NO_ID
        }

        if (holder.adapterPosition == 0) {
            if (topFocusAllowed) {
                holder.itemView.nextFocusUpId = ViewIds.upFocusTarget
            } else {
                holder.itemView.nextFocusUpId = ViewIds.upFocusFallback
            }
        } else {
            holder.itemView.nextFocusUpId = View.NO_ID
        }
    }

    /**
     * Only changes which row regains focus when it is next attached; it neither moves focus now
     * nor rebinds any row.
     */
    fun setFocusedPosition(position: Int) {
        this.focusedPosition = position
    }
}
