package com.bravatec.android.lib.android.classes.helpers.html

import android.text.style.ClickableSpan

/**
 * When adding a {@link ClickableTableSpan} to your TextView, you should call
 * {@link #newInstance()} in order to get a new span for each table element in
 * your HTML content.
 * This is required because each ClickableTableSpan should contain a reference
 * to its table HTML.
 *
 * An example implementation may look like this:
 *
 * <code>
 *     class MyCustomTableSpan :  ClickableTableSpan() {
 *
 *       override fun newInstance():  ClickableTableSpan {
 *          return MyCustomTableSpan()
 *       }
 *
 *       override fun onClick(v: View?) {
 *           Log.i("MyCustomTableSpan", "onclick $tableHtml")
 *       }
 *
 *       override fun updateDrawState(ds: TextPaint) {
 *           ds.color = Color.RED
 *       }
 *     }
 * </code>
 */
abstract class ClickableTableSpan : ClickableSpan() {
    /**
     * Holds the HTML of one table; null until a caller sets it.
     */
    var tableHtml: String? = null
    /**
     * Must return a fresh span, since one instance carries only one tableHtml; the type allows
     * null.
     */
    abstract fun newInstance(): ClickableTableSpan?
}
