/*
 * Picks a concrete ranking class from the "entity_type" string of a JSON object, then hands the
 * same element back to the Gson context to build that class. deserialize forwards to
 * deserializeRanking, which reads the field and maps it through resolveRankingType. Only "player"
 * and "team" are mapped, and any other value throws.
 */
package com.norrinor.core.network.gson;

import com.norrinor.core.models.ranking.BaseRanking;
import com.norrinor.core.models.ranking.PlayerRanking;
import com.norrinor.core.models.ranking.TeamRanking;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Table ranking are dynamic. Deserialize the appropriate class.
 */
public class TableRankingDeserializer implements JsonDeserializer<BaseRanking> {

    @Override
    public BaseRanking deserialize(JsonElement json,
                                   Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
        return deserializeRanking(json, typeOfT, context);
    }

    /**
     * The element must be a JSON object with a string entity_type. If the field is missing, get
     * returns null and the chained getAsString call throws a NullPointerException.
     */
    public BaseRanking deserializeRanking(JsonElement json,
                                          Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {

        // Delegate to the concrete ranking type picked from "entity_type"
        return context.deserialize(json, resolveRankingType(json.getAsJsonObject()
                .get("entity_type").getAsString()));
    }

    private Type resolveRankingType(String entityType) {
        Type type;
        // The match is exact and case-sensitive, so "Player" falls to the default case. A null
        // string would throw before any case is tried.
        switch (entityType) {
            case "player":
                type = PlayerRanking.class;
                break;
            case "team":
                type = TeamRanking.class;
                break;
            default:
                // This is a plain RuntimeException, not a JsonParseException, so catch blocks
                // written only for Gson parse errors will not see it.
                throw new RuntimeException("Table entity_type \"" + entityType
                        + "\" not supported. Can't deserialize.");
        }
        return type;
    }
}
