/*
 * Drives the VCR registration activity under Robolectric as far as its evidence screen, then
 * checks how photos, thumb, document, mob-action and video files are gathered from camera and
 * gallery, stamped, queued, deleted and submitted. Each test first sets GPS through the shadow
 * LocationManager, then signs in and walks the search and detail screens in openEvidence. After
 * that it acts on the EvidenceFragment's public fields directly. Camera and gallery are faked:
 * choose clicks a row of the chooser dialog and returns the intent the activity started, and
 * camera or picked then feeds a result back. The Media provider's static file map links the app's
 * capture request to camera() and is cleared in start.
 */
package app.vcr;

import static com.alroro.jdvnlvigilance.Backend.await;
import static com.alroro.jdvnlvigilance.Backend.current;
import static com.alroro.jdvnlvigilance.Backend.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alroro.jdvnlvigilance.Backend;
import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.ImageList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EvidenceFragmentTest {
    /**
     * Created afresh for each test in start and stopped in stop; its server.requests list is what
     * the submit test inspects for upload order.
     */
    private Backend backend;
    /**
     * Set only by openEvidence, so tap, choose, camera, picked and addPhoto all need openEvidence
     * to have run first.
     */
    private RegisterVCRActivity vcr;
    private EvidenceFragment evidence;

    /** The device's media provider: the app targets SDK 29, so Android scans the camera's output file into it. */
    public static class Media extends ContentProvider {
        /**
         * Static so that camera() can find the file behind the Uri the app put in EXTRA_OUTPUT;
         * each Uri handed out by call maps to the path it was called with.
         */
        static final Map<Uri, File> files = new HashMap<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 100));
            files.put(uri, new File(path));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        // Nothing else of the provider is used.
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void start() throws Exception {
        backend = new Backend();
        Backend.grantAll();
        Media.files.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Signs in, finds K.No 210110000001 in sub-division 1101 and goes on to the evidence screen. */
    private void openEvidence(String user, String password) {
        Backend.signIn(user, password);
        vcr = Backend.openVcr(1, true);
        // Each screen change is awaited before current(vcr) is cast, because the cast would throw
        // while the previous fragment still fills the frame.
        await(() -> current(vcr) instanceof ConsumerSearchFragment);
        ((ConsumerSearchFragment) current(vcr)).kNoInput.setText("210110000001");
        current(vcr).getView().findViewById(R.id.submit).performClick();
        await(() -> current(vcr) instanceof ConsumerDetailFragment);
        ((ConsumerDetailFragment) current(vcr)).localityEdit.setText("Gandhi Nagar");
        current(vcr).getView().findViewById(R.id.submit).performClick();
        await(() -> current(vcr) instanceof EvidenceFragment);
        evidence = (EvidenceFragment) current(vcr);
    }

    private static void gps(boolean on) {
        // The network provider is always switched off, so a GPS fix is the only location source.
        // When on is false no fix is injected at all, which is what the "GPS is not enabled" check
        // depends on.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (!on) return;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The submit test expects this latitude back as the request's Lat field, within 1e-6.
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // Idles the main looper so that registered location listeners receive the simulated fix
        // before the test continues.
        idle();
    }

    private static byte[] jpeg() throws Exception {
        // Each call builds a fresh 64x48 image and encodes it through ImageIO, so the app receives
        // bytes that decode as a real JPEG.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 20, 20);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private void tap(int id) {
        evidence.getView().findViewById(id).performClick();
        // Idling after the click lets the chooser dialog or the started activity be posted before
        // the next step reads it.
        idle();
    }

    /** Picks an item of the chooser the app shows ("Add Photo!" / "Add Video!"). */
    private Intent choose(String option) {
        AlertDialog chooser = Backend.alert();
        ListView items = chooser.getListView();
        // Rows are matched by their text. If no row matches, nothing is clicked,
        // getNextStartedActivityForResult finds no activity, and the test fails on .intent.
        for (int i = 0; i < items.getCount(); i++) {
            if (option.equals(items.getItemAtPosition(i).toString())) items.performItemClick(null, i, i);
        }
        idle();
        return shadowOf(vcr).getNextStartedActivityForResult().intent;
    }

    /** The camera writes its picture to the file behind the output the app named and returns OK. */
    private void camera(Intent request) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The file is looked up through the Uri the app received from Media.call. If the app named
        // some other output, get returns null and the FileOutputStream cannot open.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream file = new FileOutputStream(Media.files.get(output))) {
            file.write(jpeg());
        }
        // RESULT_OK arrives with null data, so the app has to read the picture from its own output
        // file, not from the intent.
        shadowOf(vcr).receiveResult(request, Activity.RESULT_OK, null);
        idle();
    }

    /** The gallery or video app hands back a content Uri. */
    private void picked(Intent request, String uri, byte[] content) {
        Uri picked = Uri.parse(uri);
        // The shadow resolver opens the picked Uri as a stream of the given bytes, so the app can
        // read a gallery or video item that exists in no provider.
        shadowOf(vcr.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(content));
        shadowOf(vcr).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    private void addPhoto() {
        // Waits until the photo list has laid out at least one child, then clicks the first one,
        // which opens the photo chooser.
        await(() -> evidence.photoRecyclerView.getChildCount() > 0);
        evidence.photoRecyclerView.getChildAt(0).performClick();
        idle();
    }

    /** Whether the queued JPEG shows the red date and GPS stamp; the pictures given have no red. */
    private static boolean stamped(ImageList image) throws Exception {
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.decode(image.getImagepath(), Base64.DEFAULT)));
        for (int y = 0; y < sent.getHeight(); y++) {
            for (int x = 0; x < sent.getWidth(); x++) {
                Color c = new Color(sent.getRGB(x, y));
                // A pixel counts as stamped when red exceeds green by more than 80: (200, 40, 40)
                // gives 160 and passes, while a grey such as (128, 128, 128) gives 0.
                if (c.getRed() - c.getGreen() > 80) return true;
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the stamp's text into the bitmap
    public void photosThumbDocumentAndMobActionComeFromCameraAndGallery() throws Exception {
        gps(true);
        openEvidence("vig.jaipur", "Vig@12345");
        addPhoto();
        camera(choose("Take Photo"));
        addPhoto();
        picked(choose("Choose from Library"), "content://media/external/images/media/41", jpeg());
        addPhoto();
        // ClipData with two Uris exercises a multiple selection in one gallery result, bringing
        // the queued photos to four.
        Intent several = new Intent(); // two pictures chosen at once
        several.setClipData(ClipData.newRawUri("", Uri.parse("content://media/external/images/media/42")));
        several.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/43")));
        shadowOf(vcr).receiveResult(choose("Choose from Library"), Activity.RESULT_OK, several);
        idle();
        // Four pictures are queued with type image: one from the camera, one single pick and two
        // from the ClipData. The adapter therefore counts one item more than the queued images.
        assertEquals(5, evidence.photoAdapter.getItemCount());
        for (ImageList image : evidence.imageLists) assertTrue(stamped(image)); // each photo carries its date and GPS stamp

        tap(R.id.thumbLayout);
        camera(choose("Take Photo"));
        assertTrue(evidence.thumbTxVw.getText().toString().startsWith("ThumbImageVCR_"));
        tap(R.id.documentLayout);
        picked(choose("Choose from Library"), "content://media/external/images/media/licence.jpg", jpeg());
        assertTrue(evidence.documentTxVw.getText().toString().endsWith("licence.jpg"));
        tap(R.id.yesOpp);
        tap(R.id.mobactionLayout);
        camera(choose("Take Photo"));
        assertTrue(evidence.mobactionTxVw.getText().toString().startsWith("MobActionImage_"));
        // imageLists keeps the order of queueing: the four photos first, then thumb, document and
        // mob-action in the order they were taken.
        assertEquals(List.of("image", "image", "image", "image", "thumbimage", "document", "mobaction"),
                evidence.imageLists.stream().map(i -> i.getImagetype()).collect(Collectors.toList()));

        tap(R.id.thumbLayout);
        // A cancelled capture on a slot that already holds a thumb still resets its label to the
        // upload string and shows the failure toast.
        shadowOf(vcr).receiveResult(choose("Take Photo"), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Image Capture Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(vcr.getString(R.string.upload), evidence.thumbTxVw.getText().toString());
    }

    @Test
    public void deletingAPhotoDropsItsOwnQueuedImage() throws Exception {
        gps(true);
        openEvidence("vig.jaipur", "Vig@12345");
        // The thumb is queued before any photo, so imageLists holds the thumb at index 0 and the
        // two gallery photos at indexes 1 and 2.
        tap(R.id.thumbLayout);
        camera(choose("Take Photo"));
        for (int i = 0; i < 2; i++) {
            addPhoto();
            picked(choose("Choose from Library"), "content://media/external/images/media/4" + i, jpeg());
        }
        // Copied before the delete so the list can be compared afterwards.
        List<ImageList> queued = new ArrayList<>(evidence.imageLists);
        // Adapter position 2 is the second gallery photo. Removing it must leave the thumb and the
        // first photo, exactly queued.subList(0, 2).
        evidence.photoRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.closeImgVw).performClick();
        assertEquals(2, evidence.photoAdapter.getItemCount());
        assertEquals(queued.subList(0, 2), evidence.imageLists);
    }

    @Test
    public void offenceSubmitNumbersTheVcrUploadsVideoThenImagesAndGoesToTheMeterScreens() throws Exception {
        gps(true);
        openEvidence("vig.jaipur", "Vig@12345");
        addPhoto();
        camera(choose("Take Photo"));
        tap(R.id.thumbLayout);
        camera(choose("Take Photo"));
        tap(R.id.videoLayout);
        Intent video = choose("Capture Video");
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        picked(video, "content://media/external/video/media/clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        assertTrue(evidence.videoTxVw.getText().toString().endsWith("clip.mp4"));
        tap(R.id.yesMC);
        tap(R.id.noOpp);
        tap(R.id.submit);

        // Waits for the request whose method is 22 and returns its fields. The flags checked below
        // follow the yesMC, noOpp and offence choices made above.
        Map<String, String> sent = backend.awaitRequest("22");
        assertEquals("1", sent.get("IsConsumer"));
        assertEquals("1", sent.get("ISOffenseMadeOut"));
        assertEquals("1", sent.get("IsMeterNotAdvised"));
        assertEquals("Gandhi Nagar", sent.get("Locality"));
        assertEquals(26.9124, Double.parseDouble(sent.get("Lat")), 1e-6);
        await(() -> current(vcr) instanceof MeterDetailsFragment);
        LocationManager location = (LocationManager) vcr.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(List.of(), shadowOf(location).getLocationUpdateListeners()); // the evidence screen's tracker stopped with its view
        // Collects the method-9 requests in the order they were sent, each as ProofType:ImageType.
        // The video must come first, while the two images may arrive in either order, which is why
        // they are sorted before being compared.
        List<String> proofs = backend.server.requests.stream().filter(r -> "9".equals(r.get("method")))
                .map(r -> r.get("ProofType") + ":" + r.get("ImageType")).collect(Collectors.toList());
        assertEquals("Video:", proofs.get(0));
        assertEquals(List.of("Image:image", "Image:thumbimage"), proofs.subList(1, 3).stream().sorted().collect(Collectors.toList()));
        // The last upload carries, as vcrid, the VcrNo the model received from the method-22
        // reply.
        assertEquals(evidence.vcrModel.getVcrNo(), backend.last("9").get("vcrid"));
    }

    @Test
    public void withoutOffenceTheServersResponseClosesTheFlow() {
        gps(true);
        openEvidence("vig.jaipur", "Vig@12345");
        // With no offence, no meter screens and no method-9 uploads follow: the success dialog
        // ends the activity.
        tap(R.id.noOffence);
        tap(R.id.noMC);
        tap(R.id.submit);
        Map<String, String> sent = backend.awaitRequest("22");
        assertEquals("0", sent.get("ISOffenseMadeOut"));
        assertEquals("0", sent.get("IsMeterNotAdvised"));
        assertTrue(Backend.message(Backend.alert()).matches("VCR .+ registered successfully\\."));
        Backend.click(Backend.alert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(vcr.isFinishing());
        assertNull(backend.last("9"));
    }

    @Test
    public void submitNeedsAPhotoAGpsFixAndAnAuthorisedUser() throws Exception {
        gps(false);
        openEvidence("clerk.jaipur", "Clerk@2024");
        // Checks run in a fixed order: a photo is required first, even with GPS off, then a GPS
        // fix, and only then is the method-22 request sent. The server refuses this user, so the
        // evidence screen stays.
        tap(R.id.submit);
        assertEquals("Please Upload Photograph", Backend.message(Backend.alert()));
        Backend.click(Backend.alert(), DialogInterface.BUTTON_POSITIVE);
        addPhoto();
        camera(choose("Take Photo"));
        tap(R.id.submit);
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", Backend.message(Backend.alert()));
        assertNull(backend.last("22"));

        Backend.click(Backend.alert(), DialogInterface.BUTTON_NEGATIVE);
        gps(true);
        tap(R.id.submit);
        backend.awaitRequest("22");
        assertEquals("You are not authorised to register a VCR.", Backend.message(Backend.alert()));
        assertTrue(current(vcr) instanceof EvidenceFragment);
    }
}
