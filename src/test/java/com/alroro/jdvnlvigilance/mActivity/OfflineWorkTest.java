/*
 * Tests the offline paths end to end: downloading a sub-division's consumers into the local
 * VigilanceDatabase, searching that copy with no network, and saving a VCR locally that a later
 * HomeActivity start uploads. Most tests sign in, download through Home's dialog, then clear
 * Robolectric's active network so the screens take their offline branch. Tests needing other
 * server data start a second StandInServer on an edited seed and point Constants.BASE_URL at it;
 * tearDown stops both servers. The helpers drive views directly and call idle, so posted work runs
 * before the next assertion.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.idle;
import static com.alroro.jdvnlvigilance.Backend.alert;
import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.current;
import static com.alroro.jdvnlvigilance.Backend.openVcr;
import static com.alroro.jdvnlvigilance.Backend.dialog;
import static com.alroro.jdvnlvigilance.Backend.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mUtils.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import app.upload.VigilanceDatabase;
import app.vcr.ConsumerDetailFragment;
import app.vcr.ConsumerFragment;
import app.vcr.ConsumerFragmentTest;
import app.vcr.ConsumerSearchFragment;
import app.vcr.EvidenceFragment;
import backend.StandInServer;

/** Offline work: consumer download, offline consumer search, offline VCR saved and uploaded later. */
@RunWith(RobolectricTestRunner.class)
public class OfflineWorkTest {
    private Backend backend;
    private StandInServer other;
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The network info active when the test object is built, kept so a test that cleared it can
     * put it back.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Backend.grantAll();
    }

    @After
    public void tearDown() {
        backend.stop();
        if (other != null) other.stop();
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView only binds holders after measure and layout. The list is given an exact
        // width of 1080 and at most 4000 in height, so a row beyond what fits has no holder and
        // the lookup fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int count(String table) {
        // Counts rows through a new VigilanceDatabase helper, so the result is what the app has
        // written so far.
        return (int) DatabaseUtils.queryNumEntries(new VigilanceDatabase(app).getReadableDatabase(), table);
    }

    private List<Map<String, String>> requests(StandInServer server, String method) {
        // Filters under the list's own lock and copies the matches, so requests the server records
        // later don't change the returned list.
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> method.equals(r.get("method"))).collect(Collectors.toList());
        }
    }

    /** The stand-in on a copy of the seed changed by edit. */
    private void serve(java.util.function.Consumer<JsonObject> edit) throws Exception {
        // The seed is read relative to the working directory and parsed fresh each call, so one
        // test's edits never reach another's.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The base URL is built from whatever port other.port() reports after start.
        other = StandInServer.start(0, file.getPath());
        // The app's base URL is static, so after this every request goes to this server instead of
        // backend.
        Constants.BASE_URL = "http://127.0.0.1:" + other.port() + "/";
    }

    /** Home's "Download Consumer" tile: the sub-division dialog with the given spinner position picked. */
    private Dialog openDownload(int position) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Row 2 of Home's tiles is the one that opens the sub-division dialog.
        row(home.recyclerView, 2).performClick();
        Dialog dialog = dialog();
        ((Spinner) dialog.findViewById(R.id.subSpinner)).setSelection(position);
        // Lets the spinner's selection callback run before the caller clicks OK.
        idle();
        return dialog;
    }

    private String download(int position) {
        openDownload(position).findViewById(R.id.subDivision_ok).performClick();
        // The download ends in an AlertDialog either way; the longer limit of 60000 leaves room
        // for a sub-division fetched over several pages.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 60000);
        return message(alert());
    }

    @Test
    public void downloadBringsEveryPageOfTheSubDivision() throws Exception {
        // Adds 6000 copies of consumer 3 with K.Nos from the index, e.g. i = 7 gives
        // "210129000007". With the original that makes 6001 consumers in its sub-division.
        serve(seed -> {
            JsonArray consumers = seed.getAsJsonArray("Consumers");
            for (int i = 0; i < 6000; i++) {
                JsonObject c = consumers.get(3).getAsJsonObject().deepCopy();
                c.addProperty("KNo", String.format("2101290%05d", i));
                consumers.add(c);
            }
        });
        Backend.signIn("vig.jaipur", "Vig@12345");
        assertEquals("Data Download Successfully", download(2));
        assertEquals(6001, count("tblConsumer"));
        // 6001 rows at 6000 per page take exactly two page requests, so the download goes on past
        // the first full page and stops after the short one.
        assertEquals("[1102/1/6000, 1102/2/6000]", requests(other, "4").stream()
                .map(r -> r.get("officecode") + "/" + r.get("pagenumber") + "/" + r.get("pagesize")).collect(Collectors.toList()).toString());
    }

    @Test
    public void noPickCancelRefusedPageAndDownServerDownloadNothing() throws Exception {
        // Gives the first user a third sub-division, 1103, backed by a copied office but no
        // consumers; it appears at spinner position 3.
        serve(seed -> {
            seed.getAsJsonArray("Users").get(0).getAsJsonObject().getAsJsonArray("SubDivisions").add("1103");
            JsonObject office = seed.getAsJsonArray("Offices").get(0).getAsJsonObject().deepCopy();
            office.addProperty("OfficeCode", "1103");
            seed.getAsJsonArray("Offices").add(office);
        });
        Backend.signIn("vig.jaipur", "Vig@12345");
        // Position 0 counts as no pick: OK only toasts, Cancel closes the dialog, and no page
        // request (method "4") is sent.
        Dialog dialog = openDownload(0);
        dialog.findViewById(R.id.subDivision_ok).performClick();
        assertEquals("Please Select Sub Division First", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.subDivision_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(requests(other, "4").isEmpty());
        // office 1103 has no consumers: the server refuses the page
        assertEquals("Data Downloading Failed!\nPlease try again later", download(3));
        assertEquals("1103", requests(other, "4").get(0).get("officecode"));
        // With the server down, a download of a sub-division that has consumers fails with the
        // same message.
        other.stop();
        assertEquals("Data Downloading Failed!\nPlease try again later", download(1));
    }

    private static void search(RegisterVCRActivity reg, int by, String... values) {
        ConsumerSearchFragment f = (ConsumerSearchFragment) current(reg);
        f.searchSpinner.setSelection(by);
        idle();
        // Rows of inputs by search type: 0 K.No, 1 meter, 2 mobile, 3 binder then account, 4 name,
        // father and address. For example search(reg, 3, "101", "0002") fills binder 101 and
        // account 0002.
        EditText[][] inputs = {{f.kNoInput}, {f.meterNoInput}, {f.mobileNoInput}, {f.binderNoInput, f.accNoInput},
                {f.consumerNameInput, f.fatherNameInput, f.addressInput}};
        for (int i = 0; i < values.length; i++) inputs[by][i].setText(values[i]);
        f.getView().findViewById(R.id.submit).performClick();
        idle();
    }

    /** The consumer the detail screen shows, then back to the search. */
    private static String shown(RegisterVCRActivity reg) {
        ConsumerDetailFragment detail = (ConsumerDetailFragment) current(reg);
        String shown = detail.kNoView.getText() + " " + detail.nameView.getText() + " " + detail.subDivisionView.getText();
        // Popping the detail returns to the search fragment, so the next search call finds it as
        // the current fragment.
        reg.getSupportFragmentManager().popBackStackImmediate();
        return shown;
    }

    /** The results dialog: its K.Nos, after picking the given row and submitting. */
    private static String pick(int position) {
        Dialog results = dialog();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        StringBuilder knos = new StringBuilder();
        // Records every result row's K.No text, each followed by ";", before picking one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) knos.append(Backend.text(row(list, i), R.id.kNo)).append(";");
        row(list, position).performClick();
        results.findViewById(R.id.submit).performClick();
        idle();
        return knos.toString();
    }

    @Test
    public void offlineSearchAnswersFromTheDownloadedSubDivision() {
        Backend.signIn("vig.jaipur", "Vig@12345");
        assertEquals("Data Download Successfully", download(1));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The VCR flow is opened on the same spinner position that was downloaded.
        RegisterVCRActivity reg = openVcr(1, true);
        search(reg, 0, "210110000001");
        assertEquals("210110000001 Suresh Kumar AEN City-A Jaipur", shown(reg));
        search(reg, 1, "MTR10003");
        assertEquals("210110000003 Mohan Traders AEN City-A Jaipur", shown(reg));
        search(reg, 3, "101", "0002");
        assertEquals("210110000002 Kamla Devi AEN City-A Jaipur", shown(reg));
        // This mobile number matches two consumers, so a results dialog lists both; picking row 1
        // shows the second.
        search(reg, 2, "9414000001");
        assertEquals("K No : 210110000001;K No : 210110000002;", pick(1));
        assertEquals("210110000002 Kamla Devi AEN City-A Jaipur", shown(reg));
        search(reg, 4, "mohan", "lal", "station");
        assertEquals("K No : 210110000003;", pick(0));
        assertEquals("210110000003 Mohan Traders AEN City-A Jaipur", shown(reg));
        search(reg, 0, "210110000099");
        assertEquals("Consumer not found, Please try online", message(alert()));
        alert().dismiss();
        // Each not-found alert is dismissed so the next alert() call returns the new dialog.
        search(reg, 2, "9414000004"); // a consumer of the other sub-division, not downloaded
        assertEquals("Consumer not found, Please try online", message(alert()));
        alert().dismiss();
        search(openVcr(2, true), 0, "210110000001"); // a downloaded consumer, but not of the chosen sub-division
        assertEquals("Consumer not found, Please try online", message(alert()));
        // No online search request (method "5") reached backend during any of these searches.
        assertNull(backend.last("5"));
    }

    @Test
    public void offlineOccupantNeighbourIsLookedUpInThePickedSubDivision() {
        Backend.signIn("vig.jaipur", "Vig@12345");
        assertEquals("Data Download Successfully", download(1));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RegisterVCRActivity reg = openVcr(1, false);
        ConsumerFragment form = (ConsumerFragment) current(reg);
        // Urban is chosen before the form is filled.
        form.getView().findViewById(R.id.rdbtn_urban).performClick();
        // The first neighbour K.No is not in the download and is refused with a toast. The second
        // is accepted and the form moves on to the evidence fragment, so the latest toast is still
        // the refusal.
        for (String kNo : new String[]{"210110000099", "210110000003"}) {
            ConsumerFragmentTest.fill(form, kNo, "9829012345");
            form.submitButton.performClick();
            idle();
        }
        assertEquals("Invalid neighbour's Kno. Try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(current(reg) instanceof EvidenceFragment);
        assertEquals("210110000003", form.vcrModel.getNeighbourKno());
        assertNull(backend.last("5"));
    }

    private static void choose(int item) {
        // Clicks an item of the latest alert's list, then runs what the click posted.
        ListView items = alert().getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        idle();
    }

    private static void awaitBackground() {
        // Waits until AsyncTask's pool has no running task and nothing queued, so background work
        // started by Home or a download has ended.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    private String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 maps every byte to one char, so a binary PDF decodes without loss and
            // contains() can find its ASCII text.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void offlineVcrIsSavedThenSentOnTheNextHomeStart() throws Exception {
        Backend.signIn("vig.jaipur", "Vig@12345");
        assertEquals("Data Download Successfully", download(1));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // An enabled GPS provider and a fix at 26.91, 75.79 are set before the VCR screens are
        // opened.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.91);
        here.setLongitude(75.79);
        shadowOf(gps).simulateLocation(here);

        RegisterVCRActivity reg = openVcr(1, true);
        search(reg, 0, "210110000001");
        ConsumerDetailFragment detail = (ConsumerDetailFragment) current(reg);
        detail.localityEdit.setText("Gandhi Nagar");
        detail.getView().findViewById(R.id.submit).performClick();
        idle();
        EvidenceFragment evidence = (EvidenceFragment) current(reg);
        // The first photo row opens the chooser; choose(1) takes its second item.
        row(evidence.photoRecyclerView, 0).performClick();
        choose(1); // Choose from Library
        Intent gallery = shadowOf(reg).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returns the photo's file Uri to the activity as the gallery result.
        shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        evidence.videoLayout.performClick();
        choose(1); // Choose from Library
        Intent library = shadowOf(reg).getNextStartedActivity();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // A small file with an .mp4 name is written and returned as the picked video.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(reg).receiveResult(library, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        idle();
        evidence.submitView.performClick();
        // Offline submit saves the VCR: one row in tblRegisterVCR and one in tblImages.
        assertEquals("VCR Saved Successfully", message(alert()));
        assertEquals(1, count("tblRegisterVCR"));
        assertEquals(1, count("tblImages"));
        // The saved JSON is kept to compare its DateTime with the uploaded vcrdate later.
        Cursor saved = new VigilanceDatabase(app).getReadableDatabase().rawQuery("SELECT Data FROM tblRegisterVCR", null);
        saved.moveToFirst();
        String data = saved.getString(0);
        saved.close();

        // a Home start and a consumer download while the server cannot be reached keep the saved VCR and its photo
        backend.stop();
        // This download's Home start finds no server; awaitBackground lets its background work end
        // before the counts are checked.
        assertEquals("Data Downloading Failed!\nPlease try again later", download(1));
        awaitBackground();
        assertEquals(1, count("tblRegisterVCR"));
        assertEquals(1, count("tblImages"));

        // A fresh Backend and the original network let a new Home start upload the saved VCR,
        // after which both tables are empty.
        backend = new Backend();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> count("tblRegisterVCR") == 0 && count("tblImages") == 0);
        Map<String, String> sent = backend.last("22");
        assertEquals(new JSONObject(data).getString("DateTime"), sent.get("vcrdate"));
        assertEquals("210110000001", sent.get("KNo"));
        // The proofs go as two method "9" requests, video first and then image, both under the VCR
        // id the server gave.
        assertEquals("[VCR-1101-0001 Video , VCR-1101-0001 Image image]", requests(backend.server, "9").stream()
                .map(r -> r.get("vcrid") + " " + r.get("ProofType") + " " + r.get("ImageType"))
                .collect(Collectors.toList()).toString());
        // The server's PDF sheet for the uploaded VCR lists its K.No and both proofs.
        String pdf = fetch(Constants.BASE_URL + "vcrSheetPdf.aspx?ismobile=1&id=VCR-1101-0001");
        assertTrue(pdf, pdf.contains("K No: 210110000001") && pdf.contains("Proofs: 2"));

        // the same VCR left behind again: the server answers "Duplicate entry" and the copy is dropped
        new VigilanceDatabase(app).saveVcr(data, "", "", "", "", "", new ArrayList<>());
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> count("tblRegisterVCR") == 0);
        assertEquals(2, requests(backend.server, "22").size());
        assertEquals(2, requests(backend.server, "9").size());
    }
}
