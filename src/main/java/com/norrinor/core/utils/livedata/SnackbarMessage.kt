/*
 * A single-delivery event carrying an Int paired with a list of arguments.
 */
package com.norrinor.core.utils.livedata

class SnackbarMessage : SingleLiveEvent<Pair<Int, List<Any>>>() {
}
