/*
 * Runs the VCR list, detail, proof gallery and PDF screens end to end against a local Backend.
 * setUp fixes the default time zone and seeds the server by POSTing straight to its listener
 * endpoint the way the app does. It creates two VCRs for user 101, one a consumer with an uploaded
 * image and video and a 126 assessment, the other an occupant with a 135 assessment, plus a third
 * VCR for user 102, and then signs in. Tests move through screens as a user would: HomeActivity's
 * second tile, then a list row, then a tab or the PDF icon, each screen built from the intent the
 * one before it started. tearDown stops the server and restores the saved zone.
 */
package com.alroro.jdvnlvigilance.mActivity;

import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.text;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mUtils.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ViewVCRActivityTest {
    private Backend backend;
    /**
     * The JVM default zone before setUp, restored in tearDown so later tests see it unchanged.
     */
    private TimeZone zone;
    /**
     * The provisional totals the server returned for the two assessments, compared later with the
     * detail screen's text.
     */
    private String penalty, civil;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        // The date checks compare strings formatted by the test with ones the app shows, so both
        // must use the same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // the device's zone, as the server's
        backend = new Backend();
        // The first VCR, listed as VCR-1101-0001; it gets the image and video proofs below.
        String a = register("101", "1", "1101", "210110000001", "Suresh Kumar", "12 Gandhi Nagar Jaipur");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 8 all-black JPEG; its width is checked again once the photo screen loads it.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The image proof goes as form data, base64-encoded with the MIME encoder, which breaks
        // the text into lines of at most 76 characters.
        send(null, "method", "9", "userid", "101", "vcrid", a, "ProofType", "Image", "Image",
                Base64.getMimeEncoder().encodeToString(jpeg.toByteArray()), "Filename", "", "v", Constants.getAPIKey(), "ImageType", "image");
        // The video proof goes as multipart, and send() appends the raw bytes as the Filename
        // part.
        send("fake mp4 bytes".getBytes(UTF_8), "method", "9", "userid", "101", "vcrid", a, "ProofType", "Video", "Image", "", "ImageType", "", "v", Constants.getAPIKey());
        // getString keeps the total exactly as the server formatted it, so the detail screen's
        // text can be compared verbatim.
        penalty = assess(a, "u/s 126").getString("TotalProvisionalAmt");
        // The second VCR: IsConsumer 0, an occupant, with no proofs and a 135 assessment.
        civil = assess(register("101", "0", "1102", "210120000001", "Geeta Sharma", "7 Malviya Nagar Jaipur"), "u/s 135").getString("TotalProvisionalAmt");
        // Belongs to user 102, so it must not show in the signed-in user's list.
        register("102", "1", "1201", "220110000001", "Bhanwar Singh", "Village Bhandarej Dausa");
        // Signing in last makes the app act as user 101, the owner of the first two VCRs, as the
        // list request's userid confirms.
        Backend.signIn("vig.jaipur", "Vig@12345");
    }

    @After
    public void tearDown() {
        backend.stop();
        TimeZone.setDefault(zone);
    }

    /** A VCR as EvidenceFragment's submit creates it (method 22); its VcrNo. */
    private String register(String user, String isConsumer, String office, String kno, String name, String address) throws Exception {
        // Fields go in name and value pairs; the reply item's VcrNo is the id the proof uploads
        // and assess() use.
        return send(null, "method", "22", "userid", user, "IsConsumer", isConsumer, "OfficeCode", office, "KNo", kno, "ConsumerName", name,
                "Address", address, "ISOffenseMadeOut", "1", "Lat", "26.9124", "Lng", "75.7873", "V", Constants.getAPIKey()).getString("VcrNo");
    }

    /** The provisional assessment as AssessedFragment asks for it (method 20). */
    private JSONObject assess(String vcrNo, String offense) throws Exception {
        // Only the VCR and the offence vary between calls; period and load are fixed.
        return send(null, "method", "20", "v", Constants.getAPIKey(), "offense", offense, "VcrID", vcrNo,
                "AssessmentType", "Provisional", "AssessmentPeriod", "3", "OwnAssessedLoad", "2");
    }

    /** POSTs to mobilelistener.aspx as the app's client does: a form, or multipart with the video file. */
    private JSONObject send(byte[] file, String... kv) throws Exception {
        // Talks to the Backend's port directly, without the app, so seeding does not depend on the
        // code under test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port() + "/mobilelistener.aspx").openConnection();
        c.setDoOutput(true);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // With no file the body is URL-encoded pairs; with one it is multipart on the fixed
        // boundary XyZ, which must match the delimiters written below.
        c.setRequestProperty("Content-Type", file == null ? "application/x-www-form-urlencoded; charset=UTF-8" : "multipart/form-data; boundary=XyZ");
        for (int i = 0; i < kv.length; i += 2) {
            // Example: method,9,userid,101 becomes method=9&userid=101 as a form; as multipart
            // each pair becomes its own part, with the value not encoded.
            body.write((file == null ? (i == 0 ? "" : "&") + kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8")
                    : "--XyZ\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes(UTF_8));
        }
        if (file != null) {
            // The file part comes after every field, and --XyZ-- closes the body.
            body.write("--XyZ\r\nContent-Disposition: form-data; name=\"Filename\"; filename=\"proof.mp4\"\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes(UTF_8));
            body.write(file);
            body.write("\r\n--XyZ--\r\n".getBytes(UTF_8));
        }
        c.getOutputStream().write(body.toByteArray());
        // Reading the input stream sends the request; the reply must hold a Data array whose first
        // item carries Status and Response.
        JSONObject item = new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8)).getJSONArray("Data").getJSONObject(0);
        // Any Status but "1" fails setup, with the server's Response text as the message.
        assertEquals(item.getString("Response"), "1", item.getString("Status"));
        return item;
    }

    /** HomeActivity's "View VCR" tile, then the list screen it opens. */
    private ViewVCRActivity openList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's grid fills after setup, so position 1 is awaited before it is read.
        await(() -> home.recyclerView.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder tile = home.recyclerView.findViewHolderForAdapterPosition(1);
        // Checking the title makes a reordered grid fail here instead of opening the wrong screen.
        assertEquals("View VCR", text(tile.itemView, R.id.title));
        tile.itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewVCRActivity.class.getName(), intent.getComponent().getClassName());
        // The list is built from the intent Home really started, with whatever extras it carries.
        return Robolectric.buildActivity(ViewVCRActivity.class, intent).setup().get();
    }

    private static View row(ViewVCRActivity list, int position) {
        // Rows bind only after layout, so the position is awaited before its view is returned.
        await(() -> list.vcrList.findViewHolderForAdapterPosition(position) != null);
        return list.vcrList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The detail screen of the list's row at this position, as a tap opens it. */
    private static DetailVCRActivity detail(ViewVCRActivity list, int position) {
        // Each call takes the list's next started intent, so it relies on the click just above to
        // have started one.
        row(list, position).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailVCRActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailVCRActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheUsersVcrsOfThreeMonthsAndSearchFilters() {
        ViewVCRActivity list = openList();
        // vcrAdapter is set only once the list reply is handled; the offline test shows it stays
        // null when nothing is sent.
        await(() -> list.vcrAdapter != null);
        Map<String, String> sent = backend.last("10");
        // The request's range runs from three months before today to today, both as MM/dd/yyyy.
        SimpleDateFormat mdy = new SimpleDateFormat("MM/dd/yyyy");
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -3);
        assertEquals("101", sent.get("userid"));
        assertEquals(mdy.format(from.getTime()), sent.get("FromDate"));
        assertEquals(mdy.format(new Date()), sent.get("ToDate"));
        // Only user 101's two VCRs; the third belongs to user 102.
        assertEquals(2, list.vcrAdapter.getItemCount());
        View first = row(list, 0);
        assertEquals("VCR-1101-0001", text(first, R.id.vcrNo));
        assertEquals("Suresh Kumar", text(first, R.id.name));
        assertEquals("210110000001", text(first, R.id.fName));
        assertEquals("12 Gandhi Nagar Jaipur", text(first, R.id.address));
        // Rows show dates as dd/MM/yyyy, unlike the request's MM/dd/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(first, R.id.date));
        assertEquals("VCR-1102-0002", text(row(list, 1), R.id.vcrNo));

        // Each query hits the second VCR through a different field: the name in upper case, the
        // address in lower case, part of the K number and part of the VCR number, so matching
        // ignores case and covers all four.
        for (String query : new String[]{"GEETA", "malviya", "2101200", "1102-0002"}) {
            list.searchField.setText(query);
            await(() -> list.vcrAdapter.getItemCount() == 1);
            // The query is the assertion message, so a failure names the query that broke.
            assertEquals(query, "Geeta Sharma", text(row(list, 0), R.id.name));
        }
        list.searchField.setText("Bhanwar"); // another user's VCR, and no match here
        await(() -> list.vcrAdapter.getItemCount() == 0);
        // Clearing the text brings back both rows.
        list.searchField.setText("");
        await(() -> list.vcrAdapter.getItemCount() == 2);
    }

    @Test
    public void offlineSendsNothingAndLeavesTheListEmpty() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ViewVCRActivity list = openList();
        list.searchField.setText("Suresh");
        // Runs all posted work, so a request would already have gone out before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(backend.last("10"));
        // Neither the field nor the RecyclerView gets an adapter when offline.
        assertNull(list.vcrAdapter);
        assertNull(list.vcrList.getAdapter());
    }

    @Test
    public void detailShowsEveryFieldAndTabsOnlyForProofsItHas() {
        ViewVCRActivity list = openList();
        await(() -> list.vcrAdapter != null);
        // Row 0 is the consumer VCR with proofs and offence 126.
        DetailVCRActivity d = detail(list, 0);
        assertEquals("VCR-1101-0001", d.vcrIdField.getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), d.vcrDateField.getText().toString());
        // The time is the current one, so only its HH:mm shape is checked.
        assertTrue(d.vcrTimeField.getText().toString().matches("\\d\\d:\\d\\d"));
        // Circle, division and sub-division come from the server's data for office 1101.
        assertEquals("SE Jaipur City", d.circleField.getText().toString());
        assertEquals("XEN City Jaipur", d.divisionField.getText().toString());
        assertEquals("AEN City-A Jaipur", d.subDivisionField.getText().toString());
        // A consumer VCR marks Yes in white; the occupant below marks No instead.
        assertEquals(Color.WHITE, d.yesTextView.getCurrentTextColor());
        assertEquals("210110000001", d.kNoField.getText().toString());
        assertEquals("Suresh Kumar", d.consumerNameField.getText().toString());
        assertEquals("12 Gandhi Nagar Jaipur", d.addressField.getText().toString());
        assertEquals("u/s 126", d.offenceField.getText().toString());
        // For offence 126 the compound fee is 0.00, and the provisional total appears in the civil
        // field under the penalty label.
        assertEquals("0.00", d.compoundFeeField.getText().toString());
        assertEquals(penalty, d.civilLiableField.getText().toString());
        assertEquals(d.getString(R.string.penalty), d.civilLabel.getText().toString());
        assertEquals("26.9124,75.7873", d.coordinatesField.getText().toString());
        // Both tabs show because this VCR has an image and a video.
        assertEquals(View.VISIBLE, d.imagesTab.getVisibility());
        assertEquals(View.VISIBLE, d.videosTab.getVisibility());

        DetailVCRActivity other = detail(list, 1); // an occupant, no proofs, offence u/s 135
        assertEquals(Color.WHITE, other.noTextView.getCurrentTextColor());
        assertEquals(View.GONE, other.imagesTab.getVisibility());
        assertEquals(View.GONE, other.videosTab.getVisibility());
        assertEquals("u/s 135", other.offenceField.getText().toString());
        assertEquals(civil, other.civilLiableField.getText().toString());
        // For 135 the same field carries the civil liability label.
        assertEquals(other.getString(R.string.civil_liability), other.civilLabel.getText().toString());
    }

    @Test
    public void photosAndVideosLoadFromTheServersUrls() throws Exception {
        Context app = RuntimeEnvironment.getApplication(); // creates the providers the manifest declares, as Android does at start
        // Registers each provider the manifest declares under its authority, so lookups by
        // authority during the test resolve.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        ViewVCRActivity list = openList();
        await(() -> list.vcrAdapter != null);
        DetailVCRActivity d = detail(list, 0);
        // vcr1_1.jpg and vcr1_2.mp4 below are the first VCR's two proofs in upload order, served
        // under /proofs/.
        String base = "http://127.0.0.1:" + backend.server.port() + "/proofs/";

        d.imagesTab.performClick();
        Intent photosIntent = shadowOf(d).getNextStartedActivity();
        // The photo screen gets full URLs, here the single image.
        assertEquals(Arrays.asList(base + "vcr1_1.jpg"), photosIntent.getStringArrayListExtra("list"));
        ViewPhotosActivity photos = Robolectric.buildActivity(ViewPhotosActivity.class, photosIntent).setup().get();
        assertEquals(1, photos.gridView.getAdapter().getCount());
        await(() -> photos.gridView.getChildCount() == 1);
        ImageView image = photos.gridView.getChildAt(0).findViewById(R.id.image);
        await(() -> { // Picasso's dispatcher batches replies on a delay of the (paused) clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        Drawable loaded = image.getDrawable();
        // A width of 8 shows the drawable was decoded from the 8 by 8 JPEG seeded in setUp.
        assertEquals(8, loaded.getIntrinsicWidth());

        d.videosTab.performClick();
        Intent videosIntent = shadowOf(d).getNextStartedActivity();
        ViewVideoActivity videos = Robolectric.buildActivity(ViewVideoActivity.class, videosIntent).setup().get();
        await(() -> videos.gridView.getChildCount() == 1);
        VideoView player = videos.gridView.getChildAt(0).findViewById(R.id.video);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player points at the video's server URL and has been started.
        assertEquals(base + "vcr1_2.mp4", shadowOf(player).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    /** Taps the detail screen's PDF icon; the VIEW intent it starts once the download is over. */
    private static Intent openPdf(DetailVCRActivity d) {
        d.proofImage.performClick();
        Intent[] started = new Intent[1];
        // The array carries the intent out of the lambda; started intents that are not ACTION_VIEW
        // are consumed and skipped until the view one appears.
        await(() -> (started[0] = shadowOf(d).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        return started[0];
    }

    @Test
    public void pdfIconDownloadsTheSheetToAFileAndOpensIt() throws Exception {
        ViewVCRActivity list = openList();
        await(() -> list.vcrAdapter != null);
        Intent view = openPdf(detail(list, 0));
        // The VIEW data is the sheet's server URL, with id 1 for the first VCR.
        assertEquals(Constants.BASE_URL + "vcrSheetPdf.aspx?ismobile=1&id=1", view.getData().toString());
        // The download is written into a vcrpdf folder under public Downloads, and exactly one
        // file is expected there.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "vcrpdf").listFiles();
        assertEquals(1, files.length);
        byte[] pdf = Files.readAllBytes(files[0].toPath());
        // The first four bytes are the PDF signature, and the content includes the VCR number.
        assertArrayEquals("%PDF".getBytes(UTF_8), Arrays.copyOf(pdf, 4));
        assertTrue(new String(pdf, UTF_8).contains("VCR-1101-0001"));
        assertTrue(files[0].getName().startsWith("PDF_"));
    }

    @Test
    public void pdfIconStillOpensTheSheetWhenNoFileCanBeMadeInDownloads() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads must exist so that a plain file named vcrpdf can be made in the folder's
        // place.
        downloads.mkdirs();
        assertTrue(new File(downloads, "vcrpdf").createNewFile()); // the folder can't be made, as without storage rights
        ViewVCRActivity list = openList();
        await(() -> list.vcrAdapter != null);
        // Even though the save fails, the same sheet URL is still opened.
        assertEquals(Constants.BASE_URL + "vcrSheetPdf.aspx?ismobile=1&id=1", openPdf(detail(list, 0)).getData().toString());
    }
}
