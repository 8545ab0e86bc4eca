// Stands in for the app's backend server: its data, loaded from a seed file and kept in memory
// while the stand-in runs (users, offices, consumers, tariffs, appliances, designations, witnesses,
// theft modes, bills, payments, and the VCRs, loads and proofs the app submits).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /** A stored proof file, served back under /proofs/{name}. */
    record Proof(String type, String imageType, String name, String contentType, byte[] bytes) {
    }

    final List<String> apiKeys = new ArrayList<>();
    final JsonObject app, cess, theftModes;
    final JsonArray users, offices, consumers, tariffs, appliances, designations, witnesses, bills, payments;
    /** VCRs the app registered: VCRID, VCRNO, UserID, DateTime, Fields (the submitted values), Loads, Periods, Assessment. */
    final List<JsonObject> vcrs = new ArrayList<>();
    final Map<String, List<Proof>> proofsByVcr = new HashMap<>();
    int nextVcr = 1, nextLoad = 1;

    Store(String seedPath) throws IOException {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement k : seed.getAsJsonArray("ApiKeys")) apiKeys.add(k.getAsString());
        app = seed.getAsJsonObject("App");
        cess = seed.getAsJsonObject("Cess");
        theftModes = seed.getAsJsonObject("TheftModes");
        users = seed.getAsJsonArray("Users");
        offices = seed.getAsJsonArray("Offices");
        consumers = seed.getAsJsonArray("Consumers");
        tariffs = seed.getAsJsonArray("Tariffs");
        appliances = seed.getAsJsonArray("Appliances");
        designations = seed.getAsJsonArray("Designations");
        witnesses = seed.getAsJsonArray("Witnesses");
        bills = seed.getAsJsonArray("Bills");
        payments = seed.getAsJsonArray("Payments");
    }

    /** The string value of key, "" when absent or null. */
    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(TIMESTAMP);
    }

    static List<JsonObject> all(JsonArray arr, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr)
            if (value != null && text(e.getAsJsonObject(), key).equalsIgnoreCase(value.trim())) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject one(JsonArray arr, String key, String value) {
        List<JsonObject> l = all(arr, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject user(String contactId) { return one(users, "ContactID", contactId); }

    JsonObject office(String code) { return one(offices, "OfficeCode", code); }

    JsonObject consumer(String kno) { return one(consumers, "KNo", kno); }

    JsonObject tariff(String code) { return one(tariffs, "TariffCode", code); }

    boolean hasOffice(JsonObject user, String code) {
        for (JsonElement e : user.getAsJsonArray("SubDivisions")) if (e.getAsString().equals(code)) return true;
        return false;
    }

    /** A VCR by its number (VCRNO, what method 22 hands back as VcrNo) or its id (VCRID). */
    JsonObject vcr(String idOrNo) {
        if (idOrNo == null) return null;
        for (JsonObject v : vcrs)
            if (text(v, "VCRNO").equalsIgnoreCase(idOrNo.trim()) || text(v, "VCRID").equals(idOrNo.trim())) return v;
        return null;
    }

    JsonObject newVcr(JsonObject user, String office, LocalDateTime at) {
        int id = nextVcr++;
        JsonObject v = new JsonObject();
        v.addProperty("VCRID", String.valueOf(id));
        v.addProperty("VCRNO", "VCR-" + office + "-" + String.format("%04d", id));
        v.addProperty("UserID", text(user, "ContactID"));
        v.addProperty("DateTime", at.toString());
        v.add("Fields", new JsonObject());
        v.add("Loads", new JsonArray());
        v.add("Periods", new JsonObject());
        vcrs.add(v);
        return v;
    }

    Proof addProof(JsonObject vcr, String type, String imageType, String ext, String contentType, byte[] bytes) {
        List<Proof> list = proofsByVcr.computeIfAbsent(text(vcr, "VCRID"), k -> new ArrayList<>());
        String name = "vcr" + text(vcr, "VCRID") + "_" + (list.size() + 1) + ext;
        Proof p = new Proof(type, imageType, name, contentType, bytes);
        list.add(p);
        return p;
    }

    Proof proof(String name) {
        for (List<Proof> l : proofsByVcr.values()) for (Proof p : l) if (p.name().equals(name)) return p;
        return null;
    }

    List<Proof> proofsOf(JsonObject vcr) {
        return proofsByVcr.getOrDefault(text(vcr, "VCRID"), new ArrayList<>());
    }
}
