/*
 * Lists thumbnails in a RecyclerView, taken either from an array of drawable resource ids or from
 * a list of bitmaps, as chosen by the showsDrawables flag passed to the constructor. Each cell is
 * a square sized from the screen width, and the last clicked position carries a highlight
 * background. A click records the position and plays a bounce animation. When the animation ends,
 * the whole list is rebound so the highlight moves to the clicked cell.
 */
package today.live_wallpaper.twins_photo_editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Bitmap> effects;
    private  int[] thumbs;
    private boolean showsDrawables;


    /**
     * Use with showsDrawables false: thumbs stays null here, so counting and binding must read
     * effects.
     */
    public RecyclerAdapter(Context context, boolean showsDrawables, ArrayList<Bitmap> effects)
    {
        this.context = context;
        this.showsDrawables = showsDrawables;
        this.effects = effects;

    }


    /**
     * Use with showsDrawables true: effects stays null here.
     */
    public RecyclerAdapter(Context context, boolean showsDrawables ,int[] thumbs ) {
        this.context = context;
        this.showsDrawables = showsDrawables;
        this.thumbs = thumbs ;
    }
    @Override
    public int getItemCount() {
        // The flag picks the source. It must match the constructor used, or the other, null source
        // is read.
        if (showsDrawables)
            return thumbs.length;
        else
            return effects.size();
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

        displayMetrics = context.getResources().getDisplayMetrics();
        // Cells are one third of half the screen width. For example, at 1080 px wide: 540 / 3 =
        // 180 px square, with integer division rounding down.
        int halfWidth = displayMetrics.widthPixels / 2;
        LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(halfWidth/3,halfWidth/3);
        System.out.println("width ....."+halfWidth);
        holder.container.setLayoutParams(params);


        // Resource ids are set directly, while bitmaps go through Glide with a half-size thumbnail
        // first.
        if (showsDrawables){
            holder.image_item.setImageResource(thumbs[position]);
        }
        else
            Glide.with(context).load(effects.get(position)).thumbnail(0.5f).into(holder.image_item);

        // lastposition starts at 0, so the first cell is highlighted before any click.
        if (lastposition == position)
            holder.container.setBackgroundResource(R.drawable.background);
        else
            holder.container.setBackgroundResource( 0);

        // load animation
        bounce1 = AnimationUtils.loadAnimation(context, R.anim.btn_bounce);
        // bounce1 is one field shared by every cell and reloaded on each bind, so a click starts
        // whichever animation was loaded last. Each such animation rebinds all cells when it ends.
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
                // position is the value captured at bind time. The rebind after the bounce
                // refreshes every highlight and click listener.
                lastposition = position ;
                holder.container.startAnimation(bounce1);

            }
        });




    }
    DisplayMetrics displayMetrics ;

    private int lastposition = 0;
    private Animation bounce1;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_frame_item2, parent, false);

        return new MyViewHolder(itemView);
    }


}
