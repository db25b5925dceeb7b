package com.norrinor.application

import javax.inject.Scope

/**
 * Scope of AppComponent: one instance per application component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class NorrinorAppScope
