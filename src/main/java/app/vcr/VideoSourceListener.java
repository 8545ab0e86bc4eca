/*
 * Acts on a choice in the add-video dialog by comparing the chosen label: capture starts the
 * camera through ImageUtil, the library option opens a video chooser whose result returns to the
 * fragment, and cancel closes the dialog.
 */
package app.vcr;

import android.content.DialogInterface;
import android.content.Intent;

import com.alroro.jdvnlvigilance.mUtils.ImageUtil;

public final class VideoSourceListener implements DialogInterface.OnClickListener {
    public final EvidenceFragment fragment;
    public final CharSequence[] items;

    public VideoSourceListener(EvidenceFragment fragment, CharSequence[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // items holds String literals, so equals matches the exact label text; any label not
        // listed here does nothing.
        if (items[which].equals("Capture Video")) {
            // REQUEST_CAPTURE_VIDEO marks a camera capture and REQUEST_VIDEO a library pick, so the
            // two results can be told apart.
            ImageUtil.dispatchTakeVideoIntent(fragment.getActivity(), EvidenceFragment.REQUEST_CAPTURE_VIDEO);
        } else if (items[which].equals("Choose from Library")) {
            intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Video"), EvidenceFragment.REQUEST_VIDEO);
        } else if (items[which].equals("Cancel")) {
            dialog.dismiss();
        }
    }
}
