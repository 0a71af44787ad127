/*
 * Shows a growing list of keyword rows in a RecyclerView and opens AppListScreenActivity as a
 * search when a row is tapped. Keyword_LoadingTask feeds it through addItem, which appends one
 * entry and signals one insertion. onBindViewHolder copies the stripped keyword and href into the
 * holder, and the holder's click listener reads them back at tap time. Each row scales up from a
 * tenth of its size the first time its position is bound beyond the highest one seen so far.
 */
package com.lanvilia.disco.keywordlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.lanvilia.disco.AppListScreenActivity;
import com.lanvilia.disco.R;

import java.util.ArrayList;
import java.util.Random;

public class KeyRecAdapter extends RecyclerView.Adapter<KeyRecAdapter.KeyViewHolder> {
	
	private Activity activity;
    private ArrayList<KeywordObject> items = new ArrayList<>();
    /**
     * Highest position bound so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    
    Random rand;

    public KeyRecAdapter(Activity activity) {
    	this.activity = activity;
        rand = new Random();
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_key_item, parent, false);
        final KeyViewHolder holder = new KeyViewHolder(view);
        return holder;
    }
    
    @Override
    public void onBindViewHolder(KeyViewHolder holder, int position) {
        if(position < items.size()){
            KeywordObject kO = getItemAt(position);        
            holder.title.setText(kO.getStripped_keyword());
            holder.href = kO.getHref();
            holder.query = kO.getStripped_keyword();
            
            // Only positions past lastPosition animate, so scrolling back up re-binds recycled
            // rows without replaying the zoom.
            if(position > lastPosition){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                	holder.itemView.setScaleY(0.1f);
                	holder.itemView.setScaleX(0.1f);
                	ViewCompat.animate(holder.itemView).scaleY(1).scaleX(1).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).start();            
                }
            }
            if(position > lastPosition)
                lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public void notifyNoMoreItems() {
    }
    
    public KeywordObject getItemAt(int position) {
        return items.get(position);
    }
    
    public void addItem(KeywordObject o) {
        items.add(o);
        this.notifyItemInserted(items.size() - 1);
    }
    
    /**
     * @param sizeInDp A size in density-independent pixels (dp)
     * @return The number of pixels which sizeInDp corresponds to on the device.
     */
    public int convertDpToPixels(int sizeInDp){
    	int pixelVal = 0;
    	float scale = activity.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before the int cast rounds to the nearest pixel: 16 dp at density 3.0 gives
    	// 48.5, stored as 48, and 15 dp at density 1.5 gives 23.0, stored as 23.
    	pixelVal = (int)((sizeInDp *scale) + 0.5f);
    	return pixelVal;
    }
    
    public class KeyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public String href, query;
        
        public KeyViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.keyword_TextView);
            
            // The listener reads href and query when the tap happens, so it sends whatever row
            // this holder was last bound to, not the one it was created for.
            v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    Intent myIntent = new Intent(activity, AppListScreenActivity.class);
                    // The href goes out under "catName" and the stripped keyword under "catID",
                    // with isSearch set true.
                    myIntent.putExtra("catName", href);
                    myIntent.putExtra("catID", query);
                    myIntent.putExtra("isSearch", true);
                    activity.startActivity(myIntent);
				}
            	
            });
        }
    }
}
