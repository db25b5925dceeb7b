// Part of the stand-in for the app's REST backend (see Backend.java): the house ad of a banner slot and the clicks on house ads.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

import static backend.Routes.notFound;

class Ads {
    static void register(Backend b) {
        // The banner of a screen (Volley R.string.ep_adv and Retrofit "adv"): {"ADV": the ad}, or {} when none fits.
        b.route("GET", "adv/banner", r -> r.user() == null ? Routes.unauthorized() : Reply.json(banner(b, r.user())));
        b.route("GET", "adv", r -> r.user() == null ? Routes.unauthorized() : Reply.json(banner(b, r.user())));

        // A click on a house ad (R.string.ep_adv_click, form id), counted per ad.
        b.route("POST", "adv/click", r -> {
            String id = r.form.getOrDefault("id", "");
            if (!id.matches("\\d+") || b.byId("advs", Integer.parseInt(id)) == null) return notFound("ad");
            JsonObject clicks = Routes.object(b.data, "adv_clicks");
            clicks.addProperty(id, clicks.has(id) ? clicks.get(id).getAsInt() + 1 : 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", Integer.parseInt(id));
            answer.add("clicks", clicks.get(id));
            return Reply.json(answer);
        });
    }

    /** The first house ad of an organization the user follows, in the fields the banner views read. */
    private static JsonObject banner(Backend b, JsonObject user) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : b.list("advs")) {
            JsonObject ad = e.getAsJsonObject();
            if (!user.getAsJsonArray("organizations").contains(ad.get("organization_id"))) continue;
            JsonObject adv = new JsonObject();
            adv.add("id", ad.get("id"));
            adv.addProperty("source", "norrinor");
            adv.add("title", ad.get("title"));
            adv.add("description", ad.get("description"));
            adv.add("photourl", ad.get("photo_url"));
            adv.add("weburl", ad.get("action_url"));
            adv.add("buttonText", ad.get("action_text"));
            answer.add("ADV", adv);
            break;
        }
        return answer;
    }
}
