// Part of the stand-in for the app's REST backend (see Backend.java): tournaments, their rounds (the app's
// "groups": ROUND_ID and :gid are round ids), teams, players and matches, and what is computed from them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        b.route("POST", "team/{tid}/follow", r -> followTeam(b, r, true));
        b.route("DELETE", "team/{tid}/follow", r -> followTeam(b, r, false));

        // Players and teams of the organization whose name contains the text given, a page of them.
        b.route("GET", "organization/{orgId}/player", r -> {
            if (b.byId("organizations", r.pathInt(1)) == null) return notFound("organization");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject player : Routes.ofOrganization(b, "players", r.pathInt(1))) {
                if (contains(fullName(player), r.query.get("name"))) found.add(player(player));
            }
            return Reply.json(Posts.page(found, r, PAGE_SIZE));
        });
        b.route("GET", "organization/{orgId}/team", r -> {
            if (b.byId("organizations", r.pathInt(1)) == null) return notFound("organization");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject team : Routes.ofOrganization(b, "teams", r.pathInt(1))) {
                if (contains(team.get("name").getAsString(), r.query.get("name"))) found.add(team(team, r.user()));
            }
            return Reply.json(Posts.page(found, r, PAGE_SIZE));
        });

        // The tournament's rules and its own pages, as HTML under the key the app reads.
        b.route("GET", "tournament/{tid}/rules", r -> {
            JsonObject tournament = b.byId("tournaments", r.pathInt(1));
            if (tournament == null) return notFound("tournament");
            JsonObject answer = new JsonObject();
            answer.add("rules", tournament.get("rules"));
            return Reply.json(answer);
        });
        b.route("GET", "page/{pid}", r -> {
            JsonObject page = b.byId("tournament_pages", r.pathInt(1));
            if (page == null) return notFound("page");
            JsonObject answer = new JsonObject();
            answer.add("page_html", page.get("page_html"));
            return Reply.json(answer);
        });

        // Statements and forms of the tournament (ExternalDocument).
        for (String type : new String[] {"statement", "form"}) {
            b.route("GET", "tournament/{tid}/" + type, r -> {
                if (b.byId("tournaments", r.pathInt(1)) == null) return notFound("tournament");
                JsonArray documents = new JsonArray();
                for (JsonObject document : where(b, "tournament_documents", "tournament_id", r.pathInt(1))) {
                    if (document.get("type").getAsString().equals(type)) {
                        JsonObject copy = document.deepCopy();
                        copy.remove("tournament_id");
                        copy.remove("type");
                        documents.add(copy);
                    }
                }
                return Reply.json(documents);
            });
        }

        // Standings and player tables (R.string.ep_tournament_player_stat) of a round or of the whole tournament.
        b.route("GET", "round/{id}/table/{type}", r -> {
            JsonObject round = b.byId("rounds", r.pathInt(1));
            if (round == null) return notFound("round");
            return table(b, ofRound(b, round.get("id").getAsInt()), List.of(round), round.get("title").getAsString(), r.path(2));
        });
        b.route("GET", "tournament/{id}/table/{type}", r -> {
            JsonObject tournament = b.byId("tournaments", r.pathInt(1));
            if (tournament == null) return notFound("tournament");
            return table(b, tournament, rounds(b, tournament.get("id").getAsInt()), tournament.get("title").getAsString(), r.path(2));
        });

        // The calendar of a round (R.string.ep_tournament_schedule): its days, then the matches of one day.
        b.route("GET", "round/{gid}/calendar", r -> {
            JsonObject round = b.byId("rounds", r.pathInt(1));
            return round == null ? notFound("round") : calendar(config(b, round));
        });
        b.route("GET", "round/{gid}/calendar/{day}", r -> day(b, r.pathInt(1), r.pathInt(2)));
        b.route("GET", "round/{gid}/calendar/{day}/{rep}", r -> day(b, r.pathInt(1), r.pathInt(2)));

        // The teams of a round (ProManagerAPI.getTournamentTeamList).
        b.route("GET", "round/teamlist/{gid}", r -> {
            JsonObject round = b.byId("rounds", r.pathInt(1));
            if (round == null) return notFound("round");
            JsonArray teams = new JsonArray();
            for (JsonElement id : round.getAsJsonArray("teams")) teams.add(team(b.byId("teams", id.getAsInt()), r.user()));
            // Players entered on their own stand as teams (team_is_player).
            for (JsonElement id : Routes.array(round, "players")) teams.add(Teams.playerAsTeam(b.byId("players", id.getAsInt())));
            return Reply.json(teams);
        });
    }

    /** Search results per page. */
    static final int PAGE_SIZE = 10;

    private static boolean contains(String name, String text) {
        return name.toLowerCase().contains(text == null ? "" : text.toLowerCase());
    }

    private static Reply followTeam(Backend b, Backend.Request r, boolean follow) {
        JsonObject user = r.user();
        if (user == null) return Routes.unauthorized();
        JsonObject team = b.byId("teams", r.pathInt(1));
        if (team == null) return notFound("team");
        keepFollower(team, user, follow);
        return Reply.empty();
    }

    /** Adds the user to the followers of the tournament or team, or takes it out. */
    private static void keepFollower(JsonObject entity, JsonObject user, boolean follow) {
        JsonArray followers = Routes.array(entity, "followers");
        if (follow && !followers.contains(user.get("id"))) followers.add(user.get("id"));
        if (!follow) followers.remove(user.get("id"));
    }

    // ---- tables --------------------------------------------------------------------------------

    /** Player statistics that the tables rank: table type → the stats kept per match and player. */
    private static final Map<String, List<String>> PLAYER_TABLES = Map.of(
            "score", List.of("goals"), "discipline", List.of("red", "yellow"));
    private static final Map<String, String[]> STAT_NAMES = Map.of(
            "goals", new String[] {"G", "Goals"}, "red", new String[] {"R", "Red cards"}, "yellow", new String[] {"Y", "Yellow cards"});

    private static Reply table(Backend b, JsonObject tournament, List<JsonObject> rounds, String title, String type) {
        JsonObject table = new JsonObject();
        table.addProperty("title", title);
        table.addProperty("tournament_title", tournament.get("title").getAsString());
        table.add("weburl", tournament.get("weburl"));
        table.addProperty("team_is_player", false);
        table.addProperty("can_tie", false);
        table.addProperty("field_factor", true);
        table.addProperty("single_round", rounds(b, tournament.get("id").getAsInt()).size() == 1);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject round : rounds) {
            for (JsonObject match : matches(b, round.get("id").getAsInt())) if (played(match)) matches.add(match);
        }
        if (type.equals("teamtable")) {
            List<Integer> teams = new ArrayList<>();
            for (JsonObject round : rounds) {
                for (JsonElement id : round.getAsJsonArray("teams")) if (!teams.contains(id.getAsInt())) teams.add(id.getAsInt());
            }
            table.add("teamtable", standings(b, teams, matches));
            table.add("legend", new JsonArray());
        } else {
            List<String> stats = PLAYER_TABLES.getOrDefault(type, List.of());
            JsonArray names = new JsonArray();
            for (String stat : stats) {
                JsonObject name = new JsonObject();
                name.addProperty("id", stat);
                name.addProperty("initial", STAT_NAMES.get(stat)[0]);
                name.addProperty("title", STAT_NAMES.get(stat)[1]);
                names.add(name);
            }
            table.add("names", names);
            table.add("Table", ranking(b, stats, matches));
        }
        JsonObject answer = new JsonObject();
        answer.add("round", table);
        return Reply.json(answer);
    }

    /** The standings of the teams from the results of the matches: points, played, won, tied, lost, goals, in total, at home (H) and away (A). */
    static JsonArray standings(Backend b, List<Integer> teams, List<JsonObject> matches) {
        List<JsonObject> rows = new ArrayList<>();
        for (int teamId : teams) {
            JsonObject row = new JsonObject();
            row.add("team", team(b.byId("teams", teamId)));
            for (String side : new String[] {"", "H", "A"}) {
                int m = 0, w = 0, t = 0, d = 0, gf = 0, gs = 0;
                for (JsonObject match : matches) {
                    boolean home = match.get("team_a").getAsInt() == teamId, away = match.get("team_b").getAsInt() == teamId;
                    if (!(home && !side.equals("A") || away && !side.equals("H"))) continue;
                    int own = match.get(home ? "score_a" : "score_b").getAsInt(), other = match.get(home ? "score_b" : "score_a").getAsInt();
                    m++;
                    gf += own;
                    gs += other;
                    if (own > other) w++;
                    else if (own == other) t++;
                    else d++;
                }
                row.addProperty("pt" + side, 3 * w + t);
                row.addProperty("m" + side, m);
                row.addProperty("w" + side, w);
                row.addProperty("t" + side, t);
                row.addProperty("d" + side, d);
                row.addProperty("gf" + side, gf);
                row.addProperty("gs" + side, gs);
                row.addProperty(side.isEmpty() ? "diff_tot" : "diff_" + side, gf - gs);
            }
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("pt").getAsInt())
                .thenComparing(row -> row.get("diff_tot").getAsInt())
                .thenComparing(row -> row.get("gf").getAsInt()).reversed()
                .thenComparing(row -> row.getAsJsonObject("team").get("name").getAsString()));
        return Posts.array(rows);
    }

    /** The players with any of the stats in the matches, summed, ranked by the first stat, then the next. */
    static JsonArray ranking(Backend b, List<String> stats, List<JsonObject> matches) {
        Map<Integer, int[]> totals = new LinkedHashMap<>();
        for (JsonObject match : matches) {
            for (JsonElement e : match.getAsJsonArray("player_stats")) {
                JsonObject line = e.getAsJsonObject();
                for (int i = 0; i < stats.size(); i++) {
                    if (!line.has(stats.get(i))) continue;
                    totals.computeIfAbsent(line.get("player").getAsInt(), id -> new int[stats.size()])[i] += line.get(stats.get(i)).getAsInt();
                }
            }
        }
        List<Map.Entry<Integer, int[]>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort((x, y) -> {
            for (int i = 0; i < stats.size(); i++) if (x.getValue()[i] != y.getValue()[i]) return y.getValue()[i] - x.getValue()[i];
            return x.getKey() - y.getKey();
        });
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, int[]> entry : ranked) {
            JsonObject player = b.byId("players", entry.getKey());
            JsonObject row = new JsonObject();
            JsonObject who = new JsonObject();
            who.add("id", player.get("id"));
            who.addProperty("name", fullName(player));
            who.add("photourl", player.get("photourl"));
            row.add("player", who);
            row.add("team", team(teamOf(b, entry.getKey())));
            JsonArray values = new JsonArray();
            for (int value : entry.getValue()) {
                JsonObject v = new JsonObject();
                v.addProperty("value", value);
                values.add(v);
            }
            row.add("values", values);
            rows.add(row);
        }
        return rows;
    }

    // ---- calendar ------------------------------------------------------------------------------

    /** How the round's days go: numbered days of a round-robin, or the named days of a knock-out; the last day played. */
    private static JsonObject config(Backend b, JsonObject round) {
        JsonObject config = new JsonObject();
        config.add("type", round.get("type"));
        config.add("weburl", ofRound(b, round.get("id").getAsInt()).get("weburl"));
        int lastPlayed = 0;
        for (JsonObject match : matches(b, round.get("id").getAsInt())) {
            if (played(match)) lastPlayed = Math.max(lastPlayed, match.get("day").getAsInt());
        }
        if (round.get("days").isJsonArray()) {
            JsonArray days = round.getAsJsonArray("days").deepCopy();
            for (JsonElement day : days) day.getAsJsonObject().addProperty("repetitions", 0);
            config.add("day", days);
            config.addProperty("nday", days.size());
            if (lastPlayed == 0 && days.size() > 0) lastPlayed = days.get(0).getAsJsonObject().get("id").getAsInt();
        } else {
            config.add("nday", round.get("days"));
            lastPlayed = Math.max(lastPlayed, 1);
        }
        config.addProperty("last_played", lastPlayed);
        return config;
    }

    private static Reply calendar(JsonObject config) {
        JsonObject calendar = new JsonObject();
        calendar.add("config", config);
        calendar.addProperty("team_is_player", false);
        JsonObject answer = new JsonObject();
        answer.add("calendar", calendar);
        return Reply.json(answer);
    }

    /** The matches of one day of the round, as object.Match reads them. */
    private static Reply day(Backend b, int roundId, int day) {
        JsonObject round = b.byId("rounds", roundId);
        if (round == null) return notFound("round");
        JsonObject tournament = ofRound(b, roundId);
        JsonArray matches = new JsonArray();
        for (JsonObject match : matches(b, roundId)) {
            if (match.get("day").getAsInt() == day) matches.add(match(b, match, tournament, round));
        }
        JsonObject calendar = new JsonObject();
        calendar.add("match", matches);
        calendar.addProperty("team_is_player", false);
        JsonObject answer = new JsonObject();
        answer.add("calendar", calendar);
        return Reply.json(answer);
    }

    /** A match as object.Match reads it. */
    static JsonObject match(Backend b, JsonObject match, JsonObject tournament, JsonObject round) {
        JsonObject copy = new JsonObject();
        copy.add("mid", match.get("id"));
        copy.add("tournamentid", tournament.get("id"));
        copy.add("tournament_title", tournament.get("title"));
        copy.add("league_name", tournament.getAsJsonObject("league").get("title"));
        copy.add("round_title", round.get("title"));
        copy.add("nday", match.get("day"));
        copy.add("badge", tournament.get("badge"));
        copy.add("match_status", match.get("status_id"));
        copy.add("match_status_text", match.get("status_text"));
        copy.add("field", match.get("field"));
        copy.add("scoreA", match.get("score_a"));
        copy.add("scoreB", match.get("score_b"));
        copy.addProperty("match_date", match.get("date").getAsString() + " " + match.get("time").getAsString());
        copy.addProperty("weburl", b.data.getAsJsonObject("site").get("url").getAsString() + "/match/" + match.get("id").getAsInt());
        copy.add("date", match.get("date"));
        copy.add("time", match.get("time"));
        copy.add("repetition", match.get("repetition"));
        copy.add("sport", tournament.get("sport"));
        for (String side : new String[] {"a", "b"}) {
            JsonObject team = team(b.byId("teams", match.get("team_" + side).getAsInt()));
            team.add("score", match.get("score_" + side));
            copy.add("team" + side.toUpperCase(), team);
        }
        return copy;
    }

    private static Reply follow(Backend b, Backend.Request r, boolean follow) {
        JsonObject user = r.user();
        if (user == null) return Routes.unauthorized();
        JsonObject entity = List.of("tournament", "team").contains(r.path(1)) ? b.byId(r.path(1) + "s", r.pathInt(2)) : null;
        if (entity == null) return notFound(r.path(1));
        keepFollower(entity, user, follow);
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
        copy.addProperty("team_is_player", false);
        return copy;
    }

    /** A team as the given user sees it (followed or not). */
    static JsonObject team(JsonObject team, JsonObject user) {
        JsonObject copy = team(team);
        copy.addProperty("ifollow", user != null && team.getAsJsonArray("followers").contains(user.get("id")));
        return copy;
    }

    /** A player as core.models.Player reads it. */
    static JsonObject player(JsonObject player) {
        JsonObject copy = player.deepCopy();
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
