// Part of the stand-in for the app's REST backend (see Backend.java): a match's detail, the votes on its players,
// the referee's report (whose score and status change the match) and the teams' game sheets.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Reply;
import backend.Backend.Request;

import static backend.Routes.notFound;

class Matches {
    /** Match status id (the report's list) → the text the match then shows. */
    private static final String[] STATUS = {"", "Scheduled", "In progress", "Full time", "Suspended", "Postponed",
            "Lost by default by both teams", "Lost by default", "Lost by default"};
    /** The report's score and discipline ids → their names and the keys of a match's player_stats entries. */
    private static final Map<Integer, String[]> SCORES = ordered(1, "Goals", "goals", 2, "Own goals", "own_goals");
    private static final Map<Integer, String[]> DISCIPLINE = ordered(1, "Yellow card", "yellow", 2, "Red card", "red",
            3, "Blue card", "blue", 7, "Match ban", "match_ban", 8, "Days of ban", "day_ban");

    static void register(Backend b) {
        // The match detail (R.string.ep_match_detail), as the signed-in user sees it.
        b.route("GET", "match/{mid}", r -> {
            JsonObject match = b.byId("matches", r.pathInt(1));
            if (match == null) return notFound("match");
            JsonObject answer = new JsonObject();
            answer.add("match", detail(b, match, r.user()));
            return Reply.json(answer);
        });

        b.route("GET", "match/{mid}/reaction", r -> b.byId("matches", r.pathInt(1)) == null ? notFound("match")
                : Reply.json(Posts.reaction(b, "match/" + r.pathInt(1), r.user())));

        // A vote (0.5 to 10, in halves) of the signed-in user on a player of the match; the answer is the new average.
        b.route("POST", "match/vote", r -> {
            JsonObject user = r.user();
            if (user == null) return Routes.unauthorized();
            JsonObject match = b.byId("matches", Integer.parseInt(r.form.getOrDefault("mid", "0")));
            if (match == null) return notFound("match");
            String pid = r.form.getOrDefault("pid", "");
            if (stats(match, pid) == null) return notFound("player in this match");
            double vote = Double.parseDouble(r.form.getOrDefault("vote", "0"));
            if (vote < 0.5 || vote > 10 || vote * 2 != Math.floor(vote * 2)) return Reply.error(400, "bad_vote", "A vote goes from 0.5 to 10");
            votes(b, match, pid).addProperty(user.get("id").getAsString(), vote);
            return Reply.json(vote(b, match, pid, user));
        });

        b.route("DELETE", "match/{mid}/vote/{pid}", r -> {
            JsonObject user = r.user();
            if (user == null) return Routes.unauthorized();
            JsonObject match = b.byId("matches", r.pathInt(1));
            if (match == null || stats(match, r.path(2)) == null) return notFound("player in this match");
            votes(b, match, r.path(2)).remove(user.get("id").getAsString());
            return Reply.json(vote(b, match, r.path(2), user));
        });

        // The referee's report: the tournament's admins may read and save it.
        b.route("GET", "match/{mid}/report", r -> {
            JsonObject match = b.byId("matches", r.pathInt(1));
            if (match == null) return notFound("match");
            if (!canReport(b, match, r.user())) return Reply.error(403, "forbidden", "You may not report this match");
            JsonObject report = new JsonObject();
            report.add("info", info(b, match));
            report.add("teamA", reportTeam(b, match, "a"));
            report.add("teamB", reportTeam(b, match, "b"));
            JsonObject answer = new JsonObject();
            answer.add("report", report);
            return Reply.json(answer);
        });

        // Saves the info, the score and the status of the report (ReportMainFragment and ReportInfoFragment).
        b.route("POST", "match/{mid}/report/info", r -> saveReport(b, r, (match, report) -> {
            JsonObject info = report.getAsJsonObject("info");
            int status = info.get("match_status").getAsInt();
            int scoreA = report.getAsJsonObject("teamA").get("score").getAsInt();
            int scoreB = report.getAsJsonObject("teamB").get("score").getAsInt();
            if (status < 1 || status >= STATUS.length) return "Unknown match status";
            if (status == 1 && scoreA + scoreB > 0) return "A match still to be played has no score";
            if (status != match.get("status_id").getAsInt()) match.addProperty("status_text", STATUS[status]);
            match.addProperty("status_id", status);
            match.addProperty("score_a", scoreA);
            match.addProperty("score_b", scoreB);
            if (!info.get("unf_date").getAsString().isEmpty()) match.add("date", info.get("unf_date"));
            if (!info.get("time").getAsString().isEmpty()) match.add("time", info.get("time"));
            match.add("weather_id", info.get("weather"));
            match.add("referee", info.get("referee"));
            match.add("note", info.get("note"));
            match.remove("field");
            for (JsonElement field : info.getAsJsonArray("field")) {
                if (field.getAsJsonObject().get("selected").getAsBoolean()) match.add("field", field.getAsJsonObject().get("name"));
            }
            return null;
        }));

        // Saves who took part and what each player did (ReportTeamFragment): the match's player_stats.
        b.route("POST", "match/{mid}/report/team", r -> saveReport(b, r, (match, report) -> {
            JsonArray stats = new JsonArray();
            for (String side : new String[] {"A", "B"}) {
                JsonArray roster = team(b, match, side.toLowerCase()).getAsJsonArray("players");
                for (JsonElement e : report.getAsJsonObject("team" + side).getAsJsonArray("player")) {
                    JsonObject player = e.getAsJsonObject();
                    if (player.get("takePart").getAsBoolean() && roster.contains(player.get("id"))) stats.add(playerStats(player));
                }
            }
            match.add("player_stats", stats);
            return null;
        }));

        // The game sheet of the teams the user may file it for (team managers, the tournament's admins).
        b.route("GET", "match/{mid}/gamesheet", r -> {
            JsonObject match = b.byId("matches", r.pathInt(1));
            if (match == null) return notFound("match");
            List<String> sides = sheetSides(b, match, r.user());
            if (sides.isEmpty()) return Reply.error(403, "forbidden", "You may not file a game sheet for this match");
            JsonObject sheet = new JsonObject();
            for (String side : sides) sheet.add("team" + side.toUpperCase(), sheetTeam(b, match, side));
            JsonObject answer = new JsonObject();
            answer.add("game_sheet", sheet);
            return Reply.json(answer);
        });

        b.route("POST", "match/{mid}/gamesheet", r -> {
            JsonObject match = b.byId("matches", r.pathInt(1));
            if (match == null) return notFound("match");
            List<String> sides = sheetSides(b, match, r.user());
            JsonObject sheet = new JsonParser().parse(r.body).getAsJsonObject().getAsJsonObject("game_sheet");
            for (String side : new String[] {"a", "b"}) {
                if (sheet.has("team" + side.toUpperCase()) && !sides.contains(side)) return result("You may not file a game sheet for this team");
            }
            for (String side : sides) {
                if (!sheet.has("team" + side.toUpperCase())) continue;
                JsonArray saved = new JsonArray();
                for (JsonElement e : sheet.getAsJsonObject("team" + side.toUpperCase()).getAsJsonArray("player")) {
                    JsonObject player = new JsonObject();
                    for (String key : new String[] {"id", "takePart", "jerseyNumber"}) player.add(key, e.getAsJsonObject().get(key));
                    saved.add(player);
                }
                Routes.object(Routes.object(b.data, "game_sheets"), match.get("id").getAsString()).add(team(b, match, side).get("id").getAsString(), saved);
            }
            return result(null);
        });
    }

    // ---- detail --------------------------------------------------------------------------------

    private static JsonObject detail(Backend b, JsonObject match, JsonObject user) {
        JsonObject tournament = b.byId("tournaments", match.get("tournament_id").getAsInt());
        JsonObject round = b.byId("rounds", match.get("round_id").getAsInt());
        JsonObject detail = new JsonObject();
        detail.add("tournamentID", tournament.get("id"));
        detail.add("round_title", round.get("title"));
        detail.addProperty("nday", nday(b, match));
        detail.add("field", match.has("field") ? match.get("field") : new JsonPrimitive(""));
        detail.add("referee", match.has("referee") ? match.get("referee") : new JsonPrimitive(""));
        detail.addProperty("can_report", canReport(b, match, user));
        detail.addProperty("can_make_game_sheet", sheetSides(b, match, user).size());

        JsonObject general = new JsonObject();
        general.add("mid", match.get("id"));
        general.add("tournamentid", tournament.get("id"));
        general.add("tournament_title", tournament.get("title"));
        general.add("match_status", match.get("status_id"));
        general.add("match_status_text", match.get("status_text"));
        general.add("scoreA", match.get("score_a"));
        general.add("scoreB", match.get("score_b"));
        general.add("date", match.get("date"));
        general.add("time", match.get("time"));
        general.add("teamA", shortTeam(team(b, match, "a")));
        general.add("teamB", shortTeam(team(b, match, "b")));
        if (match.has("sets")) general.add("set", match.get("sets"));
        detail.add("general", general);
        JsonObject config = new JsonObject();
        config.addProperty("team_is_player", false);
        config.addProperty("multi_set", match.has("sets"));
        detail.add("config", config);

        JsonArray scores = new JsonArray(), discipline = new JsonArray(), top = new JsonArray(), keepers = new JsonArray(),
                best = new JsonArray(), votes = new JsonArray();
        for (JsonElement e : Routes.array(match, "player_stats")) {
            JsonObject stats = e.getAsJsonObject();
            String pid = stats.get("player").getAsString();
            String side = team(b, match, "a").getAsJsonArray("players").contains(stats.get("player")) ? "A" : "B";
            JsonObject player = statPlayer(b, stats.get("player").getAsInt());
            for (String[] score : SCORES.values()) addStat(scores, stats, score[1], score[0], side, player);
            for (String[] card : DISCIPLINE.values()) addStat(discipline, stats, card[1], card[0], side, player);
            addStat(top, stats, "rating", "Rating", side, player);
            addStat(keepers, stats, "keeper_rating", "Rating", side, player);
            if (stats.has("best") && stats.get("best").getAsBoolean()) {
                JsonObject row = new JsonObject();
                row.add("player", player);
                best.add(row);
            }
            if (match.get("status_id").getAsInt() == 3) {
                JsonObject row = vote(b, match, pid, user);
                row.addProperty("team", side);
                row.add("player", player);
                row.add("myvote", row.remove("vote"));
                votes.add(row);
            }
        }
        String[] keys = {"scores", "discipline", "topplayer", "topgoalkeeper", "votes", "bestplayer"};
        JsonArray[] arrays = {scores, discipline, top, keepers, votes, best};
        for (int i = 0; i < keys.length; i++) if (arrays[i].size() > 0) detail.add(keys[i], arrays[i]);
        return detail;
    }

    private static void addStat(JsonArray rows, JsonObject stats, String key, String title, String side, JsonObject player) {
        if (!stats.has(key) || stats.get(key).getAsDouble() <= 0) return;
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("value", stats.get(key).getAsString());
        row.addProperty("team", side);
        row.add("player", player);
        rows.add(row);
    }

    /** The day of the match: numbered in a round-robin round, named in a knockout round. */
    private static String nday(Backend b, JsonObject match) {
        JsonObject round = b.byId("rounds", match.get("round_id").getAsInt());
        if (round.get("days").isJsonArray()) {
            for (JsonElement day : round.getAsJsonArray("days")) {
                if (day.getAsJsonObject().get("id").equals(match.get("day"))) return day.getAsJsonObject().get("title").getAsString();
            }
        }
        return "Day " + match.get("day").getAsString();
    }

    /** The team of side "a" or "b" of the match. */
    private static JsonObject team(Backend b, JsonObject match, String side) {
        return b.byId("teams", match.get("team_" + side).getAsInt());
    }

    private static JsonObject shortTeam(JsonObject team) {
        JsonObject copy = new JsonObject();
        for (String key : new String[] {"id", "name", "badgeimg"}) copy.add(key, team.get(key));
        return copy;
    }

    private static String name(JsonObject player) {
        return player.get("name").getAsString() + " " + player.get("surname").getAsString();
    }

    private static JsonObject statPlayer(Backend b, int id) {
        JsonObject player = b.byId("players", id);
        JsonObject copy = new JsonObject();
        copy.add("id", player.get("id"));
        copy.addProperty("name", name(player));
        copy.add("photourl", player.get("photourl"));
        return copy;
    }

    /** The player's entry in the match's player_stats: who took part, and what they did. */
    private static JsonObject stats(JsonObject match, String pid) {
        for (JsonElement e : Routes.array(match, "player_stats")) {
            if (e.getAsJsonObject().get("player").getAsString().equals(pid)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- votes ---------------------------------------------------------------------------------

    /** The votes given to a player in a match, by user id. */
    private static JsonObject votes(Backend b, JsonObject match, String pid) {
        return Routes.object(Routes.object(Routes.object(b.data, "match_votes"), match.get("id").getAsString()), pid);
    }

    /** The average of the player's votes and the user's own (0 for none). */
    private static JsonObject vote(Backend b, JsonObject match, String pid, JsonObject user) {
        JsonObject votes = votes(b, match, pid);
        double sum = 0;
        for (Map.Entry<String, JsonElement> e : votes.entrySet()) sum += e.getValue().getAsDouble();
        JsonObject answer = new JsonObject();
        answer.addProperty("avg", votes.size() == 0 ? 0 : Math.round(sum / votes.size() * 10) / 10.0);
        String uid = user == null ? "" : user.get("id").getAsString();
        answer.addProperty("vote", votes.has(uid) ? votes.get(uid).getAsDouble() : 0);
        return answer;
    }

    // ---- report --------------------------------------------------------------------------------

    private static boolean canReport(Backend b, JsonObject match, JsonObject user) {
        JsonObject tournament = b.byId("tournaments", match.get("tournament_id").getAsInt());
        return user != null && tournament.getAsJsonArray("admins").contains(user.get("id"));
    }

    interface Change {
        /** Applies the report to the match; the error to show, or null once saved. */
        String apply(JsonObject match, JsonObject report);
    }

    /** The app reads {"success", "errors"}: a refused report comes back as success false with its reason. */
    private static Reply saveReport(Backend b, Request r, Change change) {
        JsonObject match = b.byId("matches", r.pathInt(1));
        if (match == null) return notFound("match");
        if (!canReport(b, match, r.user())) return result("You may not report this match");
        return result(change.apply(match, new JsonParser().parse(r.body).getAsJsonObject().getAsJsonObject("report")));
    }

    private static Reply result(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", error == null);
        if (error != null) answer.addProperty("errors", error);
        return Reply.json(answer);
    }

    private static JsonObject info(Backend b, JsonObject match) {
        JsonObject tournament = b.byId("tournaments", match.get("tournament_id").getAsInt());
        JsonObject info = new JsonObject();
        info.add("mid", match.get("id"));
        info.add("sport_group", tournament.get("sport_group_id"));
        info.addProperty("can_tie", false);
        info.addProperty("won_in_overtime", false);
        info.addProperty("team_is_player", false);
        info.add("unf_date", match.get("date"));
        info.add("time", match.get("time"));
        JsonArray fields = new JsonArray();
        for (JsonObject field : Routes.ofOrganization(b, "fields", tournament.get("organization_id").getAsInt())) {
            JsonObject copy = new JsonObject();
            copy.add("id", field.get("id"));
            copy.add("name", field.get("name"));
            copy.addProperty("selected", match.has("field") && match.get("field").equals(field.get("name")));
            fields.add(copy);
        }
        info.add("field", fields);
        info.add("referee", match.has("referee") ? match.get("referee") : new JsonPrimitive(""));
        info.add("weather", match.get("weather_id"));
        info.add("note", match.has("note") ? match.get("note") : new JsonPrimitive(""));
        info.addProperty("report_player_type", "BEST_PLAYER");
        info.add("match_status", match.get("status_id"));
        info.addProperty("nday", nday(b, match));
        return info;
    }

    /** A team of the report: its score and its players with what each did in the match. */
    private static JsonObject reportTeam(Backend b, JsonObject match, String side) {
        JsonObject team = shortTeam(team(b, match, side));
        team.add("score", match.get("score_" + side));
        team.addProperty("bonus", false);
        JsonArray players = new JsonArray();
        for (JsonElement id : team(b, match, side).getAsJsonArray("players")) {
            JsonObject stats = stats(match, id.getAsString());
            JsonObject player = statPlayer(b, id.getAsInt());
            player.add("jerseyNumber", b.byId("players", id.getAsInt()).get("jerseyNumber"));
            player.addProperty("takePart", stats != null);
            if (stats == null) stats = new JsonObject();
            player.addProperty("isGoalkeeper", stats.has("goalkeeper") && stats.get("goalkeeper").getAsBoolean());
            player.addProperty("isBestPlayer", stats.has("best") && stats.get("best").getAsBoolean());
            player.addProperty("topPlayer", stats.has("rating") ? stats.get("rating").getAsDouble() : 0);
            player.addProperty("topGoalkeeper", stats.has("keeper_rating") ? stats.get("keeper_rating").getAsDouble() : 0);
            player.add("score", counters(SCORES, stats));
            player.add("discipline", counters(DISCIPLINE, stats));
            players.add(player);
        }
        team.add("player", players);
        return team;
    }

    private static JsonArray counters(Map<Integer, String[]> kinds, JsonObject stats) {
        JsonArray counters = new JsonArray();
        for (Map.Entry<Integer, String[]> kind : kinds.entrySet()) {
            JsonObject counter = new JsonObject();
            counter.addProperty("id", kind.getKey());
            counter.addProperty("name", kind.getValue()[0]);
            counter.addProperty("value", stats.has(kind.getValue()[1]) ? stats.get(kind.getValue()[1]).getAsInt() : 0);
            counters.add(counter);
        }
        return counters;
    }

    /** A player of the report as a player_stats entry, with only what the player did. */
    private static JsonObject playerStats(JsonObject player) {
        JsonObject stats = new JsonObject();
        stats.add("player", player.get("id"));
        for (String kind : new String[] {"score", "discipline"}) {
            for (JsonElement e : player.getAsJsonArray(kind)) {
                String[] names = (kind.equals("score") ? SCORES : DISCIPLINE).get(e.getAsJsonObject().get("id").getAsInt());
                if (names != null && e.getAsJsonObject().get("value").getAsInt() > 0) stats.add(names[1], e.getAsJsonObject().get("value"));
            }
        }
        if (player.get("topPlayer").getAsDouble() > 0) stats.add("rating", player.get("topPlayer"));
        if (player.get("isGoalkeeper").getAsBoolean()) stats.addProperty("goalkeeper", true);
        if (player.get("topGoalkeeper").getAsDouble() > 0) stats.add("keeper_rating", player.get("topGoalkeeper"));
        if (player.get("isBestPlayer").getAsBoolean()) stats.addProperty("best", true);
        return stats;
    }

    // ---- game sheet ----------------------------------------------------------------------------

    /** The sides ("a", "b") of the match whose game sheet the user may file. */
    private static List<String> sheetSides(Backend b, JsonObject match, JsonObject user) {
        List<String> sides = new ArrayList<>();
        if (user == null) return sides;
        JsonObject managers = Routes.object(b.data, "team_managers");
        for (String side : new String[] {"a", "b"}) {
            String team = match.get("team_" + side).getAsString();
            if (canReport(b, match, user) || managers.has(team) && managers.getAsJsonArray(team).contains(user.get("id"))) sides.add(side);
        }
        return sides;
    }

    /** A team of the game sheet: its players, as last filed for the match. */
    private static JsonObject sheetTeam(Backend b, JsonObject match, String side) {
        JsonObject team = shortTeam(team(b, match, side));
        JsonObject sheets = Routes.object(b.data, "game_sheets");
        JsonObject filed = sheets.has(match.get("id").getAsString()) ? sheets.getAsJsonObject(match.get("id").getAsString()) : new JsonObject();
        JsonArray lines = filed.has(team.get("id").getAsString()) ? filed.getAsJsonArray(team.get("id").getAsString()) : new JsonArray();
        JsonArray players = new JsonArray();
        for (JsonElement id : team(b, match, side).getAsJsonArray("players")) {
            JsonObject player = statPlayer(b, id.getAsInt());
            JsonObject known = b.byId("players", id.getAsInt());
            player.add("role", known.get("role"));
            player.add("jerseyNumber", known.get("jerseyNumber"));
            player.addProperty("takePart", false);
            for (JsonElement line : lines) {
                if (line.getAsJsonObject().get("id").equals(id)) {
                    player.add("takePart", line.getAsJsonObject().get("takePart"));
                    player.add("jerseyNumber", line.getAsJsonObject().get("jerseyNumber"));
                }
            }
            players.add(player);
        }
        team.add("player", players);
        team.add("staff", new JsonArray());
        return team;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Map<Integer, String[]> ordered(Object... idNameKey) {
        Map<Integer, String[]> map = new LinkedHashMap<>();
        for (int i = 0; i < idNameKey.length; i += 3) map.put((Integer) idNameKey[i], new String[] {(String) idNameKey[i + 1], (String) idNameKey[i + 2]});
        return map;
    }
}
