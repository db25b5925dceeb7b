/*
 * Result type that declares no fields and carries no data.
 */
package com.norrinor.core.models;

public class SuccessResult {
}
