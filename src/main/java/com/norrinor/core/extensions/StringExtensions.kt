/*
 * Returns a copy of the string with the first case-insensitive match of a search text set in bold,
 * or a plain copy when there is nothing to match.
 */
package com.norrinor.core.extensions

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import java.util.Locale

fun String.boldSubstring(textToBold: String): SpannableStringBuilder {
    val sb = SpannableStringBuilder()
    if (textToBold.isNotEmpty()) {
        // trim whitespace from both ends of textToBold
        var st = 0
        var end = textToBold.length - 1
        var b = false
        // Trims the way String.trim does: st first moves past leading characters up to space, then
        // end moves back past trailing ones. For "  ab " this leaves st at 2 and end at 3, giving
        // "ab".
        while (st <= end) {
            val c = if (!b) textToBold[st] else textToBold[end]

            val noSpace = c <= ' '
            if (!b) {
                if (!noSpace) {
                    b = true
                } else {
                    st++
                }
            } else {
                if (!noSpace) {
                    break
                }

                end--
            }
        }
        val strPattern = textToBold.subSequence(st, end + 1).toString()
        if (strPattern != "") {
            val stringLowerCase = this.toLowerCase(Locale.getDefault())
            // The search uses the untrimmed text, and the trimmed copy only rules out blank input.
            // For "Hello World" and "world", the bold span runs from 6 to 11.
            val patternLowerCase = textToBold.toLowerCase(Locale.getDefault())
            val start: Int = stringLowerCase.indexOf(patternLowerCase)
            val end = start + patternLowerCase.length
            if (start >= 0 && end >= 0) {
                if (start >= 0 && end >= 0) {
                    sb.append(this)
                    sb.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
                }
                return sb
            }
            return sb.append(this)
        }
    }
    return sb.append(this)
}
