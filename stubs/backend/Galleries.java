// Part of the stand-in for the app's REST backend (see Backend.java): photo albums of a tournament or an organization, their photos, uploads and per-user gallery permissions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import backend.Backend.Reply;
import backend.Backend.Request;

import static backend.Routes.notFound;
import static backend.Routes.unauthorized;

class Galleries {
    static void register(Backend b) {
        // The albums of an entity ("tournament/1" keeps its albums under "tournament_id"), with what the user may do there.
        b.route("GET", "{entityType}/{entityId}/gallery", r -> {
            JsonArray galleries = new JsonArray();
            for (JsonElement g : b.list("galleries")) {
                JsonElement owner = g.getAsJsonObject().get(r.path(1) + "_id");
                if (owner != null && owner.getAsInt() == r.pathInt(2)) galleries.add(Posts.entity(b, "album", g.getAsJsonObject(), r.user()));
            }
            return Reply.json(withPermissions(galleries, permissions(b, r.user(), r.path(1) + "/" + r.pathInt(2))));
        });

        b.route("POST", "{entityType}/{entityId}/gallery", r -> {
            String entity = r.path(1) + "/" + r.pathInt(2);
            JsonObject owner = b.byId(r.path(1) + "s", r.pathInt(2));
            if (owner == null) return notFound(r.path(1));
            Reply refused = refused(b, r, entity, "CREATE");
            if (refused != null) return refused;
            String name = r.form.getOrDefault("name", "").trim();
            if (name.length() < 3 || name.length() > 30) return badName();
            JsonObject gallery = new JsonObject();
            gallery.addProperty("id", b.nextId("galleries"));
            gallery.add("organization_id", owner.has("organization_id") ? owner.get("organization_id") : owner.get("id"));
            gallery.addProperty(r.path(1) + "_id", r.pathInt(2));
            gallery.addProperty("date", java.time.LocalDate.now().toString());
            gallery.addProperty("title", name);
            gallery.add("photos", new JsonArray());
            b.list("galleries").add(gallery);
            return Reply.json(Posts.entity(b, "album", gallery, r.user()));
        });

        b.route("GET", "gallery/{galleryId}", r -> {
            JsonObject gallery = b.byId("galleries", r.pathInt(1));
            if (gallery == null) return notFound("album");
            return Reply.json(withPermissions(Posts.entity(b, "album", gallery, r.user()), permissions(b, r.user(), entityOf(gallery))));
        });

        b.route("POST", "gallery/{galleryId}", r -> {
            JsonObject gallery = b.byId("galleries", r.pathInt(1));
            if (gallery == null) return notFound("album");
            Reply refused = refused(b, r, entityOf(gallery), "EDIT");
            if (refused != null) return refused;
            String name = r.form.getOrDefault("name", "").trim();
            if (name.length() < 3 || name.length() > 30) return badName();
            gallery.addProperty("title", name);
            return Reply.json(Posts.entity(b, "album", gallery, r.user()));
        });

        b.route("DELETE", "gallery/{galleryId}", r -> {
            JsonObject gallery = b.byId("galleries", r.pathInt(1));
            if (gallery == null) return notFound("album");
            Reply refused = refused(b, r, entityOf(gallery), "DELETE");
            if (refused != null) return refused;
            b.list("galleries").remove(gallery);
            return Reply.empty();
        });

        // An upload: the multipart part "image" becomes a new photo of the album, kept as it came under both its names.
        b.route("POST", "gallery/{galleryId}/photo", r -> {
            JsonObject gallery = b.byId("galleries", r.pathInt(1));
            if (gallery == null) return notFound("album");
            Reply refused = refused(b, r, entityOf(gallery), "CREATE");
            if (refused != null) return refused;
            Reply image = r.file("image");
            if (image == null || image.contentType == null || !image.contentType.startsWith("image/"))
                return Reply.error(400, "no_image", "The request carries no image");
            int id = 0;
            for (JsonElement g : b.list("galleries"))
                for (JsonElement p : g.getAsJsonObject().getAsJsonArray("photos")) id = Math.max(id, p.getAsJsonObject().get("id").getAsInt());
            String site = b.data.getAsJsonObject("site").get("url").getAsString();
            JsonObject photo = new JsonObject();
            photo.addProperty("id", id + 1);
            photo.addProperty("thumb", site + "/media/photo-" + (id + 1) + "-thumb.jpg");
            photo.addProperty("full", site + "/media/photo-" + (id + 1) + ".jpg");
            b.uploaded.put("photo-" + (id + 1) + "-thumb.jpg", image);
            b.uploaded.put("photo-" + (id + 1) + ".jpg", image);
            gallery.getAsJsonArray("photos").add(photo);
            return Reply.json(new JsonObject());
        });

        b.route("DELETE", "gallery/{galleryId}/photo/{photoId}", r -> {
            JsonObject gallery = b.byId("galleries", r.pathInt(1));
            if (gallery == null) return notFound("album");
            Reply refused = refused(b, r, entityOf(gallery), "DELETE");
            if (refused != null) return refused;
            JsonArray photos = gallery.getAsJsonArray("photos");
            for (JsonElement p : photos) {
                if (p.getAsJsonObject().get("id").getAsInt() == r.pathInt(2)) {
                    photos.remove(p);
                    return Reply.empty();
                }
            }
            return notFound("photo");
        });
    }

    /** The entity that owns the album: "tournament/1", else its organization. */
    private static String entityOf(JsonObject gallery) {
        return gallery.has("tournament_id") ? "tournament/" + gallery.get("tournament_id").getAsInt() : "organization/" + gallery.get("organization_id").getAsInt();
    }

    /** What the user may do with the albums of the entity, as the data grants it. */
    private static JsonArray permissions(Backend b, JsonObject user, String entity) {
        JsonObject byUser = Routes.object(b.data, "gallery_permissions");
        if (user == null || !byUser.has(user.get("id").getAsString())) return new JsonArray();
        JsonObject granted = byUser.getAsJsonObject(user.get("id").getAsString());
        return granted.has(entity) ? granted.getAsJsonArray(entity) : new JsonArray();
    }

    /** The refusal of a request whose user lacks the permission on the entity, or null. */
    private static Reply refused(Backend b, Request r, String entity, String permission) {
        if (r.user() == null) return unauthorized();
        if (!permissions(b, r.user(), entity).contains(new JsonPrimitive(permission)))
            return Reply.error(403, "forbidden", "You may not do this with these albums");
        return null;
    }

    private static Reply badName() {
        return Reply.error(400, "invalid_name", "The album name takes 3 to 30 characters");
    }

    private static JsonObject withPermissions(JsonElement data, JsonArray permissions) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("permissions", permissions);
        return answer;
    }
}
