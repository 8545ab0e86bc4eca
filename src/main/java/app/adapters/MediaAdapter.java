/*
 * Fills a list view with one row per path, showing an image through Picasso or a video through a
 * VideoView depending on mediaType. The type applies to every row: "image" shows the image view
 * and hides the video, while "video" does the reverse and starts playback right away. getItem and
 * getItemId return fixed values, so position is the only link from a row to its path.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alroro.jdvnlvigilance.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class MediaAdapter extends BaseAdapter {
    public final Context context;
    public String mediaType;
    public ArrayList<String> paths;

    public MediaAdapter(Context context, ArrayList<String> paths, String mediaType) {
        this.context = context;
        this.paths = paths;
        this.mediaType = mediaType;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused; a new one is inflated only when none is given.
            view = LayoutInflater.from(context).inflate(R.layout.item_photos, null);
        }
        ImageView imageView = view.findViewById(R.id.image);
        VideoView videoView = view.findViewById(R.id.video);
        // Exact match; any other mediaType leaves both views as the layout or the row's previous
        // use left them.
        if (mediaType.equals("image")) {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            try {
                // Picasso loads in the background; the catch sees only exceptions thrown by this
                // call itself, and then shows the placeholder drawable.
                Picasso.get().load(paths.get(position)).into(imageView, null);
            } catch (Exception ex) {
                ex.printStackTrace();
                Picasso.get().load(R.drawable.placeholder).into(imageView, null);
            }
        }
        if (mediaType.equals("video")) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(paths.get(position)));
            // Playback starts again each time getView runs for this row.
            videoView.start();
        }
        return view;
    }
}
