// Part of the stand-in for the app's REST backend (see Backend.java): team administration (teams, players, photos,
// certificates, memberships) for users whose organization grants the admin permissions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import backend.Backend.Reply;
import backend.Backend.Request;

import static backend.Routes.array;
import static backend.Routes.notFound;
import static backend.Routes.object;
import static backend.Routes.ofOrganization;
import static backend.Routes.unauthorized;

class Admin {
    /** Team fields kept in an admin_teams record and written by the team form. */
    private static final String[] TEAM_FIELDS = {"president", "telephone", "website", "uniform_colors_a", "uniform_colors_b"};

    static void register(Backend b) {
        registerMatches(b);
        b.route("GET", "sport", r -> Reply.json(b.list("sports")));

        // The organization's teams, for a user who may manage them.
        b.route("GET", "organization/{orgId}/admin/team", r -> {
            Reply refused = refused(b, r, r.pathInt(1), "MANAGE_TEAM");
            if (refused != null) return refused;
            JsonArray teams = new JsonArray();
            for (JsonObject record : ofOrganization(b, "admin_teams", r.pathInt(1))) teams.add(team(b, record));
            return Reply.json(teams);
        });

        b.route("POST", "organization/{orgId}/admin/team", r -> {
            int orgId = r.pathInt(1);
            Reply refused = refused(b, r, orgId, "CREATE_TEAM");
            if (refused != null) return refused;
            JsonObject sent = new JsonParser().parse(r.body).getAsJsonObject();
            if (!named(sent)) return Reply.error(400, "name_required", "The team needs a name");
            JsonObject team = new JsonObject();
            team.addProperty("id", b.nextId("teams"));
            team.addProperty("name", sent.get("name").getAsString().trim());
            team.addProperty("badgeimg", "");
            b.list("teams").add(team);
            JsonObject record = new JsonObject();
            record.add("team_id", team.get("id"));
            record.addProperty("organization_id", orgId);
            record.addProperty("committee_id", sent.has("committee") ? sent.getAsJsonObject("committee").get("id").getAsInt() : 0);
            record.addProperty("teamphoto", "");
            record.add("players", new JsonArray());
            write(record, sent);
            b.list("admin_teams").add(record);
            return Reply.json(new JsonObject());
        });

        // Edits name, sport and contacts; the committee stays the one chosen at creation.
        b.route("POST", "organization/{orgId}/admin/team/{tid}", r -> {
            JsonObject record = teamRecord(b, r.pathInt(2));
            if (record == null || record.get("organization_id").getAsInt() != r.pathInt(1)) return notFound("team");
            Reply refused = refused(b, r, r.pathInt(1), "MANAGE_TEAM");
            if (refused != null) return refused;
            JsonObject sent = new JsonParser().parse(r.body).getAsJsonObject();
            if (!named(sent)) return Reply.error(400, "name_required", "The team needs a name");
            b.byId("teams", r.pathInt(2)).addProperty("name", sent.get("name").getAsString().trim());
            write(record, sent);
            return Reply.json(new JsonObject());
        });

        b.route("POST", "admin/team/{tid}/photo", r -> {
            JsonObject record = teamRecord(b, r.pathInt(1));
            Reply refused = refused(b, r, record, "MANAGE_TEAM");
            if (refused != null) return refused;
            Reply image = r.file("image");
            if (image == null) return Reply.error(400, "image_required", "No image sent");
            record.addProperty("teamphoto", upload(b, "team-" + r.pathInt(1), image));
            return Reply.json(team(b, record));
        });

        // ---- players of a team ----

        b.route("GET", "admin/team/{tid}/player", r -> {
            JsonObject record = teamRecord(b, r.pathInt(1));
            Reply refused = refused(b, r, record, "MANAGE_TEAM");
            if (refused != null) return refused;
            JsonArray players = new JsonArray();
            for (JsonElement id : array(record, "players")) players.add(player(b.byId("admin_players", id.getAsInt()), r.pathInt(1)));
            return Reply.json(players);
        });

        // Players of the team's organization not yet in the team, whose name contains the filter.
        b.route("GET", "admin/team/{tid}/player/import", r -> {
            JsonObject record = teamRecord(b, r.pathInt(1));
            Reply refused = refused(b, r, record, "MANAGE_TEAM");
            if (refused != null) return refused;
            String filter = r.query.getOrDefault("filter", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonObject p : ofOrganization(b, "admin_players", record.get("organization_id").getAsInt())) {
                String name = (p.get("name").getAsString() + " " + p.get("surname").getAsString()).toLowerCase();
                if (!array(record, "players").contains(p.get("id")) && name.contains(filter)) found.add(player(p, r.pathInt(1)));
            }
            return Reply.json(found);
        });

        b.route("POST", "admin/team/{tid}/player/{pid}/import", r -> {
            JsonObject record = teamRecord(b, r.pathInt(1));
            Reply refused = refused(b, r, record, "MANAGE_TEAM");
            if (refused != null) return refused;
            JsonObject p = b.byId("admin_players", r.pathInt(2));
            if (p == null || !p.get("organization_id").equals(record.get("organization_id"))) return notFound("player");
            if (array(record, "players").contains(p.get("id")))
                return Reply.error(409, "already_in_team", "The player is already in this team");
            array(record, "players").add(p.get("id"));
            return Reply.json(new JsonObject());
        });

        b.route("GET", "admin/team/{tid}/player/form", r -> {
            Reply refused = refused(b, r, teamRecord(b, r.pathInt(1)), "MANAGE_TEAM");
            return refused != null ? refused : Reply.json(form(b, null));
        });

        b.route("POST", "admin/team/{tid}/player/form", r -> {
            JsonObject record = teamRecord(b, r.pathInt(1));
            Reply refused = refused(b, r, record, "MANAGE_TEAM");
            if (refused != null) return refused;
            JsonObject p = new JsonObject();
            p.addProperty("id", b.nextId("admin_players"));
            p.add("organization_id", record.get("organization_id"));
            p.addProperty("photourl", "");
            p.add("memberships", new JsonArray());
            Reply invalid = fill(b, p, r.body);
            if (invalid != null) return invalid;
            b.list("admin_players").add(p);
            array(record, "players").add(p.get("id"));
            return Reply.json(player(p, r.pathInt(1)));
        });

        b.route("GET", "admin/team/{tid}/player/{pid}/form", r -> {
            JsonObject p = teamPlayer(b, r.pathInt(1), r.pathInt(2));
            if (p == null) return notFound("player");
            Reply refused = refused(b, r, teamRecord(b, r.pathInt(1)), "MANAGE_TEAM");
            return refused != null ? refused : Reply.json(form(b, p));
        });

        b.route("POST", "admin/team/{tid}/player/{pid}/form", r -> {
            JsonObject p = teamPlayer(b, r.pathInt(1), r.pathInt(2));
            if (p == null) return notFound("player");
            Reply refused = refused(b, r, teamRecord(b, r.pathInt(1)), "MANAGE_TEAM");
            if (refused != null) return refused;
            JsonObject edited = p.deepCopy();
            Reply invalid = fill(b, edited, r.body);
            if (invalid != null) return invalid;
            for (String key : edited.keySet()) p.add(key, edited.get(key));
            return Reply.json(player(p, r.pathInt(1)));
        });

        b.route("POST", "admin/team/{tid}/player/{pid}/photo", r -> {
            JsonObject p = teamPlayer(b, r.pathInt(1), r.pathInt(2));
            if (p == null) return notFound("player");
            Reply refused = refused(b, r, teamRecord(b, r.pathInt(1)), "MANAGE_TEAM");
            if (refused != null) return refused;
            Reply image = r.file("image");
            if (image == null) return Reply.error(400, "image_required", "No image sent");
            p.addProperty("photourl", upload(b, "player-" + r.pathInt(2), image));
            return Reply.json(player(p, r.pathInt(1)));
        });

        // ---- certificates ----

        b.route("GET", "admin/player/{pid}/certificate", r -> {
            JsonObject p = b.byId("admin_players", r.pathInt(1));
            if (p == null) return notFound("player");
            Reply refused = refused(b, r, p.get("organization_id").getAsInt(), "CAN_MANAGE_CERTIFICATE");
            return refused != null ? refused : Reply.json(certificate(p));
        });

        // A new certificate file with its expiry date: valid until that date, expired after it.
        b.route("POST", "admin/player/{pid}/certificate", r -> {
            JsonObject p = b.byId("admin_players", r.pathInt(1));
            if (p == null) return notFound("player");
            Reply refused = refused(b, r, p.get("organization_id").getAsInt(), "CAN_MANAGE_CERTIFICATE");
            if (refused != null) return refused;
            String date = r.part("date");
            if (r.part("file") == null || date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}"))
                return Reply.error(400, "certificate_invalid", "A certificate needs its file and its expiry date");
            JsonObject certificate = new JsonObject();
            certificate.addProperty("expire_date", date);
            certificate.addProperty("file_url", upload(b, "certificate-" + r.pathInt(1), r.file("file")));
            p.add("certificate", certificate);
            return Reply.json(certificate(p));
        });

        // ---- memberships ----

        // One row per season of the organization's tournaments, newest first: the player's membership
        // with the team, or a missing one (status 4) that can be requested.
        b.route("GET", "admin/team/{tmid}/player/{pid}/membership", r -> {
            JsonObject p = teamPlayer(b, r.pathInt(1), r.pathInt(2));
            if (p == null) return notFound("player");
            Reply refused = refused(b, r, p.get("organization_id").getAsInt(), "CAN_MANAGE_MEMBERSHIP");
            if (refused != null) return refused;
            JsonArray memberships = new JsonArray();
            for (JsonObject season : seasons(b, p.get("organization_id").getAsInt())) {
                JsonObject held = membership(p, r.pathInt(1), season.get("id").getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("date", held == null ? "" : held.get("date").getAsString());
                row.addProperty("status", held == null ? 4 : held.get("status").getAsInt());
                row.add("season", season);
                memberships.add(row);
            }
            return Reply.json(memberships);
        });

        b.route("GET", "admin/season/{sid}/team/{tmid}/player/{pid}/membership/type", r -> {
            JsonObject p = teamPlayer(b, r.pathInt(2), r.pathInt(3));
            if (p == null) return notFound("player");
            Reply refused = refused(b, r, p.get("organization_id").getAsInt(), "CAN_MANAGE_MEMBERSHIP");
            if (refused != null) return refused;
            return Reply.json(membershipTypes(b, membership(p, r.pathInt(2), r.pathInt(1)) == null ? r.pathInt(1) : -1));
        });

        // The request is pending (status 3) until the organization confirms it.
        b.route("POST", "admin/season/{sid}/team/{tmid}/player/{pid}/membership/type", r -> {
            JsonObject p = teamPlayer(b, r.pathInt(2), r.pathInt(3));
            if (p == null) return notFound("player");
            Reply refused = refused(b, r, p.get("organization_id").getAsInt(), "CAN_MANAGE_MEMBERSHIP");
            if (refused != null) return refused;
            int typeId = new JsonParser().parse(r.body).getAsJsonObject().get("id").getAsInt();
            if (!membershipTypes(b, r.pathInt(1)).contains(b.byId("membership_types", typeId)))
                return Reply.error(400, "type_unavailable", "This membership type is not offered in the season");
            if (membership(p, r.pathInt(2), r.pathInt(1)) != null)
                return Reply.error(409, "already_requested", "The player already has a membership in this season");
            JsonObject membership = new JsonObject();
            membership.addProperty("team_id", r.pathInt(2));
            membership.addProperty("season_id", r.pathInt(1));
            membership.addProperty("status", 3);
            membership.addProperty("date", LocalDate.now().toString());
            membership.addProperty("type_id", typeId);
            array(p, "memberships").add(membership);
            return Reply.empty();
        });
    }

    /** The managed matches (R.string.ep_manage_matches), in the shape ManageMatch reads. */
    static void registerMatches(Backend b) {
        // The matches still to be played in the organizations where the user may manage the next
        // matches, soonest first: the report can be filled in and the game sheet made.
        b.route("GET", "match/manage", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            List<JsonObject> managed = new ArrayList<>();
            for (JsonElement e : b.list("matches")) {
                JsonObject match = e.getAsJsonObject();
                JsonObject tournament = b.byId("tournaments", match.get("tournament_id").getAsInt());
                if (match.get("status_id").getAsInt() != 3
                        && refused(b, r, tournament.get("organization_id").getAsInt(), "NEXT_MATCHES") == null) managed.add(match);
            }
            managed.sort(java.util.Comparator.comparing((JsonObject m) -> m.get("date").getAsString() + " " + m.get("time").getAsString()));
            JsonArray matches = new JsonArray();
            for (JsonObject match : managed) {
                JsonObject general = new JsonObject();
                general.add("mid", match.get("id"));
                general.add("tournamentid", match.get("tournament_id"));
                general.add("tournament_title", b.byId("tournaments", match.get("tournament_id").getAsInt()).get("title"));
                general.add("match_status", match.get("status_id"));
                general.add("match_status_text", match.get("status_text"));
                general.add("date", match.get("date"));
                general.add("time", match.get("time"));
                general.add("teamA", b.byId("teams", match.get("team_a").getAsInt()));
                general.add("teamB", b.byId("teams", match.get("team_b").getAsInt()));
                JsonObject row = new JsonObject();
                row.addProperty("date", match.get("date").getAsString() + " " + match.get("time").getAsString());
                row.addProperty("can_report", true);
                row.addProperty("can_make_game_sheet", 1);
                row.add("field", match.has("field") ? match.get("field") : new JsonPrimitive(""));
                row.add("general", general);
                matches.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("matches", matches);
            return Reply.json(answer);
        });
    }

    // ---- permissions ----

    /** The refusal when the signed-in user lacks the permission in the organization, else null. */
    private static Reply refused(Backend b, Request r, int orgId, String permission) {
        JsonObject user = r.user();
        if (user == null) return unauthorized();
        JsonElement granted = object(user, "org_permissions").get(String.valueOf(orgId));
        if (granted == null || !granted.getAsJsonArray().contains(new JsonPrimitive(permission)))
            return Reply.error(403, "forbidden", "You may not do this in the organization");
        return null;
    }

    private static Reply refused(Backend b, Request r, JsonObject teamRecord, String permission) {
        return teamRecord == null ? notFound("team") : refused(b, r, teamRecord.get("organization_id").getAsInt(), permission);
    }

    // ---- teams ----

    private static JsonObject teamRecord(Backend b, int teamId) {
        for (JsonElement e : b.list("admin_teams")) {
            if (e.getAsJsonObject().get("team_id").getAsInt() == teamId) return e.getAsJsonObject();
        }
        return null;
    }

    /** A team as the admin screens read it: the shared team with its admin record. */
    private static JsonObject team(Backend b, JsonObject record) {
        JsonObject team = b.byId("teams", record.get("team_id").getAsInt()).deepCopy();
        for (String field : TEAM_FIELDS) team.add(field, record.get(field));
        team.add("teamphoto", record.get("teamphoto"));
        team.addProperty("players_count", array(record, "players").size());
        JsonObject sport = b.byId("sports", record.get("sport_id").getAsInt());
        team.add("sport", sport);
        team.add("sport_group_id", record.get("sport_id"));
        JsonObject committee = b.byId("committees", record.get("committee_id").getAsInt());
        if (committee != null) {
            JsonObject idName = new JsonObject();
            idName.add("id", committee.get("id"));
            idName.add("name", committee.get("name"));
            team.add("committee", idName);
        }
        return team;
    }

    private static boolean named(JsonObject team) {
        return team.has("name") && !team.get("name").getAsString().trim().isEmpty();
    }

    /** The sport and contact fields of a sent team into its record. */
    private static void write(JsonObject record, JsonObject sent) {
        record.addProperty("sport_id", sent.has("sport") ? sent.getAsJsonObject("sport").get("id").getAsInt() : 0);
        for (String field : TEAM_FIELDS) record.addProperty(field, sent.has(field) ? sent.get(field).getAsString() : "");
    }

    // ---- players ----

    /** The player when it belongs to the team, else null. */
    private static JsonObject teamPlayer(Backend b, int teamId, int playerId) {
        JsonObject record = teamRecord(b, teamId);
        return record == null || !array(record, "players").contains(new JsonPrimitive(playerId)) ? null : b.byId("admin_players", playerId);
    }

    /** A player as the admin screens read it, in the team given. */
    private static JsonObject player(JsonObject p, int teamId) {
        JsonObject player = new JsonObject();
        for (String field : new String[] {"id", "name", "surname", "birth_date", "gender_id", "role", "jerseyNumber", "photourl"})
            player.add(field, p.get(field));
        player.addProperty("tmid", teamId);
        player.addProperty("is_staff", false);
        return player;
    }

    /** The form's fields, with the player's values (or the defaults for a new one). */
    private static JsonArray form(Backend b, JsonObject p) {
        JsonArray fields = new JsonArray();
        for (JsonElement e : b.list("admin_player_form")) {
            JsonObject field = e.getAsJsonObject().deepCopy();
            String name = field.get("name").getAsString();
            String value = p != null ? p.get(name).getAsString() : field.has("default") ? field.get("default").getAsString() : "";
            field.remove("default");
            field.addProperty("editable", true);
            field.addProperty("value", value);
            if (!field.has("possible_values")) field.add("possible_values", new JsonArray());
            fields.add(field);
        }
        return fields;
    }

    /** The sent fields' values into the player; a required one left empty refuses the form. */
    private static Reply fill(Backend b, JsonObject p, String body) {
        TreeMap<String, String> sent = new TreeMap<>();
        for (JsonElement e : new JsonParser().parse(body).getAsJsonArray()) {
            JsonObject field = e.getAsJsonObject();
            sent.put(field.get("name").getAsString(), field.has("value") && !field.get("value").isJsonNull() ? field.get("value").getAsString().trim() : "");
        }
        for (JsonElement e : b.list("admin_player_form")) {
            JsonObject field = e.getAsJsonObject();
            String name = field.get("name").getAsString();
            String value = sent.getOrDefault(name, "");
            if (field.get("required").getAsBoolean() && value.isEmpty())
                return Reply.error(400, "field_required", field.get("label").getAsString() + " is required");
            p.addProperty(name, value);
        }
        return null;
    }

    private static JsonObject certificate(JsonObject p) {
        JsonObject certificate = new JsonObject();
        if (!p.has("certificate")) {
            certificate.addProperty("status", "4");
            return certificate;
        }
        JsonObject held = p.getAsJsonObject("certificate");
        boolean valid = !LocalDate.parse(held.get("expire_date").getAsString()).isBefore(LocalDate.now());
        certificate.addProperty("status", valid ? "1" : "2");
        certificate.add("expire_date", held.get("expire_date"));
        certificate.add("file_url", held.get("file_url"));
        return certificate;
    }

    // ---- memberships ----

    /** The seasons of the organization's tournaments, newest first. */
    private static List<JsonObject> seasons(Backend b, int orgId) {
        TreeMap<Integer, JsonObject> seasons = new TreeMap<>((x, y) -> y - x);
        for (JsonObject t : ofOrganization(b, "tournaments", orgId)) {
            JsonObject season = t.getAsJsonObject("season");
            seasons.put(season.get("id").getAsInt(), season);
        }
        return new ArrayList<>(seasons.values());
    }

    private static JsonObject membership(JsonObject p, int teamId, int seasonId) {
        for (JsonElement e : array(p, "memberships")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("team_id").getAsInt() == teamId && m.get("season_id").getAsInt() == seasonId) return m;
        }
        return null;
    }

    private static JsonArray membershipTypes(Backend b, int seasonId) {
        JsonArray types = new JsonArray();
        for (JsonElement e : b.list("membership_types")) {
            if (e.getAsJsonObject().get("season_id").getAsInt() == seasonId) types.add(e);
        }
        return types;
    }

    // ---- uploads ----

    /** The address the file sent now is kept under, as it came (a new one per upload, so screens load it afresh). */
    private static String upload(Backend b, String name, Reply file) {
        JsonObject uploads = object(b.data, "uploads");
        int count = uploads.has(name) ? uploads.get(name).getAsInt() + 1 : 1;
        uploads.addProperty(name, count);
        b.uploaded.put(name + "-" + count + ".jpg", file);
        return b.data.getAsJsonObject("site").get("url").getAsString() + "/media/" + name + "-" + count + ".jpg";
    }
}
