// Part of the stand-in for the app's REST backend (see Backend.java): the requests it answers, each
// computed from the data and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.Backend.Reply;
import backend.Backend.Request;

class Routes {
    /** User fields that stay on the server. */
    private static final String[] PRIVATE = {"password", "accepted", "organizations", "push_tokens", "org_permissions", "players", "committees"};

    /** A new user with the fields of the seeded ones. */
    private static JsonObject newUser(Backend b, String email, String password, String name, JsonArray accepted) {
        JsonObject user = new JsonObject();
        user.addProperty("id", b.nextId("users"));
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("name", name);
        user.addProperty("photo", "");
        user.add("permissions", new JsonArray());
        user.add("organizations", new JsonArray());
        user.add("accepted", accepted);
        user.add("org_permissions", new JsonObject());
        user.add("players", new JsonObject());
        user.add("committees", new JsonObject());
        b.list("users").add(user);
        return user;
    }

    static void register(Backend b) {
        // Version check: a version the data doesn't list is no longer served (410 Gone).
        b.route("GET", "version/{code}", r -> {
            JsonObject versions = b.data.getAsJsonObject("versions");
            JsonElement version = versions.get(r.path(1));
            return version == null ? Reply.error(410, "version_dropped", "This version is no longer supported") : Reply.json(version);
        });

        b.route("GET", "site", r -> Reply.json(b.data.get("site")));

        b.route("POST", "login", r -> {
            JsonObject user = b.find("users", "email", r.form.getOrDefault("email", ""));
            if (user == null || !user.get("password").getAsString().equals(r.form.get("password")))
                return Reply.error(401, "wrong_credentials", "Wrong e-mail or password");
            return token(b.issueToken(user.get("id").getAsInt()));
        });

        b.route("POST", "registration", r -> {
            String mail = r.form.getOrDefault("mail", "");
            if (b.find("users", "email", mail) != null)
                return Reply.error(409, "email_taken", "This e-mail is already registered");
            JsonObject user = newUser(b, mail, r.form.getOrDefault("pass", ""),
                    (r.form.getOrDefault("name", "") + " " + r.form.getOrDefault("surname", "")).trim(), allDocumentNames(b));
            return token(b.issueToken(user.get("id").getAsInt()));
        });

        // Facebook sign-in: the data maps Facebook access tokens to the profiles Facebook would give.
        b.route("POST", "fblogin", r -> {
            String fbToken = r.form.getOrDefault("token", "");
            JsonObject profile = b.data.getAsJsonObject("facebook").getAsJsonObject(fbToken);
            if (profile == null) return Reply.error(401, "facebook_error", "Facebook did not accept the sign-in");
            String email = profile.has("email") ? profile.get("email").getAsString() : r.form.get("email");
            JsonObject user = email == null || email.isEmpty() ? null : b.find("users", "email", email);
            // A new user accepts the documents first, then gives an e-mail if Facebook had none.
            if (user == null && pending(b, acceptedBy(b, null, fbToken)).size() > 0)
                return Reply.error(403, "documents_required", "Please accept the documents first");
            if (email == null || email.isEmpty())
                return Reply.error(400, "empty_email", "Facebook gave no e-mail: please enter one");
            if (user == null) {
                user = newUser(b, email, "", profile.get("name").getAsString(), acceptedBy(b, null, fbToken));
            }
            return token(b.issueToken(user.get("id").getAsInt()));
        });

        b.route("GET", "user", r -> {
            JsonObject user = r.user();
            return user == null ? unauthorized() : Reply.json(publicUser(user));
        });

        // Documents not yet accepted, by the signed-in user or by the Facebook token given.
        b.route("GET", "document", r -> {
            JsonObject user = r.user();
            String fbToken = r.query.get("token");
            if (user == null && fbToken == null) return unauthorized();
            JsonObject answer = new JsonObject();
            answer.add("data", pending(b, acceptedBy(b, user, fbToken)));
            return Reply.json(answer);
        });

        b.route("GET", "document/{name}", r -> {
            JsonObject document = b.find("documents", "name", r.path(1));
            return document == null ? Reply.error(404, "not_found", "No such document") : Reply.html(document.get("content").getAsString());
        });

        b.route("POST", "document/{name}", r -> {
            JsonObject document = b.find("documents", "name", r.path(1));
            if (document == null) return Reply.error(404, "not_found", "No such document");
            JsonObject user = r.user();
            String fbToken = r.form.get("token");
            if (user == null && (fbToken == null || fbToken.isEmpty() || "null".equals(fbToken))) return unauthorized();
            if (Boolean.parseBoolean(r.form.get("accepted"))) {
                JsonArray accepted = acceptedBy(b, user, fbToken);
                if (!accepted.contains(new JsonPrimitive(r.path(1)))) accepted.add(r.path(1));
            }
            return Reply.empty();
        });

        b.route("POST", "push/token", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            if (!user.has("push_tokens")) user.add("push_tokens", new JsonArray());
            user.getAsJsonArray("push_tokens").add(r.form.getOrDefault("token", ""));
            return Reply.empty();
        });

        b.route("GET", "organization/{id}", r -> {
            JsonObject organization = b.byId("organizations", r.pathInt(1));
            return organization == null ? Reply.error(404, "not_found", "No such organization") : Reply.json(organization(organization, r.user()));
        });

        b.route("GET", "user/organization", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            JsonArray followed = new JsonArray();
            for (JsonElement id : array(user, "organizations"))
                followed.add(organization(b.byId("organizations", id.getAsInt()), user));
            return Reply.json(followed);
        });

        // Organizations whose name contains the text given, in any case.
        b.route("GET", "organization", r -> {
            String name = r.query.getOrDefault("name", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement o : b.list("organizations")) {
                if (o.getAsJsonObject().get("name").getAsString().toLowerCase().contains(name))
                    found.add(organization(o.getAsJsonObject(), r.user()));
            }
            return Reply.json(found);
        });

        b.route("POST", "user/organization/{orgId}", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            if (b.byId("organizations", r.pathInt(1)) == null) return notFound("organization");
            JsonPrimitive id = new JsonPrimitive(r.pathInt(1));
            if (!array(user, "organizations").contains(id)) array(user, "organizations").add(id);
            return Reply.empty();
        });

        b.route("DELETE", "user/organization/{orgId}", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            if (!array(user, "organizations").remove(new JsonPrimitive(r.pathInt(1)))) return notFound("followed organization");
            return Reply.empty();
        });

        // Tournaments of the organization, newest season first; "name" filters them by title, type=FOLLOWED
        // keeps those the user follows (SUGGESTED: all), "page" pages them.
        b.route("GET", "organization/{orgId}/tournament", r -> {
            if (b.byId("organizations", r.pathInt(1)) == null) return notFound("organization");
            String name = r.query.getOrDefault("name", "").toLowerCase();
            boolean followed = "FOLLOWED".equals(r.query.get("type"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : ofOrganization(b, "tournaments", r.pathInt(1))) {
                JsonObject seen = tournament(t, r.user());
                if (t.get("title").getAsString().toLowerCase().contains(name) && (!followed || seen.get("ifollow").getAsBoolean())) found.add(seen);
            }
            found.sort(Comparator.comparing((JsonObject t) -> t.getAsJsonObject("season").get("id").getAsInt()).reversed());
            return Reply.json(r.query.containsKey("page") ? Posts.page(found, r, 10) : Posts.array(found));
        });

        // What the signed-in user may do and has chosen in the organization.
        b.route("GET", "organization/{id}/info", r -> {
            int orgId = r.pathInt(1);
            if (b.byId("organizations", orgId) == null) return notFound("organization");
            JsonObject user = r.user();
            String key = String.valueOf(orgId);
            JsonObject permissions = user == null ? new JsonObject() : object(user, "org_permissions");
            JsonObject committees = user == null ? new JsonObject() : object(user, "committees");
            JsonObject players = user == null ? new JsonObject() : object(user, "players");
            JsonObject info = new JsonObject();
            info.add("permission", permissions.has(key) ? permissions.get(key) : new JsonArray());
            // Nothing to choose without a user or without committees in the organization.
            info.addProperty("selected_committee", user == null || ofOrganization(b, "committees", orgId).isEmpty() || committees.has(key));
            info.addProperty("committee_id", committees.has(key) ? committees.get(key).getAsInt() : 0);
            info.addProperty("player_id", players.has(key) ? players.get(key).getAsInt() : 0);
            info.addProperty("show_news", !ofOrganization(b, "news", orgId).isEmpty());
            return Reply.json(info);
        });

        b.route("GET", "organization/{id}/page", r -> {
            if (b.byId("organizations", r.pathInt(1)) == null) return notFound("organization");
            JsonArray pages = new JsonArray();
            for (JsonObject page : ofOrganization(b, "pages", r.pathInt(1))) {
                JsonObject idTitle = new JsonObject();
                idTitle.add("id", page.get("id"));
                idTitle.add("title", page.get("title"));
                pages.add(idTitle);
            }
            return Reply.json(pages);
        });

        b.route("GET", "organization/{id}/committee", r -> {
            if (b.byId("organizations", r.pathInt(1)) == null) return notFound("organization");
            JsonArray committees = new JsonArray();
            for (JsonObject committee : ofOrganization(b, "committees", r.pathInt(1))) {
                JsonObject idName = new JsonObject();
                idName.add("id", committee.get("id"));
                idName.add("name", committee.get("name"));
                committees.add(idName);
            }
            return Reply.json(committees);
        });

        // The committee the user belongs to in its organization; 0 (the dialog's cancel) means none,
        // for every organization the user has not chosen in yet.
        b.route("POST", "user/{userId}/committee/{committeeId}", r -> {
            JsonObject user = r.user();
            if (user == null) return unauthorized();
            if (user.get("id").getAsInt() != r.pathInt(1)) return Reply.error(403, "forbidden", "Not your account");
            JsonObject chosen = object(user, "committees");
            if (r.pathInt(2) == 0) {
                for (JsonElement c : b.list("committees")) {
                    String orgId = c.getAsJsonObject().get("organization_id").getAsString();
                    if (!chosen.has(orgId)) chosen.addProperty(orgId, 0);
                }
                return Reply.empty();
            }
            JsonObject committee = b.byId("committees", r.pathInt(2));
            if (committee == null) return notFound("committee");
            chosen.addProperty(committee.get("organization_id").getAsString(), r.pathInt(2));
            return Reply.empty();
        });

        Posts.register(b);
    }

    // ---- answers -------------------------------------------------------------------------------

    static Reply unauthorized() {
        return Reply.error(401, "unauthorized", "Please sign in");
    }

    static Reply notFound(String what) {
        return Reply.error(404, "not_found", "No such " + what);
    }

    private static Reply token(String token) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return Reply.json(answer);
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        for (String field : PRIVATE) copy.remove(field);
        return copy;
    }

    /** An organization as the given user sees it (followed or not). */
    static JsonObject organization(JsonObject organization, JsonObject user) {
        JsonObject copy = organization.deepCopy();
        copy.addProperty("followed", user != null && user.has("organizations")
                && user.getAsJsonArray("organizations").contains(organization.get("id")));
        return copy;
    }

    /** A tournament as the given user sees it (followed, managed). */
    static JsonObject tournament(JsonObject tournament, JsonObject user) {
        JsonObject copy = new JsonObject();
        JsonPrimitive userId = user == null ? null : user.get("id").getAsJsonPrimitive();
        copy.add("tid", tournament.get("id"));
        for (String field : new String[] {"title", "sport", "badge", "locality", "winner_team_id", "season", "league"})
            if (tournament.has(field)) copy.add(field, tournament.get(field));
        copy.addProperty("ifollow", userId != null && tournament.getAsJsonArray("followers").contains(userId));
        copy.addProperty("admin", userId != null && tournament.getAsJsonArray("admins").contains(userId));
        copy.addProperty("enjorersCount", tournament.getAsJsonArray("followers").size());
        return copy;
    }

    /** The items of a list that belong to the organization. */
    static List<JsonObject> ofOrganization(Backend b, String list, int orgId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : b.list(list)) {
            if (e.getAsJsonObject().get("organization_id").getAsInt() == orgId) items.add(e.getAsJsonObject());
        }
        return items;
    }

    /** The array or object kept under the key, made empty when absent. */
    static JsonArray array(JsonObject owner, String key) {
        if (!owner.has(key)) owner.add(key, new JsonArray());
        return owner.getAsJsonArray(key);
    }

    static JsonObject object(JsonObject owner, String key) {
        if (!owner.has(key)) owner.add(key, new JsonObject());
        return owner.getAsJsonObject(key);
    }

    private static JsonArray allDocumentNames(Backend b) {
        JsonArray names = new JsonArray();
        for (JsonElement d : b.list("documents")) names.add(d.getAsJsonObject().get("name"));
        return names;
    }

    /** The names accepted by the user, or else under the Facebook token (kept until that user exists). */
    private static JsonArray acceptedBy(Backend b, JsonObject user, String fbToken) {
        if (user != null) {
            if (!user.has("accepted")) user.add("accepted", new JsonArray());
            return user.getAsJsonArray("accepted");
        }
        JsonObject byToken = b.data.getAsJsonObject("facebook_accepted");
        if (!byToken.has(fbToken)) byToken.add(fbToken, new JsonArray());
        return byToken.getAsJsonArray(fbToken);
    }

    private static JsonArray pending(Backend b, JsonArray accepted) {
        JsonArray pending = new JsonArray();
        for (JsonElement d : b.list("documents")) {
            if (!accepted.contains(d.getAsJsonObject().get("name"))) {
                JsonObject document = new JsonObject();
                document.add("name", d.getAsJsonObject().get("name"));
                document.add("mandatory", d.getAsJsonObject().get("mandatory"));
                pending.add(document);
            }
        }
        return pending;
    }
}
