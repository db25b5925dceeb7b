/*
 * Reads one set's scores from a JSON object; scoreA and scoreB must parse as integers, and
 * tie-break fields pass -1 as their fallback.
 */
package com.norrinor.`object`

import it.telvitec.mclibmodule.tools.JsonTool
import org.json.JSONObject

data class Set(private val json: JSONObject) {

    val scoreA = JsonTool.parseString(json, "scoreA").toInt()
    val scoreB = JsonTool.parseString(json, "scoreB").toInt()
    val tieBreakA = JsonTool.parseString(json, "tieBreakA", "-1").toInt()
    val tieBreakB = JsonTool.parseString(json, "tieBreakB", "-1").toInt()
}
