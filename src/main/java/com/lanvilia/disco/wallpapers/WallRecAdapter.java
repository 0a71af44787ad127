/*
 * Shows wallpaper thumbnails in a RecyclerView, with two blank padding rows at positions 0 and 1
 * and one row per wallpaper after them. The constructor seeds those two null entries,
 * getItemViewType maps them to the padding layout, and addItem appends real entries behind them.
 * Binding loads the thumbnail with Picasso and slides new rows up. A tap opens
 * WallpaperFullScreenActivity with a shared-element transition on the image, passing the screen
 * size the adapter was built with.
 */
package com.lanvilia.disco.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvilia.disco.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class WallRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE = 1;
    private static final int FOOTER_TYPE = 0;
    /**
     * Screen size given to the constructor, forwarded as strings on each tap.
     */
    int width, height;

    Random rand;
    float scale;

    /**
     * When false, new rows still advance lastPosition but appear without the slide.
     */
    public boolean animatable = true;
    private Activity activity;
    private ArrayList<WallPaperObject> items = new ArrayList<>();
    private int lastPosition = -1;

    public WallRecAdapter(Activity activity, int x, int y) {
    	this.activity = activity;
    	width = x;
    	height = y;
        rand = new Random();
        // Density is read once here. convertDpToPixels reuses it.
        scale = activity.getResources().getDisplayMetrics().density;
        
        // Positions 0 and 1 are reserved for padding rows
        items.add(0, null);
		items.add(1, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the two returned by getItemViewType is rejected with an
        // exception.
        if(viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_object, parent, false);
            holder = new WallpaperViewHolder(view);
        }
        else if(viewType == FOOTER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_padding, parent, false);
            holder = new FooterHolder(view);
        }
        else {
            throw new RuntimeException();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int pos = position;
        // Padding holders are left as inflated; only wallpaper rows are bound.
        if(holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder wallViewHolder = (WallpaperViewHolder) holder;        
            if(position < items.size()){
                WallPaperObject paper = getItemAt(position);
                wallViewHolder.uTitle = paper.getUtitle();
                wallViewHolder.thumbURL = paper.getThumbnailURL();
                
                Picasso.with(activity).load(paper.getThumbnailURL()).into(wallViewHolder.image);
                if(pos > lastPosition) {
                    if(animatable) {
                		// nextInt(301) gives 0 to 300, so each row slides for 400 to 700 ms
                		// inclusive, which staggers rows that are bound together.
                		int runSpeed = rand.nextInt(700 - 400 + 1) + 400;
	                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			                // Rows start 300 dp below their slot and slide up into it.
			                holder.itemView.setTranslationY(convertDpToPixels());
	                    	ViewCompat.animate(holder.itemView).translationY(0f).setDuration(runSpeed).start();
	                    }
                    }
                    if(pos < items.size())
                        lastPosition = pos;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? FOOTER_TYPE : ITEM_TYPE;
    }
    
    private boolean isFooter(int position) {
        return position == 0 || position == 1;
    }
    
    public void addItem(WallPaperObject o) {
    	// This is always true once the constructor has run, so new items land at index 2 or later
    	// and never in a padding slot.
    	if(items.size()>=2) {
            items.add(o);
            this.notifyItemInserted(items.size() - 1);
    	}
    }
    
    public WallPaperObject getItemAt(int position) {
        // Returns null for the padding slots and for positions past the end instead of throwing.
        return position < items.size() && items.get(position) != null ? items.get(position) : null;
    }
    
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View v) {
            super(v);
        }
    }
    
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {        
        public ImageView image;
        public String uTitle, thumbURL;
        
        public WallpaperViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.gallery_image);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), WallpaperFullScreenActivity.class);
                    
                    myIntent.putExtra("utitle", uTitle);
                    myIntent.putExtra("thumb", thumbURL);
					myIntent.putExtra("width", String.valueOf(width));
					myIntent.putExtra("height", String.valueOf(height));
					// The image is the shared element under the transition name "wallpaper", which
					// the opened screen must also use for the animation to pair up.
					ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, image, "wallpaper");
					ActivityCompat.startActivity(activity, myIntent, options.toBundle());
                }
            });
        }
    }
    
    public int convertDpToPixels(){
    	int pixelVal = 0;
    	// Converts a fixed 300 dp to pixels with the density read in the constructor, rounding to
    	// the nearest pixel: at density 2.0 that is 600 px, and at 1.5 it is 450.5, cast to 450.
    	pixelVal = (int)((300 *scale) + 0.5f);
    	
    	return pixelVal;
    }
}
