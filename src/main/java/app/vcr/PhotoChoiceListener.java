/*
 * Acts on one choice from an image-source dialog. `item` indexes into `options`, and the chosen
 * label's text picks between camera capture, gallery pick and cancel. Action 0 casts the fragment
 * to EvidenceFragment and uses `kind` to pick one of four image slots, each with its own request
 * codes. Any other action casts it to SignatureFragment and handles only the "memo" kind. A camera
 * capture stores the returned File on the fragment, where its onActivityResult reads it back; a
 * gallery pick only starts a request.
 */
package app.vcr;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alroro.jdvnlvigilance.mUtils.ImageUtil;

public final class PhotoChoiceListener implements DialogInterface.OnClickListener {
    public final String kind;
    public final CharSequence[] options;
    public final Fragment fragment;
    /**
     * 0 means the fragment is an EvidenceFragment; any other value means a SignatureFragment. A
     * mismatched fragment throws ClassCastException on click.
     */
    public final int action;

    public PhotoChoiceListener(Fragment fragment, CharSequence[] options, String kind, int action) {
        this.action = action;
        this.fragment = fragment;
        this.options = options;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        switch (action) {
            case 0 : {
                EvidenceFragment fragment = (EvidenceFragment) this.fragment;
                // The match calls the option object's own equals, so options must be plain Strings
                // with exactly these labels. A label matching none of them, or a kind not listed,
                // does nothing.
                if (options[item].equals("Take Photo")) {
                    if (kind.equals("photo")) {
                        // Each request code must match the branch that handles it on result.
                        fragment.capturedFile = ImageUtil.captureImage(fragment.getActivity(), EvidenceFragment.REQUEST_CAMERA_IMAGE);
                    } else if (kind.equals("thumb")) {
                        fragment.thumbFile = ImageUtil.captureImage(fragment.getActivity(), EvidenceFragment.REQUEST_CAMERA_IMAGE_THUMB);
                    } else if (kind.equals("document")) {
                        fragment.documentFile = ImageUtil.captureImage(fragment.getActivity(), EvidenceFragment.REQUEST_CAMERA_DOCUMENT);
                    } else if (kind.equals("mobaction")) {
                        fragment.mobactionFile = ImageUtil.captureImage(fragment.getActivity(), EvidenceFragment.REQUEST_CAMERA_IMAGE_MOBACTION);
                    }
                } else if (options[item].equals("Choose from Library")) {
                    if (kind.equals("photo")) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        // Only "photo" allows several images and starts the chooser from the
                        // fragment itself with its pickRequestCode. The other kinds go through
                        // ImageUtil.imageChooser with the activity.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), fragment.pickRequestCode);
                    } else if (kind.equals("thumb")) {
                        ImageUtil.imageChooser(fragment.getActivity(), EvidenceFragment.REQUEST_CAMERA_IMAGE_THUMB_GALLERY);
                    } else if (kind.equals("document")) {
                        ImageUtil.imageChooser(fragment.getActivity(), EvidenceFragment.REQUEST_CAMERA_DOCUMENT_GALLERY);
                    } else if (kind.equals("mobaction")) {
                        ImageUtil.imageChooser(fragment.getActivity(), EvidenceFragment.REQUEST_CAMERA_IMAGE_MOBACTION_GALLERY);
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
                break;
            }
            default :
                // Reached for every non-zero action.
                SignatureFragment fragment = (SignatureFragment) this.fragment;
                if (options[item].equals("Take Photo")) {
                    if (kind.equals("memo")) {
                        // 200 and 205 are the codes SignatureFragment.onActivityResult checks for
                        // memo camera and gallery results. Changing either number needs the same
                        // change there.
                        fragment.memoFile = ImageUtil.captureImage(fragment.getActivity(), 200);
                    }
                } else if (options[item].equals("Choose from Library")) {
                    if (kind.equals("memo")) {
                        ImageUtil.imageChooser(fragment.getActivity(), 205);
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
        }
    }
}
