/*
 * Shows a grid of bitmaps in which position 0 is drawn as an add-image tile and every other
 * position shows its bitmap with a close icon. getItemCount counts the whole list, so whatever
 * sits at index 0 is never displayed but still takes the add tile's slot. The holder sends
 * close-icon taps to ClickDispatcher and row taps to ActionClickListener, each given the holder
 * and a code.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;

import app.callbacks.ActionClickListener;
import app.callbacks.ClickDispatcher;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public ImageClickListener clickListener;
    public ImageDeleteListener deleteListener;
    public Context context;
    public ArrayList<Bitmap> images;

    public interface ImageClickListener {
        /**
         * Receives the adapter position of the tapped tile.
         */
        void multipleImageClick(int position);
    }

    public interface ImageDeleteListener {
        void imageDeleteClick(int position);
    }

    public ImageAdapter(Context context, ArrayList<Bitmap> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adaptar_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Both branches set visibility and image, because a recycled holder may last have shown
        // the other kind of tile.
        if (position != ImageViewHolder.ADD_TILE_POSITION) {
            holder.photoImage.setImageBitmap(images.get(position));
            holder.closeImage.setVisibility(View.VISIBLE);
        } else {
            // The close icon is hidden so the add tile offers no delete.
            holder.closeImage.setVisibility(View.GONE);
            holder.photoImage.setImageResource(R.drawable.ic_add_image);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, reached by the shared click listeners.
        public final ImageAdapter adapter = ImageAdapter.this;
        public ImageView photoImage, closeImage;
        /**
         * Index reserved for the add tile; changing it moves the tile, and the bitmap at the new
         * index is hidden instead.
         */
        public static final int ADD_TILE_POSITION = 0;

        public ImageViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.photoImgVw);
            closeImage = itemView.findViewById(R.id.closeImgVw);
            // Both listeners are attached once per holder, not per bind.
            closeImage.setOnClickListener(new ClickDispatcher(this, 6));
            itemView.setOnClickListener(new ActionClickListener(this, 10));
        }
    }
}
