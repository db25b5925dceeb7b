/*
 * Wraps a ReplaySubject that replays at most the three latest items to new subscribers.
 */
package com.norrinor.core.bus;

import rx.subjects.ReplaySubject;

/**
 * A simplified event bus.
 */
public class RxBus {

    private final int capacity = 3;
    private final ReplaySubject<Object> subject  = ReplaySubject.createWithSize(capacity);
}
