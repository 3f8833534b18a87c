/*
 * Fills square grid cells of a RecyclerView with images loaded by Glide. The constructor used
 * fixes one of two sources: a list of file paths, as AppGallery passes, or an array of drawable
 * resource ids. In path mode each cell's image view is resized to half the screen width and
 * center-cropped; in id mode the layout's own size is kept.
 */
package today.live_wallpaper.twins_photo_editor.appgallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import today.live_wallpaper.twins_photo_editor.R;

public class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.MyViewHolder> {

    private Context context;
    private int thumbs[];
    /**
     * ispaths picks which source is read. The field the chosen constructor does not set stays
     * null, so the flag must match the constructor that was called.
     */
    private boolean ispaths;
    private ArrayList<String> paths;
    DisplayMetrics displayMetrics;

    public OfflineAdapter(Context context, ArrayList<String> paths, boolean ispaths) {
        this.paths = paths;
        this.context = context;
        this.ispaths = ispaths;
    }

    public OfflineAdapter(Context context, boolean ispaths, int[] thumbs) {
        this.context = context;
        this.ispaths = ispaths;
        this.thumbs = thumbs;
    }

    @Override
    public int getItemCount() {
        if (ispaths) {
            // paths is the caller's own list and is read live, so size changes show only after the
            // caller notifies the adapter.
            return paths.size();
        } else {
            return thumbs.length;
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image_item;

        public MyViewHolder(View view) {
            super(view);
            image_item = (ImageView) view.findViewById(R.id.theme_img);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        displayMetrics = context.getResources().getDisplayMetrics();
        // two columns: each cell is half the screen width
        // On a 1080-pixel-wide screen each cell is 540 by 540.
        int cellSize = displayMetrics.widthPixels / 2;

        RequestBuilder<Drawable> request;

        if (ispaths) {
            holder.image_item.getLayoutParams().width = cellSize;
            holder.image_item.getLayoutParams().height = cellSize;
            holder.image_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Holders are recycled; Glide's into() on a view cancels any earlier load on that
            // view, so a reused cell does not get a stale image.
            request = Glide.with(context).load(paths.get(position));
        } else {
            request = Glide.with(context).load(thumbs[position]);
        }
        // thumbnail(0.5f) shows a half-resolution version of the same image while the full one
        // loads.
        request
                .thumbnail(0.5f)
                .into(holder.image_item);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_frame_item, parent, false);

        return new MyViewHolder(itemView);
    }
}
