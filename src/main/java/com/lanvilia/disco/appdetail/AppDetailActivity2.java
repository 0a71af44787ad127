/*
 * Shows the detail screen for one catalogue item, taking the header fields from intent extras and
 * the full AppObject2 from a sticky EventBus event that onCreate removes. onCreate fills the
 * header, hides the lower sections and preloads an interstitial ad. It then calls loadDetails at
 * once, or on Lollipop when the shared element enter transition ends. loadDetails fills and
 * reveals the sections through setAppDetailObject, and setDeveloperList adds the creator's other
 * apps. The leaving flag, set by onBackPressed, stops late detail loading. gotoStore updates local
 * counters and Play Games score and achievements, then opens the item's URI.
 */
package com.lanvilia.disco.appdetail;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.lanvilia.disco.MainActivity;
import com.lanvilia.disco.OverScrollView;
import com.lanvilia.disco.R;
import com.lanvilia.disco.applist.AppObject2;
import com.lanvilia.disco.applist.AppObjectStaticAdapter2;
import com.lanvilia.disco.applist.LoadingStaticTask;
import com.lanvilia.disco.basegameutils.BaseGameActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class AppDetailActivity2 extends BaseGameActivity 
{


	/**
	 * Used only for the one-in-four interstitial roll in setAppDetailObject.
	 */
	Random rand = new Random();

	/**
	 * Taken from the sticky event in onCreate and read by loadDetails, gotoStore and the share
	 * action; may be null if no event was posted.
	 */
	AppObject2 appObject;
	/**
	 * imageURLs is shared with the screenshot load callbacks and click listeners, which read it
	 * after setAppDetailObject returns.
	 */
	private String[] imageURLs, developerApps, similarApps;
	private ActionBar actionBar;
	private Toolbar mActionToolbar;
	private LinearLayout screenShot_layout,creator_body_layout,similar_body_layout;
	private RelativeLayout gallery_layout,review_toggle_layout, creator_toggle_layout, similar_toggle_layout,topbase_layout;

	private CardView review_body_layout;
	private ProgressBar bar;
	private OverScrollView base_scroll;
	private boolean transitionless;
	private boolean isBook,isGame;
	private InterstitialAd interstitial;

	/**
	 * Set by onBackPressed and checked by loadDetails so a transition that ends after back is
	 * pressed does not load details.
	 */
	private boolean leaving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appdetail);

		Intent intent = getIntent();

		// True when started from this screen's own creator list, so details load without waiting
		// for a shared element transition.
		transitionless = intent.getBooleanExtra("transitionless", false);

		String titleString = intent.getStringExtra("appname");
		String devNameString = intent.getStringExtra("devname");
		float rateNum = intent.getFloatExtra("rateNum",0);

		getActionBarToolbar();
		// actionBar is only assigned when detail_toolbar is found, so that view must be in
		// activity_appdetail or this line fails.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("App Details");


		RelativeLayout.LayoutParams params;


		topbase_layout = (RelativeLayout)findViewById(R.id.topbase_layout);
		CardView topCard = (CardView) findViewById(R.id.topbase_card);
		TextView devName = (TextView) findViewById(R.id.company_name_textView);
		TextView price = (TextView) findViewById(R.id.price_textView);
		RatingBar rateBar = (RatingBar) findViewById(R.id.detail_star_base);
		rateBar.setRating(rateNum);

			// removeStickyEvent hands back the posted object and clears it, so a later detail
			// screen does not get the same item.
			appObject = EventBus.getDefault().removeStickyEvent(AppObject2.class);
			// A category such as GAME_PUZZLE makes this a game, which picks the game counter in
			// gotoStore.
			isGame = appObject != null && appObject.getCategory().startsWith("GAME");


		devName.setText(titleString);
		price.setText(devNameString);

		ImageView icon = (ImageView)findViewById(R.id.app_icon);


		String fileName = intent.getStringExtra("picture");

		// fit() waits until the icon view has been measured before Picasso loads the image.
		Picasso.with(this)
		.load(fileName)
		.fit()
		.centerCrop()
		.into(icon);




		base_scroll = (OverScrollView)findViewById(R.id.base_Scroll);


		// Before Lollipop the card and the scroll view are placed below the toolbar by hand
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				// setY puts the card 56 dp below the top of topbase_layout.
				topCard.setY(topbase_layout.getY()+ convertDpToPixels(56));}

			else{


				// Before ICE_CREAM_SANDWICH the card gets fixed params: full screen width, 90 dp
				// tall, 56 dp from the top.
				params = new RelativeLayout.LayoutParams(getScreenWidth(), convertDpToPixels(90));
				params.setMargins(convertDpToPixels(2),convertDpToPixels(56),convertDpToPixels(2),convertDpToPixels(2));
				topCard.setLayoutParams(params);


				params = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenHeight());
				// The 146 dp top margin is the card's 56 dp offset plus its 90 dp height, so the
				// scroll view starts just under the card.
				params.setMargins(convertDpToPixels(2),convertDpToPixels(146),convertDpToPixels(2),convertDpToPixels(2));
				base_scroll.setLayoutParams(params);


			}}




		gallery_layout = (RelativeLayout)findViewById(R.id.gallery_Layout);
		// The gallery is made half the screen width tall, e.g. 540 px on a 1080 px wide screen,
		// matching the screenshot height used later.
		changeLayoutHeight(gallery_layout);
		// These sections stay invisible until setAppDetailObject (review, gallery) or
		// setDeveloperList (creator) shows them.
		gallery_layout.setVisibility(View.INVISIBLE);

		review_toggle_layout = (RelativeLayout) findViewById(R.id.reviews_title);
		review_toggle_layout.setVisibility(View.INVISIBLE);
		review_body_layout = (CardView) findViewById(R.id.review_layout);
		review_body_layout.setVisibility(View.INVISIBLE);

		creator_toggle_layout = (RelativeLayout) findViewById(R.id.creator_title);
		creator_toggle_layout.setVisibility(View.INVISIBLE);
		creator_body_layout = (LinearLayout) findViewById(R.id.creator_app_layout);
		creator_body_layout.setVisibility(View.INVISIBLE);


		bar = (ProgressBar) findViewById(R.id.detailBar);
		// Brought to front so the spinner draws over its siblings while details load.
		bar.bringToFront();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{


			LinearLayout ll = (LinearLayout)findViewById(R.id.base_layout);
			LayoutTransition transition = new LayoutTransition();
			// LayoutTransition clones these animators and points them at whichever child of
			// base_layout appears or disappears, so the target given here only picks the scaleY
			// property.
			ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(review_body_layout, "scaleY", 0);
			scaleDownY.setInterpolator(new DecelerateInterpolator());
			scaleDownY.setDuration(500);
			ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(review_body_layout, "scaleY", 1);
			scaleUpY.setInterpolator(new OvershootInterpolator());
			scaleUpY.setDuration(500);
			// Pivot 0,0 makes the bodies scale from their top-left corner, so a collapse shrinks
			// toward the top edge and an expand grows downward with overshoot.
			review_body_layout.setPivotX(0);
			creator_body_layout.setPivotX(0);
			review_body_layout.setPivotY(0);
			creator_body_layout.setPivotY(0);
			transition.setAnimator(LayoutTransition.DISAPPEARING, scaleDownY);
			transition.setAnimator(LayoutTransition.APPEARING, scaleUpY);
			ll.setLayoutTransition(transition);





		}


		screenShot_layout = (LinearLayout) findViewById(R.id._linearLayout);

		// Below Lollipop there is no shared element transition to wait for, so details load at
		// once.
		if (transitionless == false) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				// Load the details once the shared element transition has finished
				getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
					@Override
					public void onTransitionStart(Transition transition) {


					}

					@Override
					public void onTransitionEnd(Transition transition) {
						loadDetails();



					}

					@Override
					public void onTransitionCancel(Transition transition) {
						;
					}

					@Override
					public void onTransitionPause(Transition transition) {
						;
					}

					@Override
					public void onTransitionResume(Transition transition) {
						;
					}
				});
			}
			else {
				loadDetails();
			}
		}
		else{
			loadDetails();
		}





if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		findViewById(R.id.downFabButton).setTranslationY(-400);


		// The ad is requested now so it may be loaded by the time displayInterstitial is called,
		// which only shows it once isLoaded is true.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// Whether the game services client connects on start follows the static flag in
		// MainActivity.
		getGameHelper().setConnectOnStart(MainActivity.shouldAutoSign);





	}
	
	@Override
	public void onStart()
	{
		super.onStart();

		// Paired with activityStop in onStop so the analytics tracker sees this screen's visible
		// span.
		EasyTracker.getInstance(this).activityStart(this);
    } 
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);
    }  
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.detailmenu, menu);
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
	        case android.R.id.home:
	        	// Up navigation behaves like back, so the leaving flag and view cleanup in
	        	// onBackPressed also run.
	        	onBackPressed();
	            break;
	        // Both branches send the object's package name value as plain text and differ only in
	        // subject and chooser title; nothing is shared when appObject is null.
	        case R.id.action_share:
				if(isBook) {
					if (appObject != null) {
						String pName = appObject.getPackageName();
						// Concatenating with an empty string turns the parsed Uri back into its
						// string form.
						String shareBody = "" + Uri.parse(pName);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey! Check out the book i found with Discoroid...");
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent, "Share Book"));
					}
				} else {

					if (appObject != null) {
						String pName = appObject.getPackageName();
						String shareBody = "" + Uri.parse(pName);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey! Check out the app i found with Discoroid...");
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent, "Share App"));
					}
				}
	            break;
	    }
	    
	    // True is returned for every item, handled or not.
	    return true;
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) 
	{
		super.onActivityResult(requestCode, responseCode, intent);



	}
	
	
	@Override
	public void onSignInFailed() 
	{
		;
	}

	@Override
	public void onSignInSucceeded() 
	{
		;
	}
	
	@Override
	public void onBackPressed()
	{
		// This is set before anything else so that a shared element transition ending after back
		// is pressed does not fill in the closing screen through loadDetails.
		leaving = true;
		// super.onBackPressed runs first, and the view removal below still runs on the finishing
		// activity.
		super.onBackPressed();

		if(!isBook)
		{
			if(!isBook)
			{
				gallery_layout.setVisibility(View.INVISIBLE);
				
				if (screenShot_layout.getChildCount() > 0)
				{
					screenShot_layout.removeAllViews();
				}
			}

		}

		// Emptying and hiding base_layout and hiding the button leaves only the header views while
		// the screen closes.
		LinearLayout ll = (LinearLayout)findViewById(R.id.base_layout);
		ll.removeAllViews();
		ll.setVisibility(View.GONE);


		findViewById(R.id.downFabButton).setVisibility(View.GONE);
	}
	

	/**
	 * Looks up the toolbar once and installs it as the support action bar; later calls return the
	 * cached view.
	 */
	protected Toolbar getActionBarToolbar() 
	{
        if (mActionToolbar == null) 
        {
            mActionToolbar = (Toolbar) findViewById(R.id.detail_toolbar);
            if (mActionToolbar != null)
            {
                setSupportActionBar(mActionToolbar);
                actionBar = getSupportActionBar();
                // Brought to front so the toolbar draws above the top card and scroll view that
                // overlap it.
                mActionToolbar.bringToFront();
            }
        }
        return mActionToolbar;
    }

	// Shows the app details unless the user has already left the screen
	public void loadDetails()
	{
		if(this instanceof AppDetailActivity2 && leaving == false)
		{
			// The bar shows first, so that setAppDetailObject can hide it.
			bar.setVisibility(View.VISIBLE);
			setAppDetailObject(appObject);


		}
	}
	
	/**
	 * Reached from a view click with the view as argument. Each connected tap adds 1 to the
	 * counter for the item's kind (game, app, or book when isBook is set) and 5 to the score.
	 */
	public void gotoStore(View view) 
	{



		SharedPreferences sharedPreferences = this.getSharedPreferences("statistics", MODE_PRIVATE);
		SharedPreferences.Editor e = sharedPreferences.edit();

		// Read before any branch so the leaderboard below gets the stored score even if the client
		// is not connected.
		int score = sharedPreferences.getInt("score", 0);

		if(isGame)
		{
			if(getApiClient().isConnected()) {
				int c = sharedPreferences.getInt("gameCount", 0);
				c++;
				e.putInt("gameCount", c);

				// Every tenth item of a kind steps the achievement by one, e.g. gameCount going
				// from 9 to 10 gives 10 % 10 == 0.
				if (c % 10 == 0) {
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_serious_gamer), 1);

				}
			}

		}
		else if(!isBook)
		{
			if(getApiClient().isConnected()) {
				int c = sharedPreferences.getInt("appCount", 0);
				c++;
				e.putInt("appCount", c);

				if (c % 10 == 0) {
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_app_enthuasist), 1);


				}
			}

		}
		else
		{
			if(getApiClient().isConnected()) {
				int c = sharedPreferences.getInt("bookCount", 0);
				c++;
				e.putInt("bookCount", c);

				if (c % 10 == 0) {
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_book_worm), 1);


				}

    		}




		}


		if (getApiClient().isConnected())
		{
			score = score + 5;

			e.putInt("score",score);
			// This apply also saves the counter written above through the same editor; nothing is
			// saved when the client is not connected.
			e.apply();
			Toast.makeText(getApplicationContext(), "+5 Scored" , Toast.LENGTH_SHORT).show();


		}

		if (getApiClient().isConnected()) {
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_high_scores), score);

			// Starting from 0 at +5 a tap, the score reaches 400 after 80 connected taps, and
			// every further 400 steps the achievement again.
			if (score % 400 == 0) {
				Games.Achievements.increment(getApiClient(), getString(R.string.achievement_legendary_scorer), 1);

			}
		}

    	// The value from getPackageName is parsed as a whole URI and opened with ACTION_VIEW.
    	String pName = "";
		if (appObject != null && appObject.getPackageName() != null)
		{
	    	pName = appObject.getPackageName();
		}
        // When there is no object or value, there is no store page to open.
        if (!pName.isEmpty())
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pName)));
		
	}
	
	public void setAppDetailObject(AppObject2 aO)
	{

		// nextInt(4) yields 0 to 3, so about one call in four tries to show the interstitial. With
		// a null object this roll is all that happens.
		int rNd = rand.nextInt(4);
		if(rNd == 3)
		{
			displayInterstitial();
		}

		if (aO != null)
		{

			ImageView icon = (ImageView)findViewById(R.id.app_icon);
			
			TextView version = (TextView)findViewById(R.id.web_Site_Text);
			TextView email = (TextView)findViewById(R.id.email_Text);
			TextView download = (TextView)findViewById(R.id.download_Text);
			
			
			// The text views are looked up by id, and all filling and revealing below happens only
			// when web_Site_Text exists.
			if (version != null)
			{




				// Both an empty value and the literal text "null" show a dash.
				if (aO.getRequiredAndroid().equals("") || aO.getRequiredAndroid().equals("null"))
				{
					version.setText("OS Required: -");
				}
				else
				{
					version.setText("OS Required: " + aO.getRequiredAndroid());
				}
				
				if (aO.getContentRating().equals(""))
				{
					email.setText("Content Rating: -");
				}
				else
				{
					email.setText("Content Rating: " + aO.getContentRating());
				}
				
				download.setText("Download Count: " + aO.getDownloadCount());
				
				// The icon is only reloaded from the object when it still has no drawable, so an
				// image already set from the picture extra in onCreate is kept.
				if (icon.getDrawable() == null) {



					Picasso.with(this)
							.load(aO.getIconUrl())
							.fit()
							.centerCrop()
							.into(icon);
				}
				
				TextView review = (TextView)findViewById(R.id.review_body);

				String reviewText = aO.getDescription();
				
			
				review.setText(reviewText);

				
				// No screenshots give no URLs, not one empty one.
				imageURLs = aO.getScreenShotUrls().isEmpty() ? new String[0] : aO.getScreenShotUrls().split("##");
				
				// Holds every screenshot cell so the last load callback can animate them together.
				View[] sShotContainers = new View[(imageURLs.length)];
				
				// Same height as the gallery set by changeLayoutHeight, e.g. 540 px on a 1080 px
				// wide screen.
				int targetHeight = getScreenWidth() / 2;




				gallery_layout.setVisibility(View.VISIBLE);

				
				for(int i = 0; i < imageURLs.length; i++)
				{

					View screenShot = getLayoutInflater().inflate(R.layout.shot_cell, null);
					// The view id doubles as the screenshot index: it marks the last cell and
					// gives the full-screen start position.
					screenShot.setId(i);
					screenShot.setVisibility(View.INVISIBLE);
					sShotContainers[i] = screenShot;



					ImageView sImageView = (ImageView) screenShot.findViewById(R.id.screenshot_image);

					Picasso.with(this)
							.load(imageURLs[i])
							.resize(0, targetHeight)
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.into(sImageView, new Callback() {
								@Override
								public void onSuccess() {
									// Once the last screenshot has loaded, slide all of them in
									if (screenShot.getId() == imageURLs.length - 1) {
										for (View sShotContainer : sShotContainers) {
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
												int targetX = (int) sShotContainer.getX();
												// Each cell starts left of the screen by its own x
												// plus 1.5 times the height, e.g. x 600 and height
												// 540 give -600 - 810 = -1410.
												sShotContainer.setTranslationX((-targetX) - (targetHeight * 1.5f));
												sShotContainer.setVisibility(View.VISIBLE);
												// Duration grows with the count, e.g. 4 screenshots
												// give 300 + 200 = 500 ms.
												sShotContainer.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300 + (sShotContainers.length * 50)).translationX(0);
											} else {
												sShotContainer.setVisibility(View.VISIBLE);
											}
										}
										bar.setVisibility(View.GONE);
									}
								}

								@Override
								public void onError() {
									// A failed screenshot still lets the strip show.
									onSuccess();
								}


							});
					sImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {


							Intent myIntent = new Intent(getApplication(), FullScreenActivity.class);

							// All URLs go as an ArrayList extra together with this cell's index,
							// so the full-screen view opens on the tapped image.
							ArrayList<String> urls = new ArrayList<String>(Arrays.asList(imageURLs));



							myIntent.putExtra("urls", urls);

							myIntent.putExtra("position", screenShot.getId());



							startActivity(myIntent);

						}



					});



					screenShot_layout.addView(screenShot);


				}
				// With no screenshots no load callback runs, so the spinner is hidden here
				// instead.
				if (imageURLs.length == 0)
					bar.setVisibility(View.GONE);
				
				// The developer's other apps are split on the same "##" separator and handed to
				// LoadingStaticTask with mode 1 and this activity.
				developerApps = aO.getDeveloperApps().split("##");
				
				LoadingStaticTask task2;

				task2 = new LoadingStaticTask(developerApps, 1, this);
				task2.execute();

				topbase_layout.setVisibility(View.VISIBLE);
				base_scroll.setVisibility(View.VISIBLE);

				review_toggle_layout.setVisibility(View.VISIBLE);
				review_body_layout.setVisibility(View.VISIBLE);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					// Each section is pushed down 400 px past its current Y and then animated back
					// to 0 over 300 ms, so it rises into place.
					review_toggle_layout.setTranslationY(review_toggle_layout.getY() + 400);
					review_body_layout.setTranslationY(review_body_layout.getY() + 400);




					ViewCompat.animate(review_body_layout)
							.translationY(0)
							.setDuration(300)

							.start();

					ViewCompat.animate(review_toggle_layout)
							.translationY(0)
							.setDuration(300)

							.start();
					// The creator section is only animated when setDeveloperList has already made
					// it visible.
					if (creator_toggle_layout.getVisibility() == View.VISIBLE) {
						creator_toggle_layout.setTranslationY(creator_toggle_layout.getY() + 400);
						creator_body_layout.setTranslationY(creator_body_layout.getY() + 400);
						ViewCompat.animate(creator_body_layout)
								.translationY(0)
								.setDuration(300)

								.start();
						ViewCompat.animate(creator_toggle_layout)
								.translationY(0)
								.setDuration(300)

								.start();

					}


					findViewById(R.id.downFabButton).animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(500).translationY(0);
				}
			}		
		}
	}

	/**
	 * Builds one row per item with AppObjectStaticAdapter2.getView and adds it to the creator
	 * layout. An empty list leaves the creator section hidden.
	 */
	public void setDeveloperList(final List<AppObject2> list)
	{
		AppObjectStaticAdapter2 adapter = new AppObjectStaticAdapter2(list, this);
		LinearLayout devLyt = (LinearLayout)findViewById(R.id.creator_app_layout);

		if (devLyt != null)
		{

			if (list.size() > 0) {
				creator_toggle_layout.setVisibility(View.VISIBLE);
				creator_body_layout.setVisibility(View.VISIBLE);


				for (int i = 0; i < list.size(); i++) {
					// Rows are built with no convert view and no parent, since they go into a
					// LinearLayout rather than a list view.
					View item = adapter.getView(i, null, null);
					final int index = i;


					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String title = list.get(index).getAppName();
							String picture = list.get(index).getIconUrl();
							String publisherName = list.get(index).getPublisherName();
							float rateNum = list.get(index).getTotalRatings();


							Intent myIntent = new Intent(v.getContext(), AppDetailActivity2.class);
							// The tapped item is posted as a sticky event before the activity
							// starts, so the new screen's onCreate can remove it.
							EventBus.getDefault().postSticky(list.get(index));
							myIntent.putExtra("picture", picture);
							myIntent.putExtra("devname", publisherName);
							myIntent.putExtra("rateNum", rateNum);

							String price2 = list.get(index).getPrice();
							// transitionless true makes the new screen load its details at once
							// instead of waiting for a shared element transition.
							myIntent.putExtra("transitionless", true);

							myIntent.putExtra("appname", list.get(index).getAppName());
							myIntent.putExtra("pricestring", price2);
							myIntent.putExtra("transitionless", true);


							startActivity(myIntent);

						}
					});

					devLyt.addView(item);


				}
			}

		}
		else
		{
			Log.d("osm", "dddd");
		}
	}
	
	public void toggle_review(View v)
	{
		// isShown is false if the body or any of its ancestors is not visible, which makes the
		// click expand the section.
		if (review_body_layout.isShown())
		{
			rotate(180.0f,findViewById(R.id.arrow_review));
			review_body_layout.setVisibility(View.GONE);
		}
		else
		{
			rotate(0.0f,findViewById(R.id.arrow_review));
			review_body_layout.setVisibility(View.VISIBLE);
		}
	}
	
	public void toggle_creator(View v)
	{
		if (creator_body_layout.isShown())
		{
			rotate(180.0f,findViewById(R.id.arrow_creator));
			creator_body_layout.setVisibility(View.GONE);
		}
		else
		{
			rotate(0.0f,findViewById(R.id.arrow_creator));
			creator_body_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Each turn starts at 90 degrees and ends at the given angle about the view's centre over 150
	 * ms. setFillAfter keeps the final angle after the animation ends.
	 */
	private void rotate(float degree,View v)
	{
		final RotateAnimation rotateAnim = new RotateAnimation(90.0f, degree,
                                                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(150);
        rotateAnim.setFillAfter(true);
        v.startAnimation(rotateAnim);
	}

	
	public int getScreenWidth()
	{
		int screenWidth;
		Display display = getWindowManager().getDefaultDisplay();
	     
		// Display.getSize only exists from HONEYCOMB_MR2, so older versions use the older getWidth
		// call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			screenWidth = display.getWidth();
		}
		else
		{
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		}
	     
		return screenWidth;
	}
	
	/**
	 * Rounds to two decimals half-up through the float's decimal string, e.g. 3.456f becomes 3.46
	 * and 2.345f becomes 2.35.
	 */
	private static float round(float d)
	{
	    BigDecimal bd = new BigDecimal(Float.toString(d));
	    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
	    return bd.floatValue();
	}
	
	public int convertDpToPixels(int sizeInDp)
	{
	    float scale = getResources().getDisplayMetrics().density;
	    
	    // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 56 dp at density 1.5
	    // gives 84.5, which becomes 84.
	    return (int) (sizeInDp * scale + 0.5f);
	}
	
	public int getScreenHeight()
	{
		int screenHeight;
		Display display = getWindowManager().getDefaultDisplay();
		  
		// Same version split as getScreenWidth, reading the height instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			screenHeight = display.getHeight();
		}
		else
		{
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
		}
		  
		return screenHeight;
	}

	void displayInterstitial() {

		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}



	}
	/**
	 * Writes half the screen width into the params object the view already holds, without calling
	 * setLayoutParams. onCreate calls it before the first layout pass.
	 */
	public void changeLayoutHeight(RelativeLayout rL)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rL.getLayoutParams();


		int galleryHeight;


		galleryHeight = getScreenWidth()/2;




		params.height = galleryHeight;



	}
}
