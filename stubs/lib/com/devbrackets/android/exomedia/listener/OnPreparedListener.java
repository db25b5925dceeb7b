// Stand-in for ExoMedia 3 (com.devbrackets.android.exomedia), which no registry here serves.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
