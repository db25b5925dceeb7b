package com.norrinor.home;

import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Signs in through the backend replacement and keeps the token where the app keeps it. */
public final class SignIn {
    private SignIn() {
    }

    public static String as(String email, String password) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/v3.5/login").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
            String token = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("token").getAsString();
            Hawk.put("token", token);
            return token;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
