/*
 * Lists drawable resource thumbnails loaded through Glide and marks the last clicked cell with a
 * highlight background. A click stores the cell's position and plays a bounce animation. When the
 * animation ends, notifyDataSetChanged rebinds every cell so the highlight moves. Cell size comes
 * from the square_frame_item3 layout alone.
 */
package today.live_wallpaper.twins_photo_editor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

public class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.MyViewHolder> {
    private Context context;
    private  int[] thumbs;


    public RecyclerAdapter2(Context context, int[] thumbs ) {
        this.context = context;

        this.thumbs = thumbs ;
    }
    @Override
    public int getItemCount() {
            // thumbs must be non-null; the item count is its length.
            return thumbs.length;
    }

        public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image_item;
        LinearLayout container ;

        public MyViewHolder(View v) {
            super(v);
            image_item=(ImageView) v.findViewById(R.id.theme_img);
            container = (LinearLayout) v.findViewById(R.id.eeee);
        }
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each id loads through Glide, with a half-size thumbnail shown while the full image
        // loads.
        Glide.with(context).load(thumbs[position]).thumbnail(0.5f).into(holder.image_item);

        // lastposition starts at 0, so the first item is highlighted until a click changes it.
        if (lastposition == position)
            holder.container.setBackgroundResource(R.drawable.background);
        else
            holder.container.setBackgroundResource( 0);

        // load animation
        bounce1 = AnimationUtils.loadAnimation(context, R.anim.btn_bounce);
        // bounce1 is a single field reloaded on each bind, so a click plays the animation loaded
        // by the latest bind. Its end handler rebinds every item.
        bounce1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored position is the one captured at bind time. The rebind after the
                // bounce applies the highlight to it.
                lastposition = position ;
                holder.container.startAnimation(bounce1);

            }
        });




    }


    private int lastposition = 0;
    private Animation bounce1;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_frame_item3, parent, false);

        return new MyViewHolder(itemView);
    }


}
