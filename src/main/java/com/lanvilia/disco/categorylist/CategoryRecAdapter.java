/*
 * Shows a list of CategoryObject rows in a RecyclerView, with one padding row at adapter position
 * 0 ahead of them, so every category sits one position later than its list index. getItemViewType
 * picks the padding or category layout, onCreateViewHolder inflates it, and onBindViewHolder fills
 * a CategoryViewHolder from the list. Tapping a row opens AppListScreenActivity, passing the bound
 * category's name, ID and the adapter's isBook flag.
 */
package com.lanvilia.disco.categorylist;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilia.disco.AppListScreenActivity;
import com.lanvilia.disco.R;

import java.util.List;

public class CategoryRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the padding row at position 0; it has no data to bind.
     */
    private static final int FOOTER_TYPE = 0;
    private static final int ITEM_TYPE = 1;
    private final List<CategoryObject> categoryObjectList;
    public final boolean isBook;
    private Activity activity;

    public CategoryRecAdapter(List<CategoryObject> categoryObjectList, boolean isBook, Activity activity) {
        this.categoryObjectList = categoryObjectList;
        this.isBook = isBook;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the two returned by getItemViewType throws.
        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_category_item, viewGroup, false);
            holder = new CategoryViewHolder(view);
        } else if (viewType == FOOTER_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_padding, viewGroup, false);
            holder = new FooterHolder(view);
        } else {
            throw new RuntimeException();
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder catHolder = (CategoryViewHolder) holder;
            // Subtract one because position 0 is the padding row; for example, adapter position 1
            // shows list index 0.
            CategoryObject ci = categoryObjectList.get(position - 1);
            catHolder.nameView.setText(ci.getCategoryName());
            catHolder.iconView.setImageResource(ci.getImgResID());
            // The ID and name are kept on the holder so the click listener, created once per
            // holder, reads the values of whichever category it is currently bound to.
            catHolder.categoryID = ci.getCategoryID();
            catHolder.catName= ci.getCategoryName();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the padding row; every later position is a category.
        return position == 0 ? FOOTER_TYPE : ITEM_TYPE;
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the padding row, so an empty list still yields a count of 1.
        return categoryObjectList.size() +1;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public String categoryID,catName;

        public CategoryViewHolder(View v) {
            super(v);

            nameView = (TextView) v.findViewById(R.id.categoryName);
            iconView = (ImageView) v.findViewById(R.id.categoryIcon);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), AppListScreenActivity.class);
                    myIntent.putExtra("catName", catName);
                    myIntent.putExtra("catID", categoryID);
                    myIntent.putExtra("isBook", isBook);
                    v.getContext().startActivity(myIntent);
                    // Runs after startActivity so the slide animations apply to this transition.
                    activity.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
                }
            });



        }
    }
}
