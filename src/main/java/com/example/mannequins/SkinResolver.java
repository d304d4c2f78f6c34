/*
 * Fetches a player's skin property over HTTP in two asynchronous steps. The player name is looked
 * up to get a profile id, that id is looked up on the session server, and the "textures" entry of
 * the returned properties becomes the result. An unknown name or a non-200 answer at either step
 * gives an empty Optional.
 */
package com.example.mannequins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.properties.Property;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/** Looks up a player's signed "textures" property: name to UUID, then UUID to profile. */
public final class SkinResolver {

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private SkinResolver() { }

    public static CompletableFuture<Optional<Property>> resolveTextures(String playerName) {
        // Both base URLs can be overridden through system properties, which RulesTest uses to
        // point them at a local service.
        String profileApi = System.getProperty("mannequins.profileApi", "https://api.mojang.com");
        String sessionServer = System.getProperty("mannequins.sessionServer", "https://sessionserver.mojang.com");
        // When the first lookup yields null, the second request is skipped and null flows on to
        // textures().
        return getJson(profileApi + "/users/profiles/minecraft/" + URLEncoder.encode(playerName, StandardCharsets.UTF_8))
                .thenCompose(profile -> profile == null
                        ? CompletableFuture.completedFuture(null)
                        : getJson(sessionServer + "/session/minecraft/profile/"
                                + profile.get("id").getAsString() + "?unsigned=false"))
                .thenApply(SkinResolver::textures);
    }

    /** The response body as JSON, or null when the server knows no such player. */
    private static CompletableFuture<JsonObject> getJson(String url) {
        return HTTP.sendAsync(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString())
                .thenApply(r -> r.statusCode() == 200 ? JsonParser.parseString(r.body()).getAsJsonObject() : null);
    }

    /**
     * Takes the first property named "textures"; its signature stays null when the entry has none.
     */
    private static Optional<Property> textures(JsonObject profile) {
        if (profile == null || !profile.has("properties")) return Optional.empty();
        for (JsonElement e : profile.getAsJsonArray("properties")) {
            JsonObject p = e.getAsJsonObject();
            if ("textures".equals(p.get("name").getAsString())) {
                return Optional.of(new Property("textures", p.get("value").getAsString(),
                        p.has("signature") ? p.get("signature").getAsString() : null));
            }
        }
        return Optional.empty();
    }
}
