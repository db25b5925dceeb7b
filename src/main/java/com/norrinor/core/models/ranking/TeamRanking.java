/*
 * Ranking subtype of BaseRanking that adds no fields or behaviour.
 */
package com.norrinor.core.models.ranking;

public class TeamRanking extends BaseRanking {
}
