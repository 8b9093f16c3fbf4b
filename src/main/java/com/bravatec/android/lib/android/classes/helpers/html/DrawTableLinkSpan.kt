package com.bravatec.android.lib.android.classes.helpers.html

/**
 * The span that stands in formatted HTML for a table's link (the html-textview library's, which
 * Maven Central does not serve). HtmlFormatter takes it by type only.
 */
class DrawTableLinkSpan
