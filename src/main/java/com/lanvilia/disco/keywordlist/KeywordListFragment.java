/*
 * Shows one category's keywords in a vertical list. Creating the view makes the adapter and starts
 * a Keyword_LoadingTask for page 1 with the category name and code from the arguments, handing it
 * the adapter.
 */
package com.lanvilia.disco.keywordlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The top keywords of one category ("category" and "categoryName" arguments), first page only.
 */
public class KeywordListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recList = new RecyclerView(getActivity());
        recList.setLayoutManager(new LinearLayoutManager(getActivity()));
        KeyRecAdapter adapter = new KeyRecAdapter(getActivity());
        recList.setAdapter(adapter);
        // Both strings come from the arguments; a fragment created without arguments fails here,
        // since getArguments then returns null.
        new Keyword_LoadingTask(adapter, 1, getArguments().getString("categoryName"),
                getArguments().getString("category")).execute();
        return recList;
    }
}
