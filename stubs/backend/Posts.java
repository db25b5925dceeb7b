// Part of the stand-in for the app's REST backend (see Backend.java): the organization's post streams,
// news, pages and the reactions on posts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import backend.Backend.Reply;
import backend.Backend.Request;

import static backend.Routes.notFound;

class Posts {
    /** Posts per page; the app asks for the next page while a page comes back with 3 or more. */
    static final int PAGE_SIZE = 5;
    /** Post type, as PostType writes it, → the list of its entities in the data. */
    private static final Map<String, String> LISTS = Map.of("news", "news", "match", "matches", "album", "galleries", "video", "videos", "adv", "advs");
    /** Stream, as StreamType's name reads in lower case, → the post types it shows. */
    private static final Map<String, List<String>> STREAMS = Map.of("news", List.of("news", "adv"), "match", List.of("match"),
            "media", List.of("album", "video"), "tournament_news", List.of("news"));
    /** The post types that take reactions. */
    private static final List<String> REACTABLE = List.of("news", "match", "album", "video");

    static void register(Backend b) {
        b.route("GET", "organization/{orgId}/post/news", r -> stream(b, r, "news"));
        b.route("GET", "organization/{orgId}/post/match", r -> stream(b, r, "match"));
        b.route("GET", "organization/{orgId}/post/media", r -> stream(b, r, "media"));

        // One post of a stream of the organization.
        b.route("GET", "organization/{orgId}/post/{streamType}/{postType}/{entityId}", r -> {
            String type = r.path(3).toLowerCase();
            List<String> types = STREAMS.get(r.path(2).toLowerCase());
            JsonObject item = types != null && types.contains(type) ? b.byId(LISTS.get(type), r.pathInt(4)) : null;
            if (item == null || organizationOf(b, item) != r.pathInt(1)) return notFound("post");
            return Reply.json(post(b, type, item, r.user()));
        });

        b.route("GET", "news/tournament/{tournamentId}", r -> {
            if (b.byId("tournaments", r.pathInt(1)) == null) return notFound("tournament");
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : b.list("news")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("tournament_id") && item.get("tournament_id").getAsInt() == r.pathInt(1)) news.add(entity(b, "news", item, r.user()));
            }
            news.sort(NEWEST);
            JsonObject answer = new JsonObject();
            answer.add("news", page(news, r, PAGE_SIZE));
            return Reply.json(answer);
        });

        b.route("GET", "news/{newsId}", r -> {
            JsonObject news = b.byId("news", r.pathInt(1));
            return news == null ? notFound("news") : Reply.json(entity(b, "news", news, r.user()));
        });

        // A static page of the organization, in the shape of a news item (body under "page_html").
        b.route("GET", "organization/{organizationId}/page/{pageId}", r -> {
            JsonObject page = b.byId("pages", r.pathInt(2));
            if (page == null || page.get("organization_id").getAsInt() != r.pathInt(1)) return notFound("page");
            JsonObject copy = page.deepCopy();
            copy.remove("organization_id");
            return Reply.json(copy);
        });

        // The signed-in user's reaction on a post, one per user and post; the answer is the post's ReactionInfo
        // (Retrofit's Completable ignores it, MatchFragment's Volley request binds it).
        b.route("POST", "{postType}/{postId}/reaction/{reactionName}", r -> {
            JsonObject user = r.user();
            if (user == null) return Routes.unauthorized();
            String key = reactable(b, r);
            if (key == null) return notFound("post");
            if (!b.list("reaction_names").contains(new JsonPrimitive(r.path(3))))
                return Reply.error(400, "unknown_reaction", "No such reaction: " + r.path(3));
            Routes.object(Routes.object(b.data, "reactions"), key).addProperty(user.get("id").getAsString(), r.path(3));
            return Reply.json(reaction(b, key, user));
        });

        b.route("DELETE", "{postType}/{postId}/reaction", r -> {
            JsonObject user = r.user();
            if (user == null) return Routes.unauthorized();
            String key = reactable(b, r);
            if (key == null) return notFound("post");
            Routes.object(Routes.object(b.data, "reactions"), key).remove(user.get("id").getAsString());
            return Reply.json(reaction(b, key, user));
        });

    }

    // ---- streams -------------------------------------------------------------------------------

    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> o.get("date").getAsString())
            .thenComparing(o -> o.has("id") ? o.get("id").getAsInt() : 0).reversed();

    /** The posts of one stream of the organization, newest first, one page of them. */
    private static Reply stream(Backend b, Request r, String stream) {
        int orgId = r.pathInt(1);
        if (b.byId("organizations", orgId) == null) return notFound("organization");
        List<JsonObject> posts = new ArrayList<>();
        for (String type : STREAMS.get(stream)) {
            for (JsonElement item : b.list(LISTS.get(type))) {
                if (organizationOf(b, item.getAsJsonObject()) == orgId) posts.add(post(b, type, item.getAsJsonObject(), r.user()));
            }
        }
        posts.sort(Comparator.comparing((JsonObject p) -> p.get("date").getAsString())
                .thenComparing(p -> p.getAsJsonObject("entity").has("id") ? p.getAsJsonObject("entity").get("id").getAsInt() : 0).reversed());
        JsonArray answer = page(posts, r, PAGE_SIZE);
        if (stream.equals("news") && page(r) == 0) {
            JsonArray withSuggestions = suggestions(b, orgId, r.user());
            withSuggestions.addAll(answer);
            answer = withSuggestions;
        }
        return Reply.json(answer);
    }

    /** What the signed-in user could still do in the organization, at the head of the news stream. */
    private static JsonArray suggestions(Backend b, int orgId, JsonObject user) {
        JsonArray suggestions = new JsonArray();
        if (user == null) return suggestions;
        boolean follows = false;
        for (JsonObject t : Routes.ofOrganization(b, "tournaments", orgId))
            follows |= t.getAsJsonArray("followers").contains(user.get("id"));
        if (!follows) suggestions.add(suggestion("FOLLOW_TOURNAMENT"));
        if (!Routes.object(user, "players").has(String.valueOf(orgId))) suggestions.add(suggestion("COMPLETE_PLAYER_PROFILE"));
        return suggestions;
    }

    private static JsonObject suggestion(String type) {
        JsonObject entity = new JsonObject();
        entity.addProperty("type", type);
        JsonObject post = new JsonObject();
        post.addProperty("type", "suggestion");
        post.addProperty("share_url", "");
        post.addProperty("date", "");
        post.add("entity", entity);
        return post;
    }

    static int page(Request r) {
        return Integer.parseInt(r.query.getOrDefault("page", "0"));
    }

    /** The page asked for (from 0) of the items. */
    static JsonArray page(List<JsonObject> items, Request r, int size) {
        int from = Math.min(page(r) * size, items.size());
        return array(items.subList(from, Math.min(from + size, items.size())));
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    // ---- posts ---------------------------------------------------------------------------------

    /** A post as StreamPostDeserializer reads it: its type, share link, date and the entity. */
    private static JsonObject post(Backend b, String type, JsonObject item, JsonObject user) {
        JsonObject post = new JsonObject();
        post.addProperty("type", type);
        String site = b.data.getAsJsonObject("site").get("url").getAsString();
        post.addProperty("share_url", type.equals("adv") ? "" : item.has("weburl") ? item.get("weburl").getAsString() : site + "/" + type + "/" + item.get("id").getAsInt());
        post.add("date", item.get("date"));
        JsonObject entity = entity(b, type, item, user);
        // The stream shows at most three photos of an album.
        if (type.equals("album")) {
            JsonArray photos = entity.getAsJsonArray("photos");
            while (photos.size() > 3) photos.remove(3);
        }
        post.add("entity", entity);
        return post;
    }

    /** The entity of a post as the given user sees it, with the reactions on it. */
    static JsonObject entity(Backend b, String type, JsonObject item, JsonObject user) {
        JsonObject entity = item.deepCopy();
        entity.remove("organization_id");
        entity.remove("tournament_id");
        if (type.equals("match")) {
            JsonObject tournament = b.byId("tournaments", item.get("tournament_id").getAsInt());
            JsonObject group = new JsonObject();
            group.add("id", tournament.get("id"));
            group.addProperty("name", tournament.get("title").getAsString());
            entity.add("group", group);
            entity.add("sport_group_id", tournament.get("sport_group_id"));
            entity.add("team_a", b.byId("teams", item.get("team_a").getAsInt()));
            entity.add("team_b", b.byId("teams", item.get("team_b").getAsInt()));
        }
        if (type.equals("album")) {
            JsonArray photos = item.getAsJsonArray("photos");
            entity.addProperty("photo_count", photos.size());
            entity.add("cover_url", photos.size() == 0 ? new JsonPrimitive("") : photos.get(0).getAsJsonObject().get("full"));
            JsonObject permissions = user == null ? new JsonObject() : Routes.object(user, "org_permissions");
            String org = item.get("organization_id").getAsString();
            entity.addProperty("can_manage", permissions.has(org) && permissions.getAsJsonArray(org).contains(new JsonPrimitive("photo")));
        }
        if (REACTABLE.contains(type)) entity.add("reaction", reaction(b, type + "/" + item.get("id").getAsInt(), user));
        return entity;
    }

    private static int organizationOf(Backend b, JsonObject item) {
        if (item.has("organization_id")) return item.get("organization_id").getAsInt();
        return b.byId("tournaments", item.get("tournament_id").getAsInt()).get("organization_id").getAsInt();
    }

    // ---- reactions -----------------------------------------------------------------------------

    /** The key ("news/3") of the post the request names, or null when there is no such post. */
    private static String reactable(Backend b, Request r) {
        String type = r.path(1);
        if (!REACTABLE.contains(type) || !r.path(2).matches("\\d+") || b.byId(LISTS.get(type), r.pathInt(2)) == null) return null;
        return type + "/" + r.pathInt(2);
    }

    /** ReactionInfo: the user's own reaction ("selected") and the count of each reaction given ("summary"). */
    static JsonObject reaction(Backend b, String key, JsonObject user) {
        JsonObject byUser = Routes.object(b.data, "reactions").has(key) ? b.data.getAsJsonObject("reactions").getAsJsonObject(key) : new JsonObject();
        JsonObject summary = new JsonObject();
        for (Map.Entry<String, JsonElement> e : byUser.entrySet()) {
            String name = e.getValue().getAsString();
            summary.addProperty(name, summary.has(name) ? summary.get(name).getAsInt() + 1 : 1);
        }
        JsonObject info = new JsonObject();
        if (user != null && byUser.has(user.get("id").getAsString())) info.add("selected", byUser.get(user.get("id").getAsString()));
        info.add("summary", summary);
        return info;
    }
}
