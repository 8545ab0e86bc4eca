// Stands in for the app's backend server: the operations of mobilelistener.aspx, picked by the
// "method" parameter, each worked out from the stand-in's data (Store) and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Store.text;

final class Methods {
    private static final Set<String> NEEDS_USER = Set.of("3", "5", "6", "7", "9", "10", "12", "13", "17", "18", "21", "22", "23");
    private static final Set<String> SECTIONS = Set.of("u/s 126", "u/s 135", "u/s 138");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter VCR_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private final Store store;
    private final Map<String, String> params;
    private final Map<String, StandInServer.Upload> files;
    private final String base;
    private final List<JsonObject> out = new ArrayList<>();
    private String passwordUpdatedOn = "";

    /** params and files are keyed case-insensitively; base is "http://host:port" of the request. */
    Methods(Store store, Map<String, String> params, Map<String, StandInServer.Upload> files, String base) {
        this.store = store;
        this.params = params;
        this.files = files;
        this.base = base;
    }

    /** The items of the reply's "Data" array. */
    List<JsonObject> run() {
        String method = param("method");
        JsonObject user = store.user(params.get("userid"));
        if (user != null) passwordUpdatedOn = text(user, "PasswordUpdatedOn");
        String key = params.containsKey("v") ? params.get("v") : params.get("_v");
        if (key == null || !store.apiKeys.contains(key.trim())) return fail("Invalid API key.");
        if (user == null && (params.containsKey("userid") || NEEDS_USER.contains(method))) return fail("Invalid user.");
        switch (method) {
            case "1": return login();
            case "2": return forgot();
            case "3": return changePassword(user);
            case "4": return params.containsKey("officecode") ? download(user) : checkKno();
            case "5": return search(user);
            case "6": return list(store.tariffs, "TariffCode", "TariffName");
            case "7": return list(store.appliances, "Appliance", "LoadValue", "LoadUnit");
            case "9": return upload();
            case "10": return vcrList(user);
            case "11": return payments();
            case "12": return theftModes();
            case "13": return list(store.designations, "Designation", "DesignationID");
            case "15": return loads();
            case "17": return witnesses(user);
            case "18": return saveLoads();
            case "19": return deleteLoad();
            case "20": return assessment();
            case "21": return readings();
            case "22": return submitVcr(user);
            case "23": return amountPaid();
            case "24": return billHistory();
            case "25": return vcrAllowed();
            default: return fail("Invalid method.");
        }
    }

    private String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    private JsonObject item(String status, String response) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Response", response);
        o.addProperty("PasswordUpdatedOn", passwordUpdatedOn);
        out.add(o);
        return o;
    }

    private List<JsonObject> fail(String message) {
        out.clear();
        item("0", message);
        return out;
    }

    /** A number sent as text; -1 when it is not one. */
    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Sets the given key, value, key, value ... on o. */
    private static JsonObject put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private List<JsonObject> ok(String response) {
        item("1", response);
        return out;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }

    private List<JsonObject> list(JsonArray rows, String... keys) {
        for (JsonElement e : rows) copy(e.getAsJsonObject(), item("1", ""), keys);
        return out.isEmpty() ? fail("No record found.") : out;
    }

    private List<JsonObject> login() {
        JsonObject u = Store.one(store.users, "UserName", param("username"));
        if (u == null || !text(u, "Password").equals(param("password"))) return fail("Invalid username or password.");
        passwordUpdatedOn = text(u, "PasswordUpdatedOn");
        if (params.containsKey("deviceid")) u.addProperty("DeviceID", param("deviceid"));
        JsonObject o = item("1", "Login successful.");
        copy(u, o, "ContactID", "ContactName", "Designation", "DesignationID", "EmailID", "ISAuthorisedforVCR",
                "MobileNo", "OfficeID", "OfficeName", "Password");
        o.addProperty("Date", LocalDate.now(Store.ZONE).format(DMY));
        List<String> codes = new ArrayList<>(), names = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("SubDivisions")) {
            codes.add(e.getAsString());
            names.add(text(store.office(e.getAsString()), "SubDivisionName"));
        }
        o.addProperty("SubDivisions", String.join("|", codes));
        o.addProperty("SubDivisionName", String.join("|", names));
        return out;
    }

    private List<JsonObject> forgot() {
        JsonObject u = Store.one(store.users, "EmailID", param("emailid"));
        if (u == null) return fail("Email ID " + param("emailid") + " is not registered.");
        String mail = text(u, "EmailID");
        return ok("Your password has been sent to your registered email ID " + mail.charAt(0) + "***" + mail.substring(mail.indexOf('@')) + ".");
    }

    private List<JsonObject> changePassword(JsonObject user) {
        String newPassword = params.getOrDefault("password", "");
        if (newPassword.length() < 8) return fail("Password must be at least 8 characters long.");
        if (newPassword.equals(text(user, "Password"))) return fail("New password must differ from the current password.");
        user.addProperty("Password", newPassword);
        user.addProperty("PasswordUpdatedOn", Store.now());
        // The reply carries the PasswordUpdatedOn the request was made under, so the app shows
        // Response and returns to login, where the user signs in and gets the new value.
        return ok("Password changed successfully. Please login again with your new password.");
    }

    /** A consumer as the app reads it: the seed row joined with its office and its latest VCR. */
    private JsonObject consumerOut(JsonObject c) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) o.addProperty(e.getKey(), e.getValue().getAsString());
        JsonObject office = store.office(text(c, "OfficeCode"));
        put(o, "SubDiv", text(office, "SubDivisionName"), "Div", text(office, "Division"), "Circle", text(office, "Circle"),
                "District", text(office, "District"), "OldVcrNo", text(c, "OldVcrNo"), "OldVcrDate", text(c, "OldVcrDate"));
        for (JsonObject v : store.vcrs)
            if (text(v.getAsJsonObject("Fields"), "KNo").equals(text(c, "KNo")))
                put(o, "OldVcrNo", text(v, "VCRNO"), "OldVcrDate", LocalDateTime.parse(text(v, "DateTime")).format(DMY));
        return put(o, "Status", "1", "Response", "", "PasswordUpdatedOn", passwordUpdatedOn);
    }

    private List<JsonObject> download(JsonObject user) {
        if (user == null) return fail("Invalid user.");
        String office = param("officecode");
        if (!store.hasOffice(user, office)) return fail("Office " + office + " is not assigned to you.");
        int page = (int) num(param("pagenumber")), size = (int) num(param("pagesize"));
        List<JsonObject> all = Store.all(store.consumers, "OfficeCode", office);
        if (all.isEmpty()) return fail("No consumer found in office " + office + ".");
        if (page < 1 || size < 1 || (long) (page - 1) * size >= all.size()) return fail("No records on page " + param("pagenumber") + ".");
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject o = consumerOut(all.get(i));
            o.addProperty("TotalRecord", all.size());
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> checkKno() {
        JsonObject c = store.consumer(param("kno"));
        if (c == null) c = Store.one(store.consumers, "AccountNo", param("kno"));
        if (c == null) return fail("Invalid K No or Account No " + param("kno") + ".");
        item("1", "Consumer found.").addProperty("KNo", text(c, "KNo"));
        return out;
    }

    private static boolean eq(JsonObject c, String key, String v) {
        return !v.isEmpty() && text(c, key).equalsIgnoreCase(v);
    }

    private static boolean like(JsonObject c, String key, String v) {
        return text(c, key).toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT));
    }

    private List<JsonObject> search(JsonObject user) {
        String office = param("officecode"), by = param("SearchBy");
        if (!store.hasOffice(user, office)) return fail("Office " + office + " is not assigned to you.");
        if (by.equalsIgnoreCase("fatherAddress") && param("ConsumerName").isEmpty() && param("fathername").isEmpty() && param("address").isEmpty())
            return fail("Enter the consumer's name, father's name or address.");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : Store.all(store.consumers, "OfficeCode", office)) {
            boolean hit;
            switch (by.toLowerCase(Locale.ROOT)) {
                case "kno": case "neighbourkno": hit = eq(c, "KNo", param("Kno")); break;
                case "meterno": hit = eq(c, "MeterNo", param("MeterNo")); break;
                case "mobileno": hit = eq(c, "MobileNo", param("MobileNo")); break;
                case "binderaccount":
                    hit = eq(c, "BinderCode", param("BinderCode")) && eq(c, "AccountNo", param("AccountNo"))
                            && (param("BinderGroup").isEmpty() || eq(c, "BinderGroup", param("BinderGroup")));
                    break;
                case "fatheraddress":
                    hit = like(c, "ConsumerName", param("ConsumerName")) && like(c, "COName", param("fathername")) && like(c, "Address", param("address"));
                    break;
                default: return fail("Invalid search type " + by + ".");
            }
            if (hit) hits.add(c);
        }
        if (by.equalsIgnoreCase("NeighbourKno")) {
            if (hits.isEmpty()) return fail("Invalid neighbour's K No " + param("Kno") + ".");
            copy(hits.get(0), item("1", "Neighbour's K No is valid."), "KNo", "ConsumerName");
            return out;
        }
        if (hits.isEmpty()) return fail("No consumer found in office " + office + " for this search.");
        for (JsonObject c : hits) out.add(consumerOut(c));
        return out;
    }

    private List<JsonObject> upload() {
        JsonObject vcr = store.vcr(params.get("vcrid"));
        if (vcr == null) return fail("Invalid VCR number.");
        Store.Proof proof;
        if (param("ProofType").equals("Image")) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(param("Image"));
            } catch (IllegalArgumentException e) {
                return fail("Image is not valid Base64.");
            }
            if (bytes.length == 0) return fail("Image is empty.");
            proof = store.addProof(vcr, "Image", param("ImageType"), ".jpg", "image/jpeg", bytes);
        } else if (param("ProofType").equals("Video")) {
            StandInServer.Upload f = files.get("Filename");
            if (f == null || f.data().length == 0) return fail("Video file is missing.");
            int dot = f.fileName().lastIndexOf('.');
            String ext = dot < 0 ? ".mp4" : f.fileName().substring(dot).toLowerCase(Locale.ROOT);
            proof = store.addProof(vcr, "Video", "", ext, ext.equals(".mp4") ? "video/mp4" : "application/octet-stream", f.data());
        } else {
            return fail("Invalid proof type " + param("ProofType") + ".");
        }
        item("1", proof.type() + " uploaded successfully for VCR " + text(vcr, "VCRNO") + ".").addProperty("FileName", base + "/proofs/" + proof.name());
        return out;
    }

    private List<JsonObject> vcrList(JsonObject user) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(param("FromDate"), MDY);
            to = LocalDate.parse(param("ToDate"), MDY);
        } catch (RuntimeException e) {
            return fail("Invalid date range.");
        }
        for (JsonObject v : store.vcrs) {
            JsonObject f = v.getAsJsonObject("Fields");
            LocalDate d = LocalDateTime.parse(text(v, "DateTime")).toLocalDate();
            if (!text(v, "UserID").equals(text(user, "ContactID")) || d.isBefore(from) || d.isAfter(to) || !like(f, "KNo", param("KNo"))) continue;
            JsonObject o = item("1", "");
            copy(v, o, "VCRNO", "VCRID");
            for (String k : new String[]{"ConsumerName", "KNo", "Address", "IsConsumer", "Lat", "Lng", "MeterNo", "CoName"}) o.addProperty(k, text(f, k));
            JsonObject office = store.office(text(f, "OfficeCode")), a = v.getAsJsonObject("Assessment");
            put(o, "VcrDate", d.format(DMY), "VcrTime", LocalDateTime.parse(text(v, "DateTime")).format(HM), "Circle", text(office, "Circle"),
                    "Division", text(office, "Division"), "SubDiv", text(office, "SubDivisionName"), "Offense", text(a, "Offense"),
                    "CompoundingFee", a == null ? "0" : text(a, "CompoundingFee"), "CivilLiability", a == null ? "0" : text(a, "CivilLiability"));
            JsonArray proofs = new JsonArray();
            for (Store.Proof pr : store.proofsOf(v))
                proofs.add(put(new JsonObject(), "ProofType", pr.type(), "ImageType", pr.imageType(), "FileName", base + "/proofs/" + pr.name()));
            o.add("Proof", proofs);
        }
        return out.isEmpty() ? fail("No VCR found from " + param("FromDate") + " to " + param("ToDate") + ".") : out;
    }

    private JsonObject bill(String kno, String billNo) {
        for (JsonObject b : Store.all(store.bills, "KNo", kno)) if (text(b, "BillNo").equals(billNo)) return b;
        return new JsonObject();
    }

    private double paid(String kno, String billNo) {
        double sum = 0;
        for (JsonObject pay : Store.all(store.payments, "KNo", kno)) if (text(pay, "BillNo").equals(billNo)) sum += num(text(pay, "AmountPaid"));
        return sum;
    }

    private List<JsonObject> payments() {
        JsonObject c = store.consumer(param("kno"));
        if (c == null) return fail("Invalid K No " + param("kno") + ".");
        for (JsonObject pay : Store.all(store.payments, "KNo", text(c, "KNo"))) {
            JsonObject b = bill(text(c, "KNo"), text(pay, "BillNo")), o = item("1", "");
            copy(c, o, "AccountNo", "ConsumerName", "OfficeCode");
            copy(b, o, "BillMonth", "BillYear");
            copy(pay, o, "AmountPaid", "BillNo", "IssueBank", "IssueDate", "PaymentMode", "PStatus", "ReceiptDate", "ReceiptNo", "ReferenceNo");
            put(o, "Kno", text(c, "KNo"), "PaymentStatus", num(text(pay, "AmountPaid")) >= num(text(b, "BillAmount")) ? "Full" : "Part");
        }
        return out.isEmpty() ? fail("No Receipt Found.") : out;
    }

    private List<JsonObject> theftModes() {
        JsonArray modes = store.theftModes.getAsJsonArray(param("offense"));
        boolean restore = param("IsRestore").equals("1");
        if (modes != null)
            for (JsonElement e : modes)
                if (restore || !e.getAsJsonObject().has("RestoreOnly")) copy(e.getAsJsonObject(), item("1", ""), "ShortCode", "TheftMode");
        return out.isEmpty() ? fail("No theft mode found for " + param("offense") + ".") : out;
    }

    private List<JsonObject> witnesses(JsonObject user) {
        for (JsonElement e : store.witnesses)
            if (store.hasOffice(user, text(e.getAsJsonObject(), "OfficeCode")))
                copy(e.getAsJsonObject(), item("1", ""), "WitnessName", "WitnessMobileNo", "WitnessSignature");
        return out.isEmpty() ? fail("No witness found.") : out;
    }

    private static String section(String offense) {
        return offense.startsWith("u/s") ? offense : "u/s " + offense;
    }

    private List<JsonObject> loads() {
        JsonObject vcr = store.vcr(params.get("vcrid"));
        if (vcr == null) return fail("Invalid VCR number.");
        for (JsonElement e : vcr.getAsJsonArray("Loads"))
            if (text(e.getAsJsonObject(), "OffenseType").equals(section(param("offense"))))
                copy(e.getAsJsonObject(), item("1", ""), "VCRLoadID", "TariffCode", "Appliance", "LoadValue", "Quantity",
                        "ConnectedLoad", "LoadUnit", "OffenseType", "Mode");
        return out;
    }

    private List<JsonObject> saveLoads() {
        JsonObject vcr = store.vcr(params.get("vcrid"));
        String sec = section(param("offense"));
        if (vcr == null) return fail("Invalid VCR number.");
        if (!SECTIONS.contains(sec)) return fail("Invalid offence " + param("offense") + ".");
        String[][] cols = new String[6][];
        String[] names = {"LoadTariffCat", "LoadAppliances", "LoadValue", "LoadQuantity", "LoadConnected", "LoadUnit"};
        for (int i = 0; i < 6; i++) cols[i] = param(names[i]).isEmpty() ? new String[0] : param(names[i]).split("\\|", -1);
        for (String[] c : cols) if (c.length != cols[0].length) return fail("Load columns differ in length.");
        JsonArray rows = new JsonArray();
        for (int r = 0; r < cols[0].length; r++) {
            if (store.tariff(cols[0][r]) == null) return fail("Unknown tariff " + cols[0][r] + ".");
            if (num(cols[4][r]) < 0) return fail("Invalid connected load in row " + (r + 1) + ".");
            rows.add(put(new JsonObject(), "VCRLoadID", String.valueOf(store.nextLoad++), "TariffCode", cols[0][r], "Appliance", cols[1][r],
                    "LoadValue", cols[2][r], "Quantity", cols[3][r], "ConnectedLoad", cols[4][r], "LoadUnit", cols[5][r],
                    "OffenseType", sec, "Mode", param("mode")));
        }
        // The app sends its whole list for the section, so it replaces the section's rows.
        JsonArray kept = new JsonArray();
        for (JsonElement e : vcr.getAsJsonArray("Loads")) if (!text(e.getAsJsonObject(), "OffenseType").equals(sec)) kept.add(e);
        kept.addAll(rows);
        vcr.add("Loads", kept);
        vcr.getAsJsonObject("Periods").addProperty(sec, param("AssessmentPeriod"));
        return ok(rows.size() + " connected load(s) saved for " + sec + ".");
    }

    private List<JsonObject> deleteLoad() {
        JsonObject vcr = store.vcr(params.get("vcrid"));
        if (vcr == null) return fail("Invalid VCR number.");
        if (!params.containsKey("vcrloadid")) return ok("Load removed."); // a row the app added but never saved here
        JsonArray loads = vcr.getAsJsonArray("Loads");
        for (int i = 0; i < loads.size(); i++) {
            JsonObject row = loads.get(i).getAsJsonObject();
            if (text(row, "VCRLoadID").equals(param("vcrloadid")) && text(row, "OffenseType").equals(section(param("offense")))) {
                loads.remove(i);
                return ok("Load removed.");
            }
        }
        return fail("Load " + param("vcrloadid") + " not found.");
    }

    /** A connected load in kW. */
    private static double kw(double value, String unit) {
        switch (unit.toUpperCase(Locale.ROOT)) {
            case "W": return value / 1000;
            case "KVA": return value * 0.9;
            case "HP": return value * 0.746;
            default: return value;
        }
    }

    /**
     * The stand-in's assessment rule, all in this method. Per offence section and tariff:
     * load (kW) = the section's connected loads (KVA x 0.9, HP x 0.746, W / 1000), or the
     * officer's own assessed load when the section has none; period = the months saved with the
     * section's loads (method 18), else the request's; units = load x tariff HoursPerDay x 30 x
     * period; energy = units x Rate; fixed = load x FixedCharge x period; ED, WC, UC = units x
     * Duty, Cess.WaterCess, Cess.UrbanCess; civil liability (penalty u/s 126) = 2 x (energy +
     * fixed + ED + WC + UC); compounding fee = load x CompoundingPerKW, none u/s 126. Totals:
     * load and civil liability summed over the rows.
     */
    private List<JsonObject> assessment() {
        JsonObject vcr = store.vcr(params.get("VcrID"));
        if (vcr == null) return fail("Invalid VCR number.");
        double reqPeriod = num(param("AssessmentPeriod")), own = num(param("OwnAssessedLoad"));
        JsonObject f = vcr.getAsJsonObject("Fields");
        JsonObject consumer = store.consumer(text(f, "KNo"));
        String ownTariff = text(f, "TariffCode").isEmpty() ? text(consumer, "TariffCode") : text(f, "TariffCode");
        List<String> sections = Arrays.asList(param("offense").split("\\|"));
        double totalLoad = 0, totalCivil = 0, totalFee = 0;
        for (String sec : sections) {
            if (!SECTIONS.contains(sec)) return fail("Invalid offence " + sec + ".");
            Map<String, Double> byTariff = new LinkedHashMap<>();
            for (JsonElement e : vcr.getAsJsonArray("Loads")) {
                JsonObject r = e.getAsJsonObject();
                if (text(r, "OffenseType").equals(sec)) byTariff.merge(text(r, "TariffCode"), kw(num(text(r, "ConnectedLoad")), text(r, "LoadUnit")), Double::sum);
            }
            if (byTariff.isEmpty() && own > 0) byTariff.put(ownTariff, own);
            String saved = text(vcr.getAsJsonObject("Periods"), sec);
            double period = num(saved) > 0 ? num(saved) : reqPeriod;
            if (period <= 0) return fail("Invalid assessment period for " + sec + ".");
            for (Map.Entry<String, Double> t : byTariff.entrySet()) {
                JsonObject tariff = store.tariff(t.getKey());
                if (tariff == null) return fail("Unknown tariff " + t.getKey() + ".");
                double load = t.getValue(), units = Math.round(load * num(text(tariff, "HoursPerDay")) * 30 * period);
                double energy = units * num(text(tariff, "Rate")), fixed = load * num(text(tariff, "FixedCharge")) * period;
                double ed = units * num(text(tariff, "Duty")), wc = units * num(text(store.cess, "WaterCess")), uc = units * num(text(store.cess, "UrbanCess"));
                double civil = 2 * (energy + fixed + ed + wc + uc), fee = sec.equals("u/s 126") ? 0 : load * num(text(tariff, "CompoundingPerKW"));
                put(item("1", ""), "OffenseType", sec, "TariffCategory", t.getKey(), "AssessedUnits", String.valueOf((long) units),
                        "EnergyCharges", money(energy), "CurrentFC", money(fixed), "CurrentED", money(ed), "CurrentWC", money(wc),
                        "CurrentUC", money(uc), "CivilLiability", money(civil), "CompoundingFee", money(fee));
                totalLoad += load;
                totalCivil += civil;
                totalFee += fee;
            }
        }
        if (out.isEmpty()) return fail("No connected load recorded for assessment.");
        String billed = consumer != null && !Store.all(store.bills, "KNo", text(consumer, "KNo")).isEmpty() ? "1" : "0";
        for (JsonObject o : out)
            put(o, "TotalAssessedLoad", String.format(Locale.US, "%.3f", totalLoad), "TotalProvisionalAmt", money(totalCivil), "IsBilled", billed);
        vcr.add("Assessment", put(new JsonObject(), "Offense", String.join("|", sections), "CompoundingFee", money(totalFee),
                "CivilLiability", money(totalCivil)));
        return out;
    }

    private List<JsonObject> readings() {
        JsonObject c = store.consumer(param("kno"));
        if (c == null) return fail("Invalid K No " + param("kno") + ".");
        put(item("1", ""), "CurrentKWH", text(c, "PreviousKWH"), "CurrentKVAH", text(c, "PreviousKVAH"));
        return out;
    }

    private List<JsonObject> submitVcr(JsonObject user) {
        String office = param("OfficeCode"), kno = param("KNo");
        if (!text(user, "ISAuthorisedforVCR").equals("1")) return fail("You are not authorised to register a VCR.");
        if (!store.hasOffice(user, office)) return fail("Office " + office + " is not assigned to you.");
        if (param("IsConsumer").equals("1") && store.consumer(kno) == null) return fail("Invalid K No " + kno + ".");
        JsonObject vcr;
        String what;
        if (params.containsKey("vcrid")) {
            vcr = store.vcr(params.get("vcrid"));
            if (vcr == null) return fail("Invalid VCR number.");
            if (!text(vcr, "UserID").equals(text(user, "ContactID"))) return fail("VCR " + text(vcr, "VCRNO") + " was registered by another user.");
            what = " updated successfully.";
        } else {
            LocalDateTime at = LocalDateTime.now(Store.ZONE).withSecond(0).withNano(0);
            if (params.containsKey("vcrdate")) {
                try {
                    at = LocalDateTime.parse(param("vcrdate"), VCR_DATE);
                } catch (RuntimeException e) {
                    return fail("Invalid VCR date " + param("vcrdate") + ".");
                }
                for (JsonObject v : store.vcrs)
                    if (text(v, "DateTime").equals(at.toString()) && text(v.getAsJsonObject("Fields"), "KNo").equals(kno) && text(v, "UserID").equals(text(user, "ContactID")))
                        return fail("Duplicate entry: VCR " + text(v, "VCRNO") + " already holds this K No and date.");
            }
            vcr = store.newVcr(user, office, at);
            what = " registered successfully.";
        }
        JsonObject f = vcr.getAsJsonObject("Fields");
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.equalsIgnoreCase("method") || k.equalsIgnoreCase("v") || k.equalsIgnoreCase("userid") || k.equalsIgnoreCase("vcrid")) continue;
            if (!e.getValue().isEmpty() || !f.has(k)) f.addProperty(k, e.getValue()); // an empty update keeps the earlier value
        }
        item("1", "VCR " + text(vcr, "VCRNO") + what).addProperty("VcrNo", text(vcr, "VCRNO"));
        return out;
    }

    private static int billKey(JsonObject b) {
        return Integer.parseInt(text(b, "BillYear")) * 100 + Integer.parseInt(text(b, "BillMonth"));
    }

    private List<JsonObject> billsOf(String kno) {
        List<JsonObject> l = Store.all(store.bills, "KNo", kno);
        l.sort((a, b) -> billKey(b) - billKey(a));
        return l;
    }

    /** What was paid against the bills of the assessment period: its months, counted back from the latest bill. */
    private List<JsonObject> amountPaid() {
        JsonObject c = store.consumer(param("kno"));
        if (c == null) return fail("Invalid K No " + param("kno") + ".");
        if (store.vcr(params.get("vcrid")) == null) return fail("Invalid VCR number.");
        double period = num(param("AssessmentPeriod"));
        if (period <= 0) return fail("Invalid assessment period.");
        List<JsonObject> bills = billsOf(text(c, "KNo"));
        if (bills.isEmpty()) return fail("No bill found for K No " + text(c, "KNo") + ".");
        double sum = 0;
        for (int i = 0; i < Math.min(bills.size(), (int) Math.ceil(period)); i++) sum += paid(text(c, "KNo"), text(bills.get(i), "BillNo"));
        item("1", "").addProperty("AssessedAmount", money(sum));
        return out;
    }

    private List<JsonObject> billHistory() {
        JsonObject c = store.consumer(param("kno"));
        if (c == null) return fail("Invalid K No " + param("kno") + ".");
        for (JsonObject b : billsOf(text(c, "KNo"))) {
            JsonObject o = item("1", "");
            copy(b, o, "KNo", "BillAmount", "BillMonth", "BillNo", "BillYear", "BillPeriod", "PreviousDueAmount", "LatePaymentCharge",
                    "ConsumptionKVAH", "ConsumptionKVA", "Consumption");
            put(o, "OfficeCode", text(c, "OfficeCode"), "HistoryID", text(b, "BillNo"), "BillStatus", paid(text(c, "KNo"), text(b, "BillNo")) >= num(text(b, "BillAmount")) ? "Paid" : "Unpaid");
        }
        return out;
    }

    private List<JsonObject> vcrAllowed() {
        JsonObject c = store.consumer(param("KNo"));
        if (c == null) return fail("Invalid K No " + param("KNo") + ".");
        return ok("VCR can be processed for K No " + text(c, "KNo") + ".");
    }
}
