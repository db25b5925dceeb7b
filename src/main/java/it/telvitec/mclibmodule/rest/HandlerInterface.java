/*
 * Receives the start, success and error messages that RestClient emits.
 */
package it.telvitec.mclibmodule.rest;

import android.os.Message;

public interface HandlerInterface {
    public void dispatchMessage(Message message);
}
