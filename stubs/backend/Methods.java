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

import static backend.Store.s;

final class Methods {
    private static final Set<String> NEEDS_USER = Set.of("3", "5", "6", "7", "9", "10", "12", "13", "17", "18", "21", "22", "23");
    private static final Set<String> SECTIONS = Set.of("u/s 126", "u/s 135", "u/s 138");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter VCR_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private final Store st;
    private final Map<String, String> p;
    private final Map<String, StandInServer.Upload> files;
    private final String base;
    private final List<JsonObject> out = new ArrayList<>();
    private String puo = "";

    /** p and files are keyed case-insensitively; base is "http://host:port" of the request. */
    Methods(Store st, Map<String, String> p, Map<String, StandInServer.Upload> files, String base) {
        this.st = st;
        this.p = p;
        this.files = files;
        this.base = base;
    }

    /** The items of the reply's "Data" array. */
    List<JsonObject> run() {
        String m = p("method");
        JsonObject user = st.user(p.get("userid"));
        if (user != null) puo = s(user, "PasswordUpdatedOn");
        String key = p.containsKey("v") ? p.get("v") : p.get("_v");
        if (key == null || !st.apiKeys.contains(key.trim())) return fail("Invalid API key.");
        if (user == null && (p.containsKey("userid") || NEEDS_USER.contains(m))) return fail("Invalid user.");
        switch (m) {
            case "1": return login();
            case "2": return forgot();
            case "3": return changePassword(user);
            case "4": return p.containsKey("officecode") ? download(user) : checkKno();
            case "5": return search(user);
            case "6": return list(st.tariffs, "TariffCode", "TariffName");
            case "7": return list(st.appliances, "Appliance", "LoadValue", "LoadUnit");
            case "9": return upload();
            case "10": return vcrList(user);
            case "11": return payments();
            case "12": return theftModes();
            case "13": return list(st.designations, "Designation", "DesignationID");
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

    private String p(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private JsonObject item(String status, String response) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Response", response);
        o.addProperty("PasswordUpdatedOn", puo);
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
        JsonObject u = Store.one(st.users, "UserName", p("username"));
        if (u == null || !s(u, "Password").equals(p("password"))) return fail("Invalid username or password.");
        puo = s(u, "PasswordUpdatedOn");
        if (p.containsKey("deviceid")) u.addProperty("DeviceID", p("deviceid"));
        JsonObject o = item("1", "Login successful.");
        copy(u, o, "ContactID", "ContactName", "Designation", "DesignationID", "EmailID", "ISAuthorisedforVCR",
                "MobileNo", "OfficeID", "OfficeName", "Password");
        o.addProperty("Date", LocalDate.now(Store.ZONE).format(DMY));
        List<String> codes = new ArrayList<>(), names = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("SubDivisions")) {
            codes.add(e.getAsString());
            names.add(s(st.office(e.getAsString()), "SubDivisionName"));
        }
        o.addProperty("SubDivisions", String.join("|", codes));
        o.addProperty("SubDivisionName", String.join("|", names));
        return out;
    }

    private List<JsonObject> forgot() {
        JsonObject u = Store.one(st.users, "EmailID", p("emailid"));
        if (u == null) return fail("Email ID " + p("emailid") + " is not registered.");
        String mail = s(u, "EmailID");
        return ok("Your password has been sent to your registered email ID " + mail.charAt(0) + "***" + mail.substring(mail.indexOf('@')) + ".");
    }

    private List<JsonObject> changePassword(JsonObject user) {
        String np = p.getOrDefault("password", "");
        if (np.length() < 8) return fail("Password must be at least 8 characters long.");
        if (np.equals(s(user, "Password"))) return fail("New password must differ from the current password.");
        user.addProperty("Password", np);
        user.addProperty("PasswordUpdatedOn", Store.now());
        // The reply carries the PasswordUpdatedOn the request was made under, so the app shows
        // Response and returns to login, where the user signs in and gets the new value.
        return ok("Password changed successfully. Please login again with your new password.");
    }

    /** A consumer as the app reads it: the seed row joined with its office and its latest VCR. */
    private JsonObject consumerOut(JsonObject c) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) o.addProperty(e.getKey(), e.getValue().getAsString());
        JsonObject office = st.office(s(c, "OfficeCode"));
        put(o, "SubDiv", s(office, "SubDivisionName"), "Div", s(office, "Division"), "Circle", s(office, "Circle"),
                "District", s(office, "District"), "OldVcrNo", s(c, "OldVcrNo"), "OldVcrDate", s(c, "OldVcrDate"));
        for (JsonObject v : st.vcrs)
            if (s(v.getAsJsonObject("Fields"), "KNo").equals(s(c, "KNo")))
                put(o, "OldVcrNo", s(v, "VCRNO"), "OldVcrDate", LocalDateTime.parse(s(v, "DateTime")).format(DMY));
        return put(o, "Status", "1", "Response", "", "PasswordUpdatedOn", puo);
    }

    private List<JsonObject> download(JsonObject user) {
        if (user == null) return fail("Invalid user.");
        String office = p("officecode");
        if (!st.hasOffice(user, office)) return fail("Office " + office + " is not assigned to you.");
        int page = (int) num(p("pagenumber")), size = (int) num(p("pagesize"));
        List<JsonObject> all = Store.all(st.consumers, "OfficeCode", office);
        if (all.isEmpty()) return fail("No consumer found in office " + office + ".");
        if (page < 1 || size < 1 || (long) (page - 1) * size >= all.size()) return fail("No records on page " + p("pagenumber") + ".");
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject o = consumerOut(all.get(i));
            o.addProperty("TotalRecord", all.size());
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> checkKno() {
        JsonObject c = st.consumer(p("kno"));
        if (c == null) c = Store.one(st.consumers, "AccountNo", p("kno"));
        if (c == null) return fail("Invalid K No or Account No " + p("kno") + ".");
        item("1", "Consumer found.").addProperty("KNo", s(c, "KNo"));
        return out;
    }

    private static boolean eq(JsonObject c, String key, String v) {
        return !v.isEmpty() && s(c, key).equalsIgnoreCase(v);
    }

    private static boolean like(JsonObject c, String key, String v) {
        return s(c, key).toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT));
    }

    private List<JsonObject> search(JsonObject user) {
        String office = p("officecode"), by = p("SearchBy");
        if (!st.hasOffice(user, office)) return fail("Office " + office + " is not assigned to you.");
        if (by.equalsIgnoreCase("fatherAddress") && p("ConsumerName").isEmpty() && p("fathername").isEmpty() && p("address").isEmpty())
            return fail("Enter the consumer's name, father's name or address.");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : Store.all(st.consumers, "OfficeCode", office)) {
            boolean hit;
            switch (by.toLowerCase(Locale.ROOT)) {
                case "kno": case "neighbourkno": hit = eq(c, "KNo", p("Kno")); break;
                case "meterno": hit = eq(c, "MeterNo", p("MeterNo")); break;
                case "mobileno": hit = eq(c, "MobileNo", p("MobileNo")); break;
                case "binderaccount":
                    hit = eq(c, "BinderCode", p("BinderCode")) && eq(c, "AccountNo", p("AccountNo"))
                            && (p("BinderGroup").isEmpty() || eq(c, "BinderGroup", p("BinderGroup")));
                    break;
                case "fatheraddress":
                    hit = like(c, "ConsumerName", p("ConsumerName")) && like(c, "COName", p("fathername")) && like(c, "Address", p("address"));
                    break;
                default: return fail("Invalid search type " + by + ".");
            }
            if (hit) hits.add(c);
        }
        if (by.equalsIgnoreCase("NeighbourKno")) {
            if (hits.isEmpty()) return fail("Invalid neighbour's K No " + p("Kno") + ".");
            copy(hits.get(0), item("1", "Neighbour's K No is valid."), "KNo", "ConsumerName");
            return out;
        }
        if (hits.isEmpty()) return fail("No consumer found in office " + office + " for this search.");
        for (JsonObject c : hits) out.add(consumerOut(c));
        return out;
    }

    private List<JsonObject> upload() {
        JsonObject vcr = st.vcr(p.get("vcrid"));
        if (vcr == null) return fail("Invalid VCR number.");
        Store.Proof proof;
        if (p("ProofType").equals("Image")) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(p("Image"));
            } catch (IllegalArgumentException e) {
                return fail("Image is not valid Base64.");
            }
            if (bytes.length == 0) return fail("Image is empty.");
            proof = st.addProof(vcr, "Image", p("ImageType"), ".jpg", "image/jpeg", bytes);
        } else if (p("ProofType").equals("Video")) {
            StandInServer.Upload f = files.get("Filename");
            if (f == null || f.data().length == 0) return fail("Video file is missing.");
            int dot = f.fileName().lastIndexOf('.');
            String ext = dot < 0 ? ".mp4" : f.fileName().substring(dot).toLowerCase(Locale.ROOT);
            proof = st.addProof(vcr, "Video", "", ext, ext.equals(".mp4") ? "video/mp4" : "application/octet-stream", f.data());
        } else {
            return fail("Invalid proof type " + p("ProofType") + ".");
        }
        item("1", proof.type() + " uploaded successfully for VCR " + s(vcr, "VCRNO") + ".").addProperty("FileName", base + "/proofs/" + proof.name());
        return out;
    }

    private List<JsonObject> vcrList(JsonObject user) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(p("FromDate"), MDY);
            to = LocalDate.parse(p("ToDate"), MDY);
        } catch (RuntimeException e) {
            return fail("Invalid date range.");
        }
        for (JsonObject v : st.vcrs) {
            JsonObject f = v.getAsJsonObject("Fields");
            LocalDate d = LocalDateTime.parse(s(v, "DateTime")).toLocalDate();
            if (!s(v, "UserID").equals(s(user, "ContactID")) || d.isBefore(from) || d.isAfter(to) || !like(f, "KNo", p("KNo"))) continue;
            JsonObject o = item("1", "");
            copy(v, o, "VCRNO", "VCRID");
            for (String k : new String[]{"ConsumerName", "KNo", "Address", "IsConsumer", "Lat", "Lng", "MeterNo", "CoName"}) o.addProperty(k, s(f, k));
            JsonObject office = st.office(s(f, "OfficeCode")), a = v.getAsJsonObject("Assessment");
            put(o, "VcrDate", d.format(DMY), "VcrTime", LocalDateTime.parse(s(v, "DateTime")).format(HM), "Circle", s(office, "Circle"),
                    "Division", s(office, "Division"), "SubDiv", s(office, "SubDivisionName"), "Offense", s(a, "Offense"),
                    "CompoundingFee", a == null ? "0" : s(a, "CompoundingFee"), "CivilLiability", a == null ? "0" : s(a, "CivilLiability"));
            JsonArray proofs = new JsonArray();
            for (Store.Proof pr : st.proofsOf(v))
                proofs.add(put(new JsonObject(), "ProofType", pr.type(), "ImageType", pr.imageType(), "FileName", base + "/proofs/" + pr.name()));
            o.add("Proof", proofs);
        }
        return out.isEmpty() ? fail("No VCR found from " + p("FromDate") + " to " + p("ToDate") + ".") : out;
    }

    private JsonObject bill(String kno, String billNo) {
        for (JsonObject b : Store.all(st.bills, "KNo", kno)) if (s(b, "BillNo").equals(billNo)) return b;
        return new JsonObject();
    }

    private double paid(String kno, String billNo) {
        double sum = 0;
        for (JsonObject pay : Store.all(st.payments, "KNo", kno)) if (s(pay, "BillNo").equals(billNo)) sum += num(s(pay, "AmountPaid"));
        return sum;
    }

    private List<JsonObject> payments() {
        JsonObject c = st.consumer(p("kno"));
        if (c == null) return fail("Invalid K No " + p("kno") + ".");
        for (JsonObject pay : Store.all(st.payments, "KNo", s(c, "KNo"))) {
            JsonObject b = bill(s(c, "KNo"), s(pay, "BillNo")), o = item("1", "");
            copy(c, o, "AccountNo", "ConsumerName", "OfficeCode");
            copy(b, o, "BillMonth", "BillYear");
            copy(pay, o, "AmountPaid", "BillNo", "IssueBank", "IssueDate", "PaymentMode", "PStatus", "ReceiptDate", "ReceiptNo", "ReferenceNo");
            put(o, "Kno", s(c, "KNo"), "PaymentStatus", num(s(pay, "AmountPaid")) >= num(s(b, "BillAmount")) ? "Full" : "Part");
        }
        return out.isEmpty() ? fail("No Receipt Found.") : out;
    }

    private List<JsonObject> theftModes() {
        JsonArray modes = st.theftModes.getAsJsonArray(p("offense"));
        boolean restore = p("IsRestore").equals("1");
        if (modes != null)
            for (JsonElement e : modes)
                if (restore || !e.getAsJsonObject().has("RestoreOnly")) copy(e.getAsJsonObject(), item("1", ""), "ShortCode", "TheftMode");
        return out.isEmpty() ? fail("No theft mode found for " + p("offense") + ".") : out;
    }

    private List<JsonObject> witnesses(JsonObject user) {
        for (JsonElement e : st.witnesses)
            if (st.hasOffice(user, s(e.getAsJsonObject(), "OfficeCode")))
                copy(e.getAsJsonObject(), item("1", ""), "WitnessName", "WitnessMobileNo", "WitnessSignature");
        return out.isEmpty() ? fail("No witness found.") : out;
    }

    private static String section(String offense) {
        return offense.startsWith("u/s") ? offense : "u/s " + offense;
    }

    private List<JsonObject> loads() {
        JsonObject vcr = st.vcr(p.get("vcrid"));
        if (vcr == null) return fail("Invalid VCR number.");
        for (JsonElement e : vcr.getAsJsonArray("Loads"))
            if (s(e.getAsJsonObject(), "OffenseType").equals(section(p("offense"))))
                copy(e.getAsJsonObject(), item("1", ""), "VCRLoadID", "TariffCode", "Appliance", "LoadValue", "Quantity",
                        "ConnectedLoad", "LoadUnit", "OffenseType", "Mode");
        return out;
    }

    private List<JsonObject> saveLoads() {
        JsonObject vcr = st.vcr(p.get("vcrid"));
        String sec = section(p("offense"));
        if (vcr == null) return fail("Invalid VCR number.");
        if (!SECTIONS.contains(sec)) return fail("Invalid offence " + p("offense") + ".");
        String[][] cols = new String[6][];
        String[] names = {"LoadTariffCat", "LoadAppliances", "LoadValue", "LoadQuantity", "LoadConnected", "LoadUnit"};
        for (int i = 0; i < 6; i++) cols[i] = p(names[i]).isEmpty() ? new String[0] : p(names[i]).split("\\|", -1);
        for (String[] c : cols) if (c.length != cols[0].length) return fail("Load columns differ in length.");
        JsonArray rows = new JsonArray();
        for (int r = 0; r < cols[0].length; r++) {
            if (st.tariff(cols[0][r]) == null) return fail("Unknown tariff " + cols[0][r] + ".");
            if (num(cols[4][r]) < 0) return fail("Invalid connected load in row " + (r + 1) + ".");
            rows.add(put(new JsonObject(), "VCRLoadID", String.valueOf(st.nextLoad++), "TariffCode", cols[0][r], "Appliance", cols[1][r],
                    "LoadValue", cols[2][r], "Quantity", cols[3][r], "ConnectedLoad", cols[4][r], "LoadUnit", cols[5][r],
                    "OffenseType", sec, "Mode", p("mode")));
        }
        // The app sends its whole list for the section, so it replaces the section's rows.
        JsonArray kept = new JsonArray();
        for (JsonElement e : vcr.getAsJsonArray("Loads")) if (!s(e.getAsJsonObject(), "OffenseType").equals(sec)) kept.add(e);
        kept.addAll(rows);
        vcr.add("Loads", kept);
        vcr.getAsJsonObject("Periods").addProperty(sec, p("AssessmentPeriod"));
        return ok(rows.size() + " connected load(s) saved for " + sec + ".");
    }

    private List<JsonObject> deleteLoad() {
        JsonObject vcr = st.vcr(p.get("vcrid"));
        if (vcr == null) return fail("Invalid VCR number.");
        if (!p.containsKey("vcrloadid")) return ok("Load removed."); // a row the app added but never saved here
        JsonArray loads = vcr.getAsJsonArray("Loads");
        for (int i = 0; i < loads.size(); i++) {
            JsonObject row = loads.get(i).getAsJsonObject();
            if (s(row, "VCRLoadID").equals(p("vcrloadid")) && s(row, "OffenseType").equals(section(p("offense")))) {
                loads.remove(i);
                return ok("Load removed.");
            }
        }
        return fail("Load " + p("vcrloadid") + " not found.");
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
        JsonObject vcr = st.vcr(p.get("VcrID"));
        if (vcr == null) return fail("Invalid VCR number.");
        double reqPeriod = num(p("AssessmentPeriod")), own = num(p("OwnAssessedLoad"));
        JsonObject f = vcr.getAsJsonObject("Fields");
        JsonObject consumer = st.consumer(s(f, "KNo"));
        String ownTariff = s(f, "TariffCode").isEmpty() ? s(consumer, "TariffCode") : s(f, "TariffCode");
        List<String> sections = Arrays.asList(p("offense").split("\\|"));
        double totalLoad = 0, totalCivil = 0, totalFee = 0;
        for (String sec : sections) {
            if (!SECTIONS.contains(sec)) return fail("Invalid offence " + sec + ".");
            Map<String, Double> byTariff = new LinkedHashMap<>();
            for (JsonElement e : vcr.getAsJsonArray("Loads")) {
                JsonObject r = e.getAsJsonObject();
                if (s(r, "OffenseType").equals(sec)) byTariff.merge(s(r, "TariffCode"), kw(num(s(r, "ConnectedLoad")), s(r, "LoadUnit")), Double::sum);
            }
            if (byTariff.isEmpty() && own > 0) byTariff.put(ownTariff, own);
            String saved = s(vcr.getAsJsonObject("Periods"), sec);
            double period = num(saved) > 0 ? num(saved) : reqPeriod;
            if (period <= 0) return fail("Invalid assessment period for " + sec + ".");
            for (Map.Entry<String, Double> t : byTariff.entrySet()) {
                JsonObject tariff = st.tariff(t.getKey());
                if (tariff == null) return fail("Unknown tariff " + t.getKey() + ".");
                double load = t.getValue(), units = Math.round(load * num(s(tariff, "HoursPerDay")) * 30 * period);
                double energy = units * num(s(tariff, "Rate")), fixed = load * num(s(tariff, "FixedCharge")) * period;
                double ed = units * num(s(tariff, "Duty")), wc = units * num(s(st.cess, "WaterCess")), uc = units * num(s(st.cess, "UrbanCess"));
                double civil = 2 * (energy + fixed + ed + wc + uc), fee = sec.equals("u/s 126") ? 0 : load * num(s(tariff, "CompoundingPerKW"));
                put(item("1", ""), "OffenseType", sec, "TariffCategory", t.getKey(), "AssessedUnits", String.valueOf((long) units),
                        "EnergyCharges", money(energy), "CurrentFC", money(fixed), "CurrentED", money(ed), "CurrentWC", money(wc),
                        "CurrentUC", money(uc), "CivilLiability", money(civil), "CompoundingFee", money(fee));
                totalLoad += load;
                totalCivil += civil;
                totalFee += fee;
            }
        }
        if (out.isEmpty()) return fail("No connected load recorded for assessment.");
        String billed = consumer != null && !Store.all(st.bills, "KNo", s(consumer, "KNo")).isEmpty() ? "1" : "0";
        for (JsonObject o : out)
            put(o, "TotalAssessedLoad", String.format(Locale.US, "%.3f", totalLoad), "TotalProvisionalAmt", money(totalCivil), "IsBilled", billed);
        vcr.add("Assessment", put(new JsonObject(), "Offense", String.join("|", sections), "CompoundingFee", money(totalFee),
                "CivilLiability", money(totalCivil)));
        return out;
    }

    private List<JsonObject> readings() {
        JsonObject c = st.consumer(p("kno"));
        if (c == null) return fail("Invalid K No " + p("kno") + ".");
        put(item("1", ""), "CurrentKWH", s(c, "PreviousKWH"), "CurrentKVAH", s(c, "PreviousKVAH"));
        return out;
    }

    private List<JsonObject> submitVcr(JsonObject user) {
        String office = p("OfficeCode"), kno = p("KNo");
        if (!s(user, "ISAuthorisedforVCR").equals("1")) return fail("You are not authorised to register a VCR.");
        if (!st.hasOffice(user, office)) return fail("Office " + office + " is not assigned to you.");
        if (p("IsConsumer").equals("1") && st.consumer(kno) == null) return fail("Invalid K No " + kno + ".");
        JsonObject vcr;
        String what;
        if (p.containsKey("vcrid")) {
            vcr = st.vcr(p.get("vcrid"));
            if (vcr == null) return fail("Invalid VCR number.");
            if (!s(vcr, "UserID").equals(s(user, "ContactID"))) return fail("VCR " + s(vcr, "VCRNO") + " was registered by another user.");
            what = " updated successfully.";
        } else {
            LocalDateTime at = LocalDateTime.now(Store.ZONE).withSecond(0).withNano(0);
            if (p.containsKey("vcrdate")) {
                try {
                    at = LocalDateTime.parse(p("vcrdate"), VCR_DATE);
                } catch (RuntimeException e) {
                    return fail("Invalid VCR date " + p("vcrdate") + ".");
                }
                for (JsonObject v : st.vcrs)
                    if (s(v, "DateTime").equals(at.toString()) && s(v.getAsJsonObject("Fields"), "KNo").equals(kno) && s(v, "UserID").equals(s(user, "ContactID")))
                        return fail("Duplicate entry: VCR " + s(v, "VCRNO") + " already holds this K No and date.");
            }
            vcr = st.newVcr(user, office, at);
            what = " registered successfully.";
        }
        JsonObject f = vcr.getAsJsonObject("Fields");
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (k.equalsIgnoreCase("method") || k.equalsIgnoreCase("v") || k.equalsIgnoreCase("userid") || k.equalsIgnoreCase("vcrid")) continue;
            if (!e.getValue().isEmpty() || !f.has(k)) f.addProperty(k, e.getValue()); // an empty update keeps the earlier value
        }
        item("1", "VCR " + s(vcr, "VCRNO") + what).addProperty("VcrNo", s(vcr, "VCRNO"));
        return out;
    }

    private static int billKey(JsonObject b) {
        return Integer.parseInt(s(b, "BillYear")) * 100 + Integer.parseInt(s(b, "BillMonth"));
    }

    private List<JsonObject> billsOf(String kno) {
        List<JsonObject> l = Store.all(st.bills, "KNo", kno);
        l.sort((a, b) -> billKey(b) - billKey(a));
        return l;
    }

    /** What was paid against the bills of the assessment period: its months, counted back from the latest bill. */
    private List<JsonObject> amountPaid() {
        JsonObject c = st.consumer(p("kno"));
        if (c == null) return fail("Invalid K No " + p("kno") + ".");
        if (st.vcr(p.get("vcrid")) == null) return fail("Invalid VCR number.");
        double period = num(p("AssessmentPeriod"));
        if (period <= 0) return fail("Invalid assessment period.");
        List<JsonObject> bills = billsOf(s(c, "KNo"));
        if (bills.isEmpty()) return fail("No bill found for K No " + s(c, "KNo") + ".");
        double sum = 0;
        for (int i = 0; i < Math.min(bills.size(), (int) Math.ceil(period)); i++) sum += paid(s(c, "KNo"), s(bills.get(i), "BillNo"));
        item("1", "").addProperty("AssessedAmount", money(sum));
        return out;
    }

    private List<JsonObject> billHistory() {
        JsonObject c = st.consumer(p("kno"));
        if (c == null) return fail("Invalid K No " + p("kno") + ".");
        for (JsonObject b : billsOf(s(c, "KNo"))) {
            JsonObject o = item("1", "");
            copy(b, o, "KNo", "BillAmount", "BillMonth", "BillNo", "BillYear", "BillPeriod", "PreviousDueAmount", "LatePaymentCharge",
                    "ConsumptionKVAH", "ConsumptionKVA", "Consumption");
            put(o, "OfficeCode", s(c, "OfficeCode"), "HistoryID", s(b, "BillNo"), "BillStatus", paid(s(c, "KNo"), s(b, "BillNo")) >= num(s(b, "BillAmount")) ? "Paid" : "Unpaid");
        }
        return out;
    }

    private List<JsonObject> vcrAllowed() {
        JsonObject c = st.consumer(p("KNo"));
        if (c == null) return fail("Invalid K No " + p("KNo") + ".");
        return ok("VCR can be processed for K No " + s(c, "KNo") + ".");
    }
}
