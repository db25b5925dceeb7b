// Part of the stand-in for the app's REST backend (see Backend.java): tournaments, their rounds (the app's
// "groups": ROUND_ID and :gid are round ids), teams, players and matches, and what is computed from them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import backend.Backend.Reply;

import static backend.Routes.notFound;

class Tournaments {
    /** Button types whose rounds the app offers: standings only for round-robin rounds. */
    private static final List<String> ROUND_BUTTONS = List.of("calendar", "score", "discipline", "topplayer", "toprole",
            "topgoalkeeper", "votes", "stat", "teams", "players");

    static void register(Backend b) {
        // The tournament header and its buttons (R.string.ep_tournament); with type=round the id is a round's.
        b.route("GET", "tournament/{tid}", r -> {
            JsonObject tournament = "round".equals(r.query.get("type")) ? ofRound(b, r.pathInt(1)) : b.byId("tournaments", r.pathInt(1));
            if (tournament == null) return notFound("tournament");
            JsonObject answer = new JsonObject();
            answer.add("tournament", header(b, tournament, r.user()));
            return Reply.json(answer);
        });

        // Follow and unfollow (R.string.ep_follow and ProManagerAPI.followEntity), kept per user.
        b.route("POST", "follow/{type}/{id}", r -> follow(b, r, true));
        b.route("DELETE", "follow/{type}/{id}", r -> follow(b, r, false));
    }

    private static Reply follow(Backend b, Backend.Request r, boolean follow) {
        JsonObject user = r.user();
        if (user == null) return Routes.unauthorized();
        JsonObject entity = List.of("tournament", "team").contains(r.path(1)) ? b.byId(r.path(1) + "s", r.pathInt(2)) : null;
        if (entity == null) return notFound(r.path(1));
        JsonArray followers = Routes.array(entity, "followers");
        if (follow && !followers.contains(user.get("id"))) followers.add(user.get("id"));
        if (!follow) followers.remove(user.get("id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return Reply.json(answer);
    }

    // ---- answers -------------------------------------------------------------------------------

    /** A tournament as object.Tournament reads it: the list's fields, its rounds ("groups") and buttons ("config"). */
    static JsonObject header(Backend b, JsonObject tournament, JsonObject user) {
        JsonObject header = Routes.tournament(tournament, user);
        JsonObject league = tournament.getAsJsonObject("league");
        header.add("league", league);
        header.add("league_name", league.get("title"));
        header.add("weburl", tournament.get("weburl"));
        header.add("current", tournament.get("current"));
        List<JsonObject> rounds = rounds(b, tournament.get("id").getAsInt());
        header.addProperty("single_round", rounds.size() == 1);
        JsonArray groups = new JsonArray();
        for (JsonObject round : rounds) groups.add(group(round));
        header.add("groups", groups);
        JsonArray config = new JsonArray();
        for (JsonElement e : tournament.getAsJsonArray("buttons")) {
            JsonObject button = e.getAsJsonObject().deepCopy();
            JsonArray ids = new JsonArray();
            if (button.has("page")) ids.add(id(button.remove("page").getAsInt()));
            for (JsonObject round : rounds) {
                String type = button.get("type").getAsString();
                if (ROUND_BUTTONS.contains(type) || type.equals("teamtable") && round.get("type").getAsString().equals("ITALIANA"))
                    ids.add(id(round.get("id").getAsInt()));
            }
            if (ids.size() > 0) button.add("group", ids);
            config.add(button);
        }
        header.add("config", config);
        return header;
    }

    private static JsonObject group(JsonObject round) {
        JsonObject group = new JsonObject();
        group.add("id", round.get("id"));
        group.add("title", round.get("title"));
        group.addProperty("group_type", round.get("type").getAsString().equals("ITALIANA") ? 1 : 2);
        return group;
    }

    private static JsonObject id(int id) {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        return object;
    }

    // ---- data ----------------------------------------------------------------------------------

    /** The rounds of the tournament, in the data's order. */
    static List<JsonObject> rounds(Backend b, int tournamentId) {
        return where(b, "rounds", "tournament_id", tournamentId);
    }

    /** The tournament the round belongs to, or null. */
    static JsonObject ofRound(Backend b, int roundId) {
        JsonObject round = b.byId("rounds", roundId);
        return round == null ? null : b.byId("tournaments", round.get("tournament_id").getAsInt());
    }

    /** The matches of the round, in the data's order. */
    static List<JsonObject> matches(Backend b, int roundId) {
        return where(b, "matches", "round_id", roundId);
    }

    /** Whether the match is over, so that it counts in standings and statistics. */
    static boolean played(JsonObject match) {
        return match.get("status_id").getAsInt() == 3;
    }

    /** The team whose roster holds the player, or null. */
    static JsonObject teamOf(Backend b, int playerId) {
        for (JsonElement e : b.list("teams")) {
            if (e.getAsJsonObject().getAsJsonArray("players").contains(new JsonPrimitive(playerId))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A team as object.Team and core.models.Team read it (no roster nor followers). */
    static JsonObject team(JsonObject team) {
        JsonObject copy = team.deepCopy();
        copy.remove("players");
        copy.remove("followers");
        copy.remove("organization_id");
        return copy;
    }

    /** A player's name and surname, as the tables show it. */
    static String fullName(JsonObject player) {
        return player.get("name").getAsString() + " " + player.get("surname").getAsString();
    }

    /** The items of a list whose field holds the value. */
    static List<JsonObject> where(Backend b, String list, String field, int value) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : b.list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsInt() == value) items.add(e.getAsJsonObject());
        }
        return items;
    }
}
