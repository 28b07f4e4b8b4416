// Stand-in for the RUNT national transit registry: answers the app's POST {tipoDocumento,noDocumento,...} at /runt/ from stubs/data/runt.json.
package standins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

final class Runt implements HttpHandler {
    private final StandIns api;

    Runt(StandIns api) { this.api = api; }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject q = JsonParser.parseString(new String(StandIns.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> p = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : q.entrySet()) p.put(e.getKey(), e.getValue().getAsString());
            api.record(ex, p);
            JsonObject people;
            try (Reader r = Files.newBufferedReader(StandIns.DATA.resolve("runt.json"), StandardCharsets.UTF_8)) {
                people = JsonParser.parseReader(r).getAsJsonObject();
            }
            JsonElement person = people.get(String.valueOf(p.get("noDocumento")));
            // an unknown number: no person, an empty object (the screen shows nothing)
            StandIns.send(ex, 200, "application/json; charset=utf-8", person == null ? "{}" : person.toString());
        } catch (Exception e) {
            e.printStackTrace();
            StandIns.send(ex, 400, "text/plain", String.valueOf(e));
        }
    }
}
