// Part of the stand-in for the app's REST backend (see Backend.java): the app's social links, the user's settings and avatar, player forms and cities.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import backend.Backend.Reply;
import backend.Backend.Request;

import static backend.Routes.notFound;
import static backend.Routes.unauthorized;

class Profile {

    static void register(Backend b) {
        b.route("GET", "social", r -> {
            JsonObject answer = new JsonObject();
            answer.add("social", b.list("social"));
            return Reply.json(answer);
        });

        // The settings of the signed-in user, grouped as the data's "settings" lists them, each with its current value.
        b.route("GET", "setting", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            JsonArray categories = new JsonArray();
            for (JsonElement c : b.list("settings")) {
                JsonObject category = c.getAsJsonObject().deepCopy();
                for (JsonElement s : category.getAsJsonArray("settings")) {
                    JsonObject value = settingValue(b, user, s.getAsJsonObject().get("type").getAsString());
                    if (value != null) s.getAsJsonObject().add("value", value);
                }
                categories.add(category);
            }
            JsonObject answer = new JsonObject();
            answer.add("avatar", user.get("photo"));
            answer.add("category", categories);
            return Reply.json(answer);
        });

        // A change of one setting; refused changes answer success false with the reason.
        b.route("POST", "setting/{type}", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            JsonObject profile = profile(b, user);
            switch (r.path(1)) {
                case "name":
                    String first = r.form.getOrDefault("firstname", "").trim(), last = r.form.getOrDefault("lastname", "").trim();
                    if (first.isEmpty()) return refused("Please enter your first name");
                    profile.addProperty("firstname", first);
                    profile.addProperty("lastname", last);
                    user.addProperty("name", (first + " " + last).trim());
                    break;
                case "city":
                    JsonObject city = nearestCity(b, Double.parseDouble(r.form.getOrDefault("lat", "0")), Double.parseDouble(r.form.getOrDefault("lng", "0")));
                    if (city == null) return refused("Please choose a city");
                    profile.add("city_id", city.get("id"));
                    break;
                case "birthday":
                    if (!r.form.containsKey("day") || !r.form.containsKey("month") || !r.form.containsKey("year")) return refused("Please choose a date");
                    for (String part : new String[] {"day", "month", "year"}) profile.addProperty(part, r.form.get(part));
                    break;
                case "gender":
                    profile.addProperty("gender", r.form.getOrDefault("gender", "0"));
                    break;
                case "password":
                    if (!user.get("password").getAsString().equals(r.form.get("old_pass"))) return refused("The old password is wrong");
                    if (r.form.getOrDefault("new_pass", "").isEmpty()) return refused("Please enter a new password");
                    user.addProperty("password", r.form.get("new_pass"));
                    JsonObject answer = success();
                    answer.addProperty("token", b.issueToken(user.get("id").getAsInt()));
                    return Reply.json(answer);
                default:
                    return notFound("setting");
            }
            return Reply.json(success());
        });

        // A legal document as the settings' web page shows it.
        b.route("GET", "legal/{name}", r -> {
            JsonObject document = b.find("documents", "name", r.path(1));
            if (document == null) return notFound("document");
            JsonObject answer = new JsonObject();
            answer.add("html", document.get("content"));
            return Reply.json(answer);
        });

        // The user's avatar: both images must come, and only for the signed-in user.
        b.route("POST", "image", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            if (!"user".equals(r.part("type")) || !user.get("id").getAsString().equals(r.part("id")))
                return Reply.error(403, "forbidden", "Not your account");
            Reply image = r.file("image");
            if (image == null || r.file("processed") == null)
                return Reply.error(400, "missing_image", "Please send the image and its preview");
            int uploads = profile(b, user).has("uploads") ? profile(b, user).get("uploads").getAsInt() + 1 : 1;
            profile(b, user).addProperty("uploads", uploads);
            String name = "user-" + user.get("id") + "-" + uploads + ".jpg";
            b.uploaded.put(name, image);
            user.addProperty("photo", "http://127.0.0.1:" + Backend.PORT + "/media/" + name);
            return Reply.json(Routes.publicUser(user));
        });

        // Cities whose name contains the filter, in any case.
        b.route("GET", "city", r -> {
            String filter = r.query.getOrDefault("filter", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement c : b.list("cities")) {
                if (c.getAsJsonObject().get("name").getAsString().toLowerCase().contains(filter)) found.add(idValue(c.getAsJsonObject()));
            }
            JsonObject answer = new JsonObject();
            answer.add("city", found);
            return Reply.json(answer);
        });

        // The player form of the user in the organization, and its save (which makes the player when the user has none there).
        b.route("GET", "organization/{orgId}/user/player", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            if (b.byId("organizations", r.pathInt(1)) == null) return notFound("organization");
            return Reply.json(form(b, userPlayer(b, user, r.path(1))));
        });

        b.route("POST", "organization/{orgId}/user/player", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            if (b.byId("organizations", r.pathInt(1)) == null) return notFound("organization");
            JsonObject player = userPlayer(b, user, r.path(1));
            String error = invalid(b, r);
            if (error != null) return Reply.error(400, "invalid_form", error);
            if (player == null) {
                player = newPlayer(b);
                Routes.object(user, "players").addProperty(r.path(1), player.get("id").getAsInt());
            }
            return Reply.json(save(b, player, r));
        });
    }

    // ---- settings ------------------------------------------------------------------------------

    /** The user's profile kept under "profiles", made from the user's name when the user has none yet. */
    private static JsonObject profile(Backend b, JsonObject user) {
        JsonObject profiles = Routes.object(b.data, "profiles");
        String id = user.get("id").getAsString();
        if (!profiles.has(id)) {
            String name = user.get("name").getAsString();
            JsonObject profile = new JsonObject();
            profile.addProperty("firstname", name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
            profile.addProperty("lastname", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
            profiles.add(id, profile);
        }
        return profiles.getAsJsonObject(id);
    }

    /** The current value of a setting as the settings list shows it, or null for none. */
    private static JsonObject settingValue(Backend b, JsonObject user, String type) {
        JsonObject profile = profile(b, user);
        JsonObject value = new JsonObject();
        switch (type) {
            case "name":
                value.add("firstname", profile.get("firstname"));
                value.add("lastname", profile.get("lastname"));
                return value;
            case "birthday":
                // Zero stands for a part not known, as the app reads it.
                for (String part : new String[] {"day", "month", "year"}) value.add(part, profile.has(part) ? profile.get(part) : new JsonPrimitive("0"));
                return value;
            case "gender":
                value.addProperty("gender", profile.has("gender") ? profile.get("gender").getAsString() : "0");
                return value;
            case "city":
                JsonObject city = profile.has("city_id") ? b.byId("cities", profile.get("city_id").getAsInt()) : null;
                value.addProperty("city", city == null ? "" : city.get("name").getAsString());
                return value;
            case "terms":
            case "privacy_policy":
                value.addProperty("path", "legal/" + type);
                return value;
            default:
                return null;
        }
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "");
        return answer;
    }

    private static Reply refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return Reply.json(answer);
    }

    /** The city of the data nearest to the point; none for the point 0,0 (no place chosen). */
    private static JsonObject nearestCity(Backend b, double lat, double lng) {
        if (lat == 0 && lng == 0) return null;
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement c : b.list("cities")) {
            JsonObject city = c.getAsJsonObject();
            double d = Math.pow(city.get("lat").getAsDouble() - lat, 2) + Math.pow(city.get("lng").getAsDouble() - lng, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    private static JsonObject idValue(JsonObject city) {
        JsonObject idValue = new JsonObject();
        idValue.addProperty("id", city.get("id").getAsString());
        idValue.add("value", city.get("name"));
        return idValue;
    }

    // ---- player forms --------------------------------------------------------------------------

    /** The user's player in the organization, or null when the user has none there yet. */
    private static JsonObject userPlayer(Backend b, JsonObject user, String orgId) {
        JsonObject players = Routes.object(user, "players");
        return players.has(orgId) ? b.byId("players", players.get(orgId).getAsInt()) : null;
    }

    /** The fields of the data's "player_form", each holding the player's value (empty for a new player). */
    private static JsonArray form(Backend b, JsonObject player) {
        JsonArray fields = new JsonArray();
        for (JsonElement f : b.list("player_form")) {
            JsonObject field = f.getAsJsonObject().deepCopy();
            String name = field.get("name").getAsString(), type = field.get("type").getAsString();
            JsonElement value = player == null ? null : player.get(name);
            // Lists and cities are chosen by id: "0" for none.
            field.addProperty("value", value != null ? value.getAsString() : type.equals("select") || type.equals("city") ? "0" : "");
            if (type.equals("city")) {
                JsonObject city = value == null ? null : b.byId("cities", value.getAsInt());
                field.addProperty("value_text", city == null ? "" : city.get("name").getAsString());
            }
            field.addProperty("editable", true);
            fields.add(field);
        }
        return fields;
    }

    /** Why the posted fields can't be saved, or null when they can. */
    private static String invalid(Backend b, Request r) {
        JsonArray posted = new JsonParser().parse(r.body).getAsJsonArray();
        for (JsonElement f : b.list("player_form")) {
            JsonObject field = f.getAsJsonObject();
            String value = valueOf(posted, field.get("name").getAsString());
            String type = field.get("type").getAsString();
            boolean empty = value == null || value.trim().isEmpty() || (value.equals("0") && (type.equals("select") || type.equals("city")));
            if (empty && field.get("required").getAsBoolean()) return field.get("label").getAsString() + " is required";
            if (!empty && type.equals("date")) {
                try {
                    new SimpleDateFormat("yyyy-MM-dd").parse(value);
                } catch (ParseException e) {
                    return field.get("label").getAsString() + " is not a date";
                }
            }
            if (!empty && type.equals("city") && b.byId("cities", Integer.parseInt(value)) == null) return "No such city";
        }
        return null;
    }

    private static String valueOf(JsonArray posted, String name) {
        for (JsonElement p : posted) {
            JsonObject field = p.getAsJsonObject();
            if (field.get("name").getAsString().equals(name)) return field.has("value") && !field.get("value").isJsonNull() ? field.get("value").getAsString() : null;
        }
        return null;
    }

    private static JsonObject newPlayer(Backend b) {
        JsonObject player = new JsonObject();
        player.addProperty("id", b.nextId("players"));
        player.addProperty("photourl", "");
        b.list("players").add(player);
        return player;
    }

    /** Copies the posted values of the form's fields into the player and answers the player. */
    private static JsonObject save(Backend b, JsonObject player, Request r) {
        JsonArray posted = new JsonParser().parse(r.body).getAsJsonArray();
        for (JsonElement f : b.list("player_form")) {
            String name = f.getAsJsonObject().get("name").getAsString();
            String value = valueOf(posted, name);
            if (value != null) player.addProperty(name, value);
        }
        return player;
    }
}
