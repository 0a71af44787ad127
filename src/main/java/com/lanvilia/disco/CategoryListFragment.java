/*
 * Shows one group of store categories as a vertical RecyclerView list built from a JSON string
 * passed in the fragment arguments. onCreate reads the group number, the JSON and the book flag,
 * and populateCategoryList turns the matching array into CategoryObject entries, each paired with
 * a drawable chosen by getImgResID. onActivityCreated then attaches a CategoryRecAdapter over that
 * list. It also feeds every touch on the list to a gesture detector built from the host
 * MainActivity's toolbar, tabs, shadow and pager. Parse failures are printed and leave the list
 * empty or partly filled rather than stopping the fragment.
 */
package com.lanvilia.disco;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvilia.disco.categorylist.CategoryObject;
import com.lanvilia.disco.categorylist.CategoryRecAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends Fragment {

    private RecyclerView recList;
    /**
     * Built in onCreate before any view exists, then handed to the adapter in onActivityCreated.
     */
    private List<CategoryObject> categoryObjectList;
    /**
     * Read in onCreate before the list is built, because getImgResID uses it to pick the fallback
     * icon.
     */
    private boolean isBook;

    //Gesture
    private GestureDetectorCompat mDetector;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Arguments are required, since getInt on a null Bundle throws. The value of cat selects 1
     * games, 2 applications or 3 books. A JSONException escaping the list build is printed, and
     * the entries added before it remain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int catType = getArguments().getInt("cat");
        String catString = getArguments().getString("categories");
        isBook = getArguments().getBoolean("isBook");
        try {
            createCategoryList(catType, catString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container,
                false);

        recList = (RecyclerView) view.findViewById(R.id.category_List2);
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // relaying out its bounds.
        recList.setHasFixedSize(true);
        return view;
    }


    /**
     * The host must be MainActivity, or each cast throws ClassCastException. The detector is given
     * that activity's toolbar, tabs, shadow and pager, with false as its last argument.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View actionBar = ((MainActivity) getActivity()).getActionBarToolbar();
        View tabs = ((MainActivity) getActivity()).getTabsBar();
        mDetector = new GestureDetectorCompat(getActivity(), new MyGestureListener(
                getActivity().getApplicationContext(), actionBar, tabs, ((MainActivity) getActivity()).getActionbar_shadow(), ((MainActivity) getActivity()).getViewPager(), false));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // The detector sees each event, but returning false leaves the event unconsumed, so the
        // RecyclerView still scrolls and handles taps.
        recList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CategoryListFragment.this.mDetector.onTouchEvent(event);
                return false;
            }
        });

        // The list is already complete here because onCreate built it before the view existed.
        CategoryRecAdapter mAdapter = new CategoryRecAdapter(categoryObjectList, isBook, getActivity());
        recList.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Replaces any earlier list with a fresh one before filling it, so a repeated call never
     * duplicates entries.
     */
    void createCategoryList(int caseNumber, String categoryList)
            throws JSONException {
        categoryObjectList = new ArrayList<>();
        populateCategoryList(caseNumber, categoryList);
    }

    /**
     * Expects an object whose categories member holds GAME and APPLICATION arrays, with books as a
     * top-level array. Each failed lookup prints its stack trace and leaves its reference null, so
     * a bad string or a missing key yields an empty list instead of an exception. A missing field
     * inside an element, however, throws out of the loop to the caller.
     */
    void populateCategoryList(int caseNumber, String categoryList) throws JSONException {
        String categoryType, categoryName, categoryID, categoryURL, numericID;
        int imgResID;
        JSONObject catListObj = null, catListObjCateg = null;
        JSONArray catListObjCategGame = null, catListObjCategApplication = null, catListObjCategBooks = null;
        // A string that is not a JSON object leaves catListObj null, and every later step is then
        // skipped.
        try {
            catListObj = new JSONObject(categoryList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (catListObj != null) {
            try {
                catListObjCateg = catListObj.getJSONObject("categories");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Example: with caseNumber 1 and an element whose gid is GAME_ARCADE, the entry keeps
        // type, id, title, gid and href and gets R.drawable.arcade. Any caseNumber other than 1, 2
        // or 3 leaves the list empty.
        if (caseNumber == 1) {
            if (catListObjCateg != null) {
                try {
                    catListObjCategGame = catListObjCateg.getJSONArray("GAME");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (catListObjCategGame != null) {
                // getJSONObject and getString throw on a non-object element or a missing key,
                // which ends the loop with the earlier entries already added.
                for (int i = 0; i < catListObjCategGame.length(); i++) {
                    JSONObject o = catListObjCategGame.getJSONObject(i);
                    categoryType = o.getString("type");
                    numericID = o.getString("id");
                    categoryName = o.getString("title");
                    categoryID = o.getString("gid");
                    categoryURL = o.getString("href");
                    imgResID = getImgResID(categoryID);

                    categoryObjectList.add(new CategoryObject(categoryType, numericID,
                            categoryName, categoryID, categoryURL, imgResID));
                }
            }

        } else if (caseNumber == 2) {
            if (catListObjCateg != null) {
                try {
                    catListObjCategApplication = catListObjCateg.getJSONArray("APPLICATION");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (catListObjCategApplication != null) {
                for (int i = 0; i < catListObjCategApplication.length(); i++) {
                    JSONObject o = catListObjCategApplication.getJSONObject(i);

                    categoryType = o.getString("type");
                    numericID = o.getString("id");
                    categoryName = o.getString("title");
                    categoryID = o.getString("gid");
                    categoryURL = o.getString("href");
                    imgResID = getImgResID(categoryID);

                    categoryObjectList.add(new CategoryObject(categoryType, numericID,
                            categoryName, categoryID, categoryURL, imgResID));
                }
            }
        } else if (caseNumber == 3) {
            // The books array is read from the top-level object, but only when a categories object
            // was also found; without it case 3 gives an empty list.
            if (catListObjCateg != null) {
                try {
                    catListObjCategBooks = catListObj.getJSONArray("books");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (catListObjCategBooks != null) {
                for (int i = 0; i < catListObjCategBooks.length(); i++) {
                    JSONObject o = catListObjCategBooks.getJSONObject(i);
                    // Book elements supply only title and href, so the type, numeric ID and gid
                    // stay null.
                    categoryType = null;
                    numericID = null;
                    categoryName = o.getString("title");
                    categoryID = null;

                    categoryURL = o.getString("href");
                    // The href doubles as the icon key, so it must match a book case in
                    // getImgResID exactly to get its own drawable.
                    imgResID = getImgResID(categoryURL);

                    categoryObjectList.add(new CategoryObject(categoryType, numericID,
                            categoryName, categoryID, categoryURL, imgResID));
                }
            }
        }

    }

    /**
     * Maps a category gid or a book href path to a drawable by exact string match. The pattern
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    int getImgResID(String pattern) {
        int resId;
        switch (pattern) {
            // Game gids; GAME_SPORTS shares the sports drawable with the application SPORTS
            // category.
            case "GAME_ADVENTURE":

                resId = R.drawable.adventure;
                break;
            case "GAME_ARCADE":

                resId = R.drawable.arcade;
                break;
            case "GAME_BOARD":

                resId = R.drawable.table;
                break;
            case "GAME_PUZZLE":

                resId = R.drawable.puzzle;
                break;
            case "GAME_CARD":

                resId = R.drawable.card;
                break;
            case "GAME_CASUAL":

                resId = R.drawable.classical;
                break;
            case "GAME_EDUCATIONAL":

                resId = R.drawable.educational;
                break;
            case "GAME_FAMILY":

                resId = R.drawable.family;
                break;
            case "GAME_MUSIC":

                resId = R.drawable.music;
                break;
            case "GAME_RACING":

                resId = R.drawable.racing;
                break;
            case "GAME_ROLE_PLAYING":

                resId = R.drawable.role_playing;
                break;
            case "GAME_SIMULATION":

                resId = R.drawable.simulation;
                break;
            case "GAME_SPORTS":

                resId = R.drawable.sports;
                break;
            case "GAME_STRATEGY":

                resId = R.drawable.strategy;
                break;
            case "GAME_TRIVIA":

                resId = R.drawable.infotainment_games;
                break;
            case "GAME_WORD":

                resId = R.drawable.word;
                break;
            // Application gids, matched exactly in their upper-case underscore form.
            case "BOOKS_AND_REFERENCE":

                resId = R.drawable.books_references;
                break;
            case "BUSINESS":

                resId = R.drawable.business;
                break;
            case "COMICS":

                resId = R.drawable.comics;
                break;
            case "COMMUNICATION":

                resId = R.drawable.cominucation;
                break;
            case "EDUCATION":

                resId = R.drawable.education;
                break;
            case "ENTERTAINMENT":

                resId = R.drawable.entertainment;
                break;
            case "FINANCE":

                resId = R.drawable.finance;
                break;
            case "HEALTH_AND_FITNESS":

                resId = R.drawable.health_fitness;
                break;
            case "LIBRARIES_AND_DEMO":

                resId = R.drawable.libraries_demo;
                break;
            case "LIFESTYLE":

                resId = R.drawable.life_style;
                break;
            case "MEDIA_AND_VIDEO":

                resId = R.drawable.media_video;
                break;
            case "MEDICAL":

                resId = R.drawable.medical;
                break;
            case "MUSIC_AND_AUDIO":

                resId = R.drawable.music_audio;
                break;
            case "NEWS_AND_MAGAZINES":

                resId = R.drawable.news_magazines;
                break;
            case "PERSONALIZATION":

                resId = R.drawable.personalization;
                break;
            case "PHOTOGRAPHY":

                resId = R.drawable.photography;
                break;
            case "PRODUCTIVITY":

                resId = R.drawable.productivty;
                break;
            case "SHOPPING":

                resId = R.drawable.shopping;
                break;
            case "SOCIAL":

                resId = R.drawable.social;
                break;
            case "SPORTS":

                resId = R.drawable.sports;
                break;
            case "TOOLS":

                resId = R.drawable.tools;
                break;
            case "TRANSPORTATION":

                resId = R.drawable.transportation;
                break;
            case "TRAVEL_AND_LOCAL":

                resId = R.drawable.travel_local;
                break;
            case "WEATHER":

                resId = R.drawable.weather;
                break;
            // Book keys are href paths compared in URL-encoded form, so %20 must appear exactly as
            // here. A decoded space or a missing trailing slash falls through to the default.
            case "/android/books/Art%20&%20Humor/":

                resId = R.drawable.art_entertainment;
                break;
            case "/android/books/Biography%20&%20Autobiogr/":

                resId = R.drawable.biography_memories;
                break;
            case "/android/books/Business%20&%20Economics/":

                resId = R.drawable.business_investing;
                break;
            case "/android/books/Comics%20&%20Graphic%20No/":

                resId = R.drawable.comics_graphicnovels;
                break;
            case "/android/books/Computers/":

                resId = R.drawable.computers_technology;
                break;
            case "/android/books/Cooking/":

                resId = R.drawable.cooking_food_wine;
                break;
            case "/android/books/Young%20Adult/":
                resId = R.drawable.young_adult;
                break;
            case "/android/books/Technology%20&%20Engineer/":

                resId = R.drawable.engineering;
                break;
            case "/android/books/Fiction/":

                resId = R.drawable.fiction_literature;
                break;
            case "/android/books/Health,%20Mind%20&%20Body/":

                resId = R.drawable.health_mind_body;
                break;
            case "/android/books/House%20&%20Home/":

                resId = R.drawable.house_garden;
                break;
            case "/android/books/Law/":

                resId = R.drawable.law;
                break;
            // Shares young_adult with the Young Adult category and with the book fallback.
            case "/android/books/Libros%20en%20Espanol/":
                resId = R.drawable.young_adult;
                break;
            case "/android/books/Family%20&%20Relationship/":

                resId = R.drawable.family_relationship;
                break;
            case "/android/books/Political%20Science/":

                resId = R.drawable.politics_currentevents;
                break;
            case "/android/books/Religion/":

                resId = R.drawable.religion_spirituality;
                break;
            case "/android/books/Science%20&%20Math/":

                resId = R.drawable.science_math;
                break;
            case "/android/books/Science%20Fiction%20&%20F/":

                resId = R.drawable.sciencefiction_fantasy;
                break;
            case "/android/books/Sports%20&%20Recreation/":

                resId = R.drawable.booksports;
                break;
            case "/android/books/Textbooks/":

                resId = R.drawable.textbooks;
                break;
            case "/android/books/Travel/":

                resId = R.drawable.travel;
                break;
            case "/android/books/Fiction.Romance/":

                resId = R.drawable.romance;
                break;
            case "/android/books/Fiction.Mystery%20&%20Det/":

                resId = R.drawable.mystery_thrillers;
                break;
            // Unmatched patterns get a generic icon chosen by the isBook argument: action for app
            // lists, young_adult for books.
            default:

                if (!isBook) {
                    resId = R.drawable.action;
                } else {
                    resId = R.drawable.young_adult;
                }
                break;
        }
        return resId;
    }

}
