// Part of the stand-in for the app's REST backend (see Backend.java): teams and players, in a tournament and over their careers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import backend.Backend.Reply;
import backend.Backend.Request;

class Teams {
    /** Media items per page. */
    private static final int PAGE = 10;

    static void register(Backend b) {
        // ---- a team or a player within a tournament ----

        b.route("GET", "tournament/{tid}/team/{tmid}", r -> {
            JsonObject team = teamIn(b, r.pathInt(1), r.pathInt(2));
            return team == null ? Routes.notFound("team in this tournament") : Reply.json(Tournaments.team(team, r.user()));
        });

        // A tournament whose entrants are players: the player shown as a team.
        b.route("GET", "tournament/{tid}/player/{pid}", r -> {
            JsonObject player = playerIn(b, r.pathInt(1), r.pathInt(2));
            return player == null ? Routes.notFound("player in this tournament") : Reply.json(playerAsTeam(player));
        });

        b.route("GET", "tournament/{tid}/team/{tmid}/player", r -> {
            JsonObject team = teamIn(b, r.pathInt(1), r.pathInt(2));
            return team == null ? Routes.notFound("team in this tournament") : Reply.json(roster(b, team));
        });

        b.route("GET", "tournament/{tid}/team/{tmid}/stat", r -> {
            JsonObject team = teamIn(b, r.pathInt(1), r.pathInt(2));
            return team == null ? Routes.notFound("team in this tournament") : Reply.json(teamStats(b, r.pathInt(2), r.pathInt(1)));
        });

        b.route("GET", "tournament/{tid}/player/{pid}/stat", r -> {
            JsonObject player = playerIn(b, r.pathInt(1), r.pathInt(2));
            return player == null ? Routes.notFound("player in this tournament") : Reply.json(playerStats(b, r.pathInt(2), r.pathInt(1)));
        });

        b.route("GET", "tournament/{tid}/team/{tmid}/media", r -> {
            if (teamIn(b, r.pathInt(1), r.pathInt(2)) == null) return Routes.notFound("team in this tournament");
            return Reply.json(media(b, r, "team_id", r.pathInt(2), r.pathInt(1)));
        });

        b.route("GET", "tournament/{tid}/player/{pid}/media", r -> {
            if (playerIn(b, r.pathInt(1), r.pathInt(2)) == null) return Routes.notFound("player in this tournament");
            return Reply.json(media(b, r, "player_id", r.pathInt(2), r.pathInt(1)));
        });

        b.route("GET", "tournament/{tid}/team/{tmid}/player/{pid}", r -> {
            JsonObject team = teamIn(b, r.pathInt(1), r.pathInt(2));
            if (team == null || !Routes.array(team, "players").contains(new JsonPrimitive(r.pathInt(3)))) return Routes.notFound("player of this team");
            return Reply.json(player(b, b.byId("players", r.pathInt(3)), r.pathInt(2)));
        });

        b.route("GET", "tournament/{tid}/team/{tmid}/player/{pid}/stat", r -> {
            JsonObject team = teamIn(b, r.pathInt(1), r.pathInt(2));
            if (team == null || !Routes.array(team, "players").contains(new JsonPrimitive(r.pathInt(3)))) return Routes.notFound("player of this team");
            return Reply.json(playerStats(b, r.pathInt(3), r.pathInt(1)));
        });

        // ---- a team over all its seasons ----

        b.route("GET", "team/{tid}", r -> {
            JsonObject team = b.byId("teams", r.pathInt(1));
            return team == null ? Routes.notFound("team") : Reply.json(Tournaments.team(team, r.user()));
        });

        // The seasons the team played, oldest first, each with the team's tournaments of that season.
        b.route("GET", "team/{tid}/season", r -> {
            if (b.byId("teams", r.pathInt(1)) == null) return Routes.notFound("team");
            TreeMap<Integer, JsonObject> seasons = new TreeMap<>();
            for (JsonObject t : tournamentsOf(b, r.pathInt(1))) {
                JsonObject season = t.getAsJsonObject("season");
                JsonObject entry = seasons.computeIfAbsent(season.get("id").getAsInt(), id -> season.deepCopy());
                Routes.array(entry, "tournaments").add(tournament(t, r.user()));
            }
            return Reply.json(Posts.array(new ArrayList<>(seasons.values())));
        });

        b.route("GET", "team/{tid}/player", r -> {
            JsonObject team = b.byId("teams", r.pathInt(1));
            return team == null ? Routes.notFound("team") : Reply.json(roster(b, team));
        });

        b.route("GET", "team/{tid}/stat", r -> {
            if (b.byId("teams", r.pathInt(1)) == null) return Routes.notFound("team");
            return Reply.json(teamStats(b, r.pathInt(1), 0));
        });

        b.route("GET", "team/{tid}/media", r -> {
            if (b.byId("teams", r.pathInt(1)) == null) return Routes.notFound("team");
            return Reply.json(media(b, r, "team_id", r.pathInt(1), 0));
        });

        // ---- a player over all its career ----

        b.route("GET", "player/{pid}", r -> {
            JsonObject player = b.byId("players", r.pathInt(1));
            return player == null ? Routes.notFound("player") : Reply.json(player(b, player, 0));
        });

        b.route("GET", "player/{pid}/stat", r -> {
            if (b.byId("players", r.pathInt(1)) == null) return Routes.notFound("player");
            return Reply.json(playerStats(b, r.pathInt(1), 0));
        });

        // The teams the player belongs to, each with the tournaments it played.
        b.route("GET", "player/{pid}/career", r -> {
            if (b.byId("players", r.pathInt(1)) == null) return Routes.notFound("player");
            JsonArray career = new JsonArray();
            for (JsonObject team : teamsOf(b, r.pathInt(1))) {
                JsonObject entry = Tournaments.team(team, r.user());
                JsonArray tournaments = new JsonArray();
                for (JsonObject t : tournamentsOf(b, team.get("id").getAsInt())) tournaments.add(tournament(t, r.user()));
                entry.add("tournaments", tournaments);
                career.add(entry);
            }
            return Reply.json(career);
        });

        b.route("GET", "country/{code}", r -> {
            JsonObject country = b.find("countries", "code", r.path(1));
            return country == null ? Routes.notFound("country") : Reply.json(country);
        });
    }

    // ---- answers -------------------------------------------------------------------------------

    /** A player with its profile (gender, country) and, when given, the team it plays for. */
    private static JsonObject player(Backend b, JsonObject player, int teamId) {
        JsonObject copy = Tournaments.player(player);
        JsonObject profiles = Routes.object(b.data, "player_profiles");
        String key = player.get("id").getAsString();
        if (profiles.has(key)) profiles.getAsJsonObject(key).entrySet().forEach(e -> copy.add(e.getKey(), e.getValue()));
        if (!copy.has("is_staff")) copy.addProperty("is_staff", false);
        if (teamId != 0) copy.addProperty("tmid", teamId);
        return copy;
    }

    static JsonObject playerAsTeam(JsonObject player) {
        JsonObject team = new JsonObject();
        team.add("id", player.get("id"));
        team.addProperty("name", Tournaments.fullName(player));
        team.add("badgeimg", player.get("photourl"));
        team.addProperty("foundation", "");
        team.addProperty("team_is_player", true);
        team.addProperty("ifollow", false);
        return team;
    }

    /** A tournament as a season or career row: the winner is 0 while there is none. */
    private static JsonObject tournament(JsonObject t, JsonObject user) {
        JsonObject row = Routes.tournament(t, user);
        if (!row.has("winner_team_id")) row.addProperty("winner_team_id", 0);
        return row;
    }

    private static JsonArray roster(Backend b, JsonObject team) {
        JsonArray players = new JsonArray();
        for (JsonElement id : Routes.array(team, "players")) {
            JsonObject player = b.byId("players", id.getAsInt());
            if (player != null) players.add(player(b, player, team.get("id").getAsInt()));
        }
        return players;
    }

    /** The team, when it takes part in the tournament (in one of its rounds or matches). */
    private static JsonObject teamIn(Backend b, int tournamentId, int teamId) {
        JsonObject tournament = b.byId("tournaments", tournamentId);
        return tournament == null || !teamIdsIn(b, tournamentId).contains(teamId) ? null : b.byId("teams", teamId);
    }

    /** The player, when one of its teams takes part in the tournament. */
    private static JsonObject playerIn(Backend b, int tournamentId, int playerId) {
        for (JsonObject team : teamsOf(b, playerId)) {
            if (teamIn(b, tournamentId, team.get("id").getAsInt()) != null) return b.byId("players", playerId);
        }
        return null;
    }

    private static Set<Integer> teamIdsIn(Backend b, int tournamentId) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject round : Tournaments.rounds(b, tournamentId))
            for (JsonElement id : Routes.array(round, "teams")) ids.add(id.getAsInt());
        for (JsonObject match : matches(b, tournamentId)) {
            ids.add(match.get("team_a").getAsInt());
            ids.add(match.get("team_b").getAsInt());
        }
        return ids;
    }

    /** The tournaments the team takes part in, oldest season first. */
    private static List<JsonObject> tournamentsOf(Backend b, int teamId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.list("tournaments")) {
            if (teamIdsIn(b, e.getAsJsonObject().get("id").getAsInt()).contains(teamId)) found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparing((JsonObject t) -> t.getAsJsonObject("season").get("id").getAsInt()));
        return found;
    }

    private static List<JsonObject> teamsOf(Backend b, int playerId) {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonElement e : b.list("teams")) {
            if (Routes.array(e.getAsJsonObject(), "players").contains(new JsonPrimitive(playerId))) teams.add(e.getAsJsonObject());
        }
        return teams;
    }

    /** The matches of the tournament, or of every tournament for 0. */
    private static List<JsonObject> matches(Backend b, int tournamentId) {
        if (tournamentId != 0) return Tournaments.where(b, "matches", "tournament_id", tournamentId);
        List<JsonObject> all = new ArrayList<>();
        b.list("matches").forEach(e -> all.add(e.getAsJsonObject()));
        return all;
    }

    /** Played, won and lost (shown three to a row), goals scored and conceded, over the finished matches. */
    private static JsonArray teamStats(Backend b, int teamId, int tournamentId) {
        int played = 0, won = 0, lost = 0, scored = 0, conceded = 0;
        for (JsonObject match : matches(b, tournamentId)) {
            boolean home = match.get("team_a").getAsInt() == teamId;
            if (!Tournaments.played(match) || !home && match.get("team_b").getAsInt() != teamId) continue;
            int own = match.get(home ? "score_a" : "score_b").getAsInt();
            int other = match.get(home ? "score_b" : "score_a").getAsInt();
            played++;
            won += own > other ? 1 : 0;
            lost += own < other ? 1 : 0;
            scored += own;
            conceded += other;
        }
        JsonArray stats = new JsonArray();
        stats.add(stat("Played", played, true));
        stats.add(stat("Won", won, true));
        stats.add(stat("Lost", lost, true));
        stats.add(stat("Goals scored", scored, false));
        stats.add(stat("Goals conceded", conceded, false));
        return stats;
    }

    /** Goals first (the highlighted one), then the finished matches of its teams and the cards, from the match sheets. */
    private static JsonArray playerStats(Backend b, int playerId, int tournamentId) {
        Set<Integer> teamIds = new LinkedHashSet<>();
        for (JsonObject team : teamsOf(b, playerId)) teamIds.add(team.get("id").getAsInt());
        int matches = 0, goals = 0, yellow = 0, red = 0;
        for (JsonObject match : matches(b, tournamentId)) {
            if (Tournaments.played(match) && (teamIds.contains(match.get("team_a").getAsInt()) || teamIds.contains(match.get("team_b").getAsInt()))) matches++;
            for (JsonElement e : Routes.array(match, "player_stats")) {
                JsonObject line = e.getAsJsonObject();
                if (line.get("player").getAsInt() != playerId) continue;
                goals += line.has("goals") ? line.get("goals").getAsInt() : 0;
                yellow += line.has("yellow") ? line.get("yellow").getAsInt() : 0;
                red += line.has("red") ? line.get("red").getAsInt() : 0;
            }
        }
        JsonArray stats = new JsonArray();
        stats.add(stat("Goals", goals, true));
        stats.add(stat("Matches", matches, false));
        stats.add(stat("Yellow cards", yellow, false));
        stats.add(stat("Red cards", red, false));
        return stats;
    }

    private static JsonObject stat(String name, int value, boolean grouped) {
        JsonObject stat = new JsonObject();
        stat.addProperty("name", name);
        stat.addProperty("value", value);
        stat.addProperty("grouped", grouped);
        return stat;
    }

    /** The page asked for of the media of the team or player (in the tournament, unless 0), as the data lists them: newest first. */
    private static JsonArray media(Backend b, Request r, String owner, int ownerId, int tournamentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.list("media")) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has(owner) || item.get(owner).getAsInt() != ownerId) continue;
            if (tournamentId != 0 && (!item.has("tournament_id") || item.get("tournament_id").getAsInt() != tournamentId)) continue;
            JsonObject shown = new JsonObject();
            for (String field : new String[] {"type", "url", "preview", "title"}) shown.add(field, item.get(field));
            found.add(shown);
        }
        return Posts.page(found, r, PAGE);
    }
}
