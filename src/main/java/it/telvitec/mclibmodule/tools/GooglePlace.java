package it.telvitec.mclibmodule.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place read from a Google Places "details" answer ({"result": {"geometry": {"location":
 * {"lat", "lng"}}, ...}}); an object holding "geometry" directly is read the same way.
 */
public class GooglePlace {

    private final String name;
    private final String address;
    private final float latitude;
    private final float longitude;

    public GooglePlace(JSONObject json) throws JSONException {
        // A full details answer is unwrapped; any other object is read as the result itself.
        JSONObject result = json.has("result") ? json.getJSONObject("result") : json;
        // A missing geometry or location throws JSONException, while name and address fall back to
        // "".
        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
        // As a float, a longitude near 150 keeps about 0.000015 degrees, under 2 m.
        latitude = (float) location.getDouble("lat");
        longitude = (float) location.getDouble("lng");
        name = result.optString("name", "");
        address = result.optString("formatted_address", "");
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
