/*
 * Holds two shared formatters: yyyy-MM-dd dates, and numbers with at most one decimal, e.g. 3.14
 * as "3.1" and 2.0 as "2".
 */
package com.norrinor;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class Norrinor {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.#");
}
