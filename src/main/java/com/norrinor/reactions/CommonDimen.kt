/*
 * Shared spacing between reactions and around the board edges.
 */
package com.norrinor.reactions

object CommonDimen {
    var SPACING = getPx(5)
}
