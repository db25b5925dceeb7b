/*
 * Empty abstract base type for ranking rows, decoded by a registered Gson deserializer.
 */
package com.norrinor.core.models.ranking;

public abstract class BaseRanking {
}
