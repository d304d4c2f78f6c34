// Stand-in for Mojang's profile API and session server (a sign-in service): a loopback HTTP server.
package stub;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileService {
    private static final Map<String, String> NAMES = new ConcurrentHashMap<>();
    private static String address;

    // Started once per process; returns its base address.
    public static synchronized String start() throws Exception {
        if (address != null) return address;
        PrivateKey key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        address = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
        http.createContext("/users/profiles/minecraft/", ex -> {
            String name = last(ex);
            String id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            // Any 3-16 character word name becomes known on lookup, its id derived from it;
            // Mojang's API knows only real accounts.
            if (name.matches("\\w{3,16}")) NAMES.put(id, name);
            answer(ex, NAMES.containsKey(id), "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}");
        });
        http.createContext("/session/minecraft/profile/", ex -> {
            String id = last(ex), name = NAMES.get(id);
            String textures = "{\"profileName\":\"" + name + "\",\"textures\":{\"SKIN\":{\"url\":\"" + address + "/skins/" + name + ".png\"}}}";
            String value = Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8));
            try {
                // Signs every reply with a key made at start, which Mojang's published key won't
                // verify; the real server signs only when asked.
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(key);
                signature.update(value.getBytes(StandardCharsets.UTF_8));
                answer(ex, name != null, "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"properties\":[{\"name\":\"textures\",\"value\":\""
                        + value + "\",\"signature\":\"" + Base64.getEncoder().encodeToString(signature.sign()) + "\"}]}");
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        });
        http.start();
        return address;
    }

    private static String last(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void answer(HttpExchange ex, boolean found, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
        if (found) ex.getResponseBody().write(bytes);
        ex.close();
    }
}
