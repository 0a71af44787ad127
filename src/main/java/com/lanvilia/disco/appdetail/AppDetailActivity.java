/*
 * Shows the detail screen for one app or book, opened by an intent that carries its key, name and
 * icon. onCreate sets up the toolbar, hides the sections that need data, and starts loadDetails
 * either at once or, on API 21+ without the transitionless extra, when the shared-element enter
 * transition ends. loadDetails runs a DetailLoadingTask with this activity, and setAppDetailObject
 * fills the views, builds the screenshot strip and the creator list, and reveals them. Back sets
 * the leaving flag so that a transition ending later starts no load. The store button (gotoStore)
 * updates local counters and the game-services score before it opens the store page and possibly
 * an interstitial ad.
 */
package com.lanvilia.disco.appdetail;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.util.Linkify;
import android.transition.Transition;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.lanvilia.disco.MainActivity;
import com.lanvilia.disco.OverScrollView;
import com.lanvilia.disco.R;
import com.lanvilia.disco.applist.AppObject;
import com.lanvilia.disco.applist.AppObjectStaticAdapter;
import com.lanvilia.disco.basegameutils.BaseGameActivity;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fields below hold the views that start hidden and are revealed by setAppDetailObject. They
 * also hold the state shared between the intent, the loader and the click handlers.
 */
public class AppDetailActivity extends BaseGameActivity {
	
	
	/**
	 * Key of the item to load, taken from the "utitle" extra and passed to DetailLoadingTask; the
	 * toolbar title comes from the separate "appname" extra.
	 */
	private String utitle;
	/**
	 * Chooses the book or app branch in setAppDetailObject, the share text and the store target.
	 * It is false when the extra is absent.
	 */
	private boolean isBook;
	/**
	 * Stays false until setAppDetailObject copies it from the loaded detail, so a store tap before
	 * then is counted as an app or a book, never as a game.
	 */
	private boolean isGame;
	private RelativeLayout topbase_layout;
	private OverScrollView base_scroll;
	private ProgressBar bar;
	private RelativeLayout gallery_layout;
	private RelativeLayout review_toggle_layout;
	private CardView review_body_layout;
	private LinearLayout similar_body_layout;
	private RelativeLayout similar_toggle_layout;
	private RelativeLayout creator_toggle_layout;
	private LinearLayout creator_body_layout;

	private ActionBar actionBar;
    private Toolbar mActionToolbar;
    private LinearLayout screenShot_layout;
    /**
     * True when the opener asked for no shared-element wait, as the creator-list clicks do;
     * loading then starts straight from onCreate.
     */
    private boolean transitionless;
    /**
     * Set only by onBackPressed and read by loadDetails.
     */
    private boolean leaving = false;
    /**
     * Null until setAppDetailObject runs; onResume, the share menu and gotoStore each check for
     * null before using it.
     */
    private AppDetailObject appDetailObject;
    private PlusOneButton pB;
    private InterstitialAd interstitial;
    /**
     * Copy of the screenshot URLs. The load callbacks use its length to find the last cell, and
     * the click handler sends all of it to the full-screen view.
     */
    private String[] imageURLs;
    
    
    /**
     * Request code passed to every PlusOneButton.initialize call in this class.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appdetail);
		Intent intent = getIntent();
		
		utitle = intent.getStringExtra("utitle");
		
		isBook = intent.getBooleanExtra("isBook", false);
		transitionless = intent.getBooleanExtra("transitionless", false);
		String titleString = intent.getStringExtra("appname");
		
		// Must run before the two actionBar calls below, because this call is what fills the
		// actionBar field.
		getActionBarToolbar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(titleString);


		topbase_layout = (RelativeLayout) findViewById(R.id.topbase_layout);
		CardView topCard = (CardView) findViewById(R.id.topbase_card);

		TextView devName = (TextView) findViewById(R.id.company_name_textView);
		TextView price = (TextView) findViewById(R.id.price_textView);
		
		// Placeholder labels until setAppDetailObject writes the real name and price into the same
		// views.
		if(isBook) {
			devName.setText("Author:");
		}
		else {
			devName.setText("Developer:");
		}
		price.setText("Price:");
		
		ImageView icon = (ImageView) findViewById(R.id.app_icon);
		String fileName = intent.getStringExtra("picture");
		// The icon URL comes from the intent, so the icon can show before the detail arrives;
		// setAppDetailObject loads it again only if the view is still empty.
		Picasso.with(this).load(fileName).fit().centerCrop().into(icon);

		base_scroll = (OverScrollView) findViewById(R.id.base_Scroll);
		
		//set margin and stuff
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Below API 21 the top card is pushed down by 56 dp. API 14–20 moves it with setY, and
			// older releases rebuild the layout params by hand.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				topCard.setY(topbase_layout.getY() + convertDpToPixels(56));
			}
			else {
				// Worked numbers: the card is 90 dp tall with a 56 dp top margin, so the scroll
				// view gets a top margin of 56 + 90 = 146 dp and starts right below the card.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth(),convertDpToPixels(90));
				params.setMargins(convertDpToPixels(2), convertDpToPixels(56), convertDpToPixels(2), convertDpToPixels(2));
				topCard.setLayoutParams(params);
				RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(getScreenWidth(),	getScreenHeight());
				scrollParams.setMargins(convertDpToPixels(2), convertDpToPixels(146), convertDpToPixels(2), convertDpToPixels(2));
				base_scroll.setLayoutParams(scrollParams);
			}
		}
        
		gallery_layout = (RelativeLayout) findViewById(R.id.gallery_Layout); 
		// The gallery height becomes half the screen width, the same value setAppDetailObject uses
		// as the screenshot target height.
		changeLayoutHeight(gallery_layout);
		// This and the sections below stay hidden until the loaded detail reveals them.
		gallery_layout.setVisibility(View.INVISIBLE);

		review_toggle_layout = (RelativeLayout) findViewById(R.id.reviews_title);
		review_toggle_layout.setVisibility(View.INVISIBLE);

		
		review_body_layout = (CardView) findViewById(R.id.review_layout);
		review_body_layout.setVisibility(View.INVISIBLE);


		creator_toggle_layout = (RelativeLayout) findViewById(R.id.creator_title);
		creator_toggle_layout.setVisibility(View.INVISIBLE);
		creator_body_layout = (LinearLayout) findViewById(R.id.creator_app_layout);
		creator_body_layout.setVisibility(View.INVISIBLE);
		similar_body_layout = (LinearLayout) findViewById(R.id.similar_app_layout);
		pB = (PlusOneButton) findViewById(R.id.plus_one_button);


		bar = (ProgressBar) findViewById(R.id.detailBar);
		// Keeps the progress bar drawn above its sibling views.
		bar.bringToFront();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.base_layout);
			// The transition animates children of the base layout as they are shown or hidden, for
			// example by toggle_review and toggle_creator. Hiding scales Y to 0 with deceleration
			// and showing scales it back to 1 with an overshoot, each over 500 ms.
			LayoutTransition transition = new LayoutTransition();

			ObjectAnimator disappearingAnim = ObjectAnimator.ofFloat(
					review_body_layout, "scaleY", 0).setDuration(500);

			disappearingAnim.setInterpolator(new DecelerateInterpolator());

			ObjectAnimator appearingAnim = ObjectAnimator.ofFloat(
					review_body_layout, "scaleY", 1).setDuration(500);

			appearingAnim.setInterpolator(new OvershootInterpolator());

			// Pivots at the top-left corner make the scale grow and shrink from the top edge
			// instead of from the center.
			review_body_layout.setPivotX(0);
			similar_body_layout.setPivotX(0);
			creator_body_layout.setPivotX(0);
			review_body_layout.setPivotY(0);
			similar_body_layout.setPivotY(0);
			creator_body_layout.setPivotY(0);

			transition.setAnimator(LayoutTransition.DISAPPEARING,
					disappearingAnim);

			transition.setAnimator(LayoutTransition.APPEARING, appearingAnim);

			ll.setLayoutTransition(transition);
		}
        
        
               screenShot_layout = (LinearLayout) findViewById(R.id._linearLayout);
        

        // With transitionless unset, loading waits on API 21+ until the shared-element enter
        // transition ends. Otherwise loading starts at once.
        if(!transitionless) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                
                final Window window = getWindow();

              
                // Only onTransitionEnd acts, so a cancelled or paused transition starts no load
                // here.
                window.getSharedElementEnterTransition()
                      .addListener(new Transition.TransitionListener() {
                  @Override
                  public void onTransitionStart(Transition transition) {

                  }

                  @Override
                  public void onTransitionEnd(Transition transition) {
                	  // This does nothing if back was already pressed, because loadDetails checks
                	  // leaving.
                	  loadDetails();
                  }

                  @Override
                  public void onTransitionCancel(Transition transition) {


                  }

                  @Override
                  public void onTransitionPause(Transition transition) {


                  }

                  @Override
                  public void onTransitionResume(Transition transition) {

                  }
              });
            }
            else {
            	loadDetails();
            }
        }
        else {
        	loadDetails();
        }
        
        
        //floating button animate
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View fab = findViewById(R.id.downFabButton);
			// Parks the floating button 400 px up; setAppDetailObject slides it back to 0 once the
			// data is shown.
			fab.setTranslationY(-400);
		}

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		// The ad begins loading here, so it may already be loaded by the time gotoStore calls
		// displayInterstitial.
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Whether the game-services client connects on start follows the static flag in
		// MainActivity.
		getGameHelper().setConnectOnStart(MainActivity.shouldAutoSign);

}
	@Override
	public void onStart(){
		super.onStart();
		// Analytics tracking is started here and stopped in onStop, so each visible period is
		// paired.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void  onResume () {
		super.onResume();
		// Initializes the +1 button again on each return, but only once the detail, and so its
		// URL, exists.
		if(appDetailObject != null)
			pB.initialize(appDetailObject.getAppUrl(),PLUS_ONE_REQUEST_CODE);
	}
	
	@Override 
	protected void  onPause () {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override 
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detailmenu, menu);
        return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
               // The up arrow behaves exactly like back, so it also sets leaving and clears the
               // layouts.
               onBackPressed();
                break;
            case R.id.action_share:
            	// Apps share a store web link built from the package name, and books share the
            	// package-name field as it is. Nothing is shared while the detail is still
            	// loading.
            	if(!isBook) {
	                if(appDetailObject != null) {
	                	String pName = appDetailObject.getPackageName();
	                    
	                    // The string concatenation turns the parsed Uri back into plain text for
	                    // EXTRA_TEXT.
	                    String sBody = ""+Uri.parse("http://play.google.com/store/apps/details?id="+pName);
		                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		                sharingIntent.setType("text/plain");
		                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey! Check out the app i found with Discoroid...");
		                sharingIntent.putExtra(Intent.EXTRA_TEXT, sBody);
		        		startActivity(Intent.createChooser(sharingIntent, "Share App"));
	                	 
	                }
            	}
            	else {
	                if(appDetailObject != null) {
	                	String pName = appDetailObject.getPackageName();
	                    
	                    String sBody = ""+Uri.parse(pName);
		                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		                sharingIntent.setType("text/plain");
		                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey! Check out the book i found with Discoroid...");
		                sharingIntent.putExtra(Intent.EXTRA_TEXT, sBody);
		        		startActivity(Intent.createChooser(sharingIntent, "Share Book"));
	                	 
	                }	            		
            	}
                break;
            default:
            	break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent){
		super.onActivityResult(requestCode, responseCode, intent);
	}
	
	@Override
	public void onSignInFailed() {
		
	}
	
	@Override
	public void onSignInSucceeded() {
		
	}
	@Override
	public void onBackPressed() {
		// leaving is set before anything else, so a transition that ends later no longer starts a
		// DetailLoadingTask.
		leaving = true;
		// After the default back handling, the screenshot cells and the whole base layout are
		// removed and the floating button is hidden.
		super.onBackPressed();
        if(!isBook) {        	
            if(!isBook) {
                gallery_layout.setVisibility(View.INVISIBLE);
                if(screenShot_layout.getChildCount() > 0) {
                	screenShot_layout.removeAllViews();
                }
            }
            
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.base_layout);
        ll.removeAllViews();
        ll.setVisibility(View.GONE);
        findViewById(R.id.downFabButton).setVisibility(View.GONE);

    }
	
	protected Toolbar getActionBarToolbar() {
        // Looks up the toolbar once, installs it as the support action bar and caches that bar in
        // actionBar. If the layout has no such toolbar, actionBar stays null.
        if (mActionToolbar == null) {
            mActionToolbar = (Toolbar) findViewById(R.id.detail_toolbar);
            if (mActionToolbar != null) {
                setSupportActionBar(mActionToolbar);
                actionBar = getSupportActionBar();
                mActionToolbar.bringToFront();
                
            }
        }
        return mActionToolbar;
    }
	
	/**
	 * This starts the detail load and shows the progress bar. The bar is hidden again once the
	 * last screenshot has loaded or failed, or at once when there are none.
	 */
	public void loadDetails() {
		if(this instanceof AppDetailActivity) {
	    	if(!leaving) {
	    		
	    		bar.setVisibility(View.VISIBLE);		
				
				// The task receives this activity, the key and the book flag. Each call that
				// passes the leaving check starts a new task.
				DetailLoadingTask pull = new DetailLoadingTask(this,utitle,isBook);
				pull.execute();
	    	}

		}
	}
	
	public void gotoStore(View view) {
		//achievement and high scores!
		SharedPreferences prefs = this.getSharedPreferences("statistics", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		int myScore = prefs.getInt("score", 0);
		// Each tap raises the counter for the item's kind, and every tenth tap increments that
		// kind's achievement by one. For example, gameCount 9 becomes 10, and 10 % 10 == 0 fires
		// it.
		if(isGame) {		
			if(getApiClient().isConnected()) {
	    		int gC = prefs.getInt("gameCount", 0);
	    		gC++;
	    		editor.putInt("gameCount", gC);
				if(gC % 10 == 0) {
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_serious_gamer), 1);
				}
			}
		}
		else if(!isBook) {
			if(getApiClient().isConnected()) {
	    		int aC = prefs.getInt("appCount", 0);
	    		aC++;
	    		editor.putInt("appCount", aC);
				if(aC % 10 == 0) {
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_app_enthuasist), 1);
				}
			}
		}
		else {
			if(getApiClient().isConnected()) {
	    		int bC = prefs.getInt("bookCount", 0);
	    		bC++;
	    		editor.putInt("bookCount", bC);
				if(bC % 10 == 0) {					
					Games.Achievements.increment(getApiClient(), getString(R.string.achievement_book_worm), 1); 
				}
			}
		}
		
		if(getApiClient().isConnected()) {
			// Each connected tap adds 5 points and shows a toast.
			myScore = myScore + 5;
			editor.putInt("score",myScore);
	        editor.apply();
	        Toast.makeText(getApplicationContext(), "+5 Scored", Toast.LENGTH_SHORT).show();
		}

		if(getApiClient().isConnected()) {
			
			// The running local score is submitted as the leaderboard value. Because it grows in
			// steps of 5, it lands on a multiple of 400 every 80 taps; for example, going from 395
			// to 400 increments the achievement.
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_high_scores), myScore);
			
			if(myScore % 400 == 0){
				Games.Achievements.increment(getApiClient(), getString(R.string.achievement_legendary_scorer), 1);
			}
		}
		

        // Stays empty while the detail has not arrived.
        String pName = "";
        if(appDetailObject != null && appDetailObject.getPackageName() != null)
        	pName = appDetailObject.getPackageName();
        
		if(!isBook) {
	        
            // Tries the store app's market URI first and falls back to the web page when no
            // activity handles that URI.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pName));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+pName)));
            }			
		}
		else {
	                    // For books, the package name field holds a full URL that is opened as it
	                    // is, once the detail has brought it.
	                    if(!pName.isEmpty())
	                    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pName)));			
		}
		
        // The ad is shown only after the store intent has been started.
        displayInterstitial();

	}
	
	/**
	 * Takes the loaded detail, stores it and fills the screen; a null detail is stored but changes
	 * no view. Only the app branch sets the contact lines, name, price, icon, review text and
	 * screenshots, and it hides the creator list when the list is empty. The book branch hides the
	 * creator list when it holds one entry or none.
	 */
	public void setAppDetailObject(AppDetailObject AO) {
		
		appDetailObject = AO;
		if(!isBook) {
		if(AO != null) {

		TextView devName = (TextView) findViewById(R.id.company_name_textView);
		TextView price = (TextView) findViewById(R.id.price_textView);
		ImageView icon = (ImageView) findViewById(R.id.app_icon);
		TextView websiteT = (TextView) findViewById(R.id.web_Site_Text);
		TextView emailT = (TextView) findViewById(R.id.email_Text);
		TextView downT = (TextView) findViewById(R.id.download_Text);
		
		// Returns before anything is revealed when the layout has no website line.
		if(websiteT == null)
			return;
		// Empty strings become "-" placeholders. A null from any of these getters would throw
		// here, because equals is called on the result.
		if(AO.getDevSiteURL().equals("")) {
			websiteT.setText("Website: -");
		}
		else {
			websiteT.setText("Website: "+AO.getDevSiteURL());
		}
		// Linkify.ALL links any web address, email or phone number in the website line, while the
		// email line gets address links only.
		Linkify.addLinks(websiteT, Linkify.ALL);
		
		if(AO.getDevEmail().equals("")) {
			emailT.setText("Email: -");
		}
		else {
			emailT.setText("Email: "+AO.getDevEmail());
		}
		Linkify.addLinks(emailT, Linkify.EMAIL_ADDRESSES);
		if(AO.getDownloadCount().equals("")) {
			downT.setText("Downloads: -");
		}
		else {
			downT.setText("Downloads: "+AO.getDownloadCount());
		}
		
        if(AO.getDevname().equals(""))
        	devName.setText("Developer: -");
        else
        	devName.setText("Developer: "+AO.getDevname());
        
        // Only the exact string "$0" is shown as "Free"; any other string is printed as it is.
        if(AO.getPrice().equals("$0"))
        	price.setText("Price: Free");
        else
        	price.setText("Price: "+AO.getPrice());
        
        if(icon.getDrawable() == null)
		Picasso.with(this).load(AO.getIconURL()).fit().centerCrop().into(icon);

        TextView RT = (TextView) findViewById(R.id.review_body);
		String reviewComment = AO.getReviewText();
        // fromHtml followed by toString keeps the review text but drops its markup.
        RT.setText(Html.fromHtml(reviewComment).toString());
        
        // Copied element by element into the field that the callbacks and click handlers below
        // read.
        imageURLs = new String[AO.getScreenShotsURLs().length];
        for(int i = 0; i < AO.getScreenShotsURLs().length ; i++) {
        	imageURLs[i] = AO.getScreenShotsURLs()[i];
        }
        
        final View[] sShotContainers = new View[imageURLs.length];
        // For example, a 1080 px wide screen gives 540 px tall screenshots, which matches the
        // gallery height set in onCreate.
        final int targetHeight = getScreenWidth() / 2;
        gallery_layout.setVisibility(View.VISIBLE);

        for(int i = 0; i < imageURLs.length; i++) {
        	final View screenShot = getLayoutInflater().inflate(
                    R.layout.shot_cell, null); 
        	// The view id doubles as the screenshot index. The load callback compares it with the
        	// last index, and the click handler passes it as the start position.
        	screenShot.setId(i);
        	screenShot.setVisibility(View.INVISIBLE);
            
        	sShotContainers[i] = screenShot;
        	
        	final ImageView sImageView = (ImageView) screenShot.findViewById(R.id.screenshot_image); 
        	// A width of 0 lets Picasso keep the aspect ratio at the fixed height. skipMemoryCache
        	// keeps these images out of the memory cache.
        	Picasso.with(this).load(imageURLs[i]).resize(0,targetHeight).skipMemoryCache().into(sImageView,new com.squareup.picasso.Callback() {

	            	@Override
	            	public void onSuccess() {
	            		// once the last screenshot is loaded, slide all of them in
	                	if(screenShot.getId() == imageURLs.length -1) {
	                		for(View sShotContainer : sShotContainers) {
	                			
	                			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	                				
	                				int startingXPosition = (int) sShotContainer.getX();
	                				
	                				// Each cell starts shifted left by its own x plus 1.5 target
	                				// heights; for example, x 600 with height 540 starts at -1410.
	                				// The duration grows with the count, so 4 cells take 300 + 200
	                				// = 500 ms.
	                				sShotContainer.setTranslationX(-startingXPosition - (1.5f * targetHeight) );
	                				sShotContainer.setVisibility(View.VISIBLE);
	                				
	                				sShotContainer.animate()
	                                .setInterpolator(new AccelerateDecelerateInterpolator())
	                                .setDuration(300 + 50 * sShotContainers.length)
	                                .translationX(0);


	                			}
	                			
	                			else {
		                	         // Older releases just show the cells without animation.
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
				public void onClick(View arg0) {
					Intent myIntent = new Intent(getApplication(), FullScreenActivity.class); 
                	// Each click sends the full URL list and this cell's index to
                	// FullScreenActivity.
                	ArrayList<String> urls = new ArrayList<String>(Arrays.asList(imageURLs));
                	myIntent.putExtra("urls", urls);
                	myIntent.putExtra("position", screenShot.getId());
                	
					startActivity(myIntent);
					
				}
			});
        	screenShot_layout.addView(screenShot);

        }
        // With no screenshots no load callback ever runs, so the bar is hidden here instead.
        if(imageURLs.length == 0)
        	bar.setVisibility(View.GONE);
        
        LinearLayout createLyt = (LinearLayout) findViewById(R.id.creator_app_layout);
        
    	final List<AppObject> creatorList = AO.getCreatorsList();

        
        // The adapter builds one row per creator entry. The rows are added straight into the
        // layout with price and stars hidden, and there is no recycling.
        AppObjectStaticAdapter creatorAdapter = new AppObjectStaticAdapter(AO.getCreatorsList(),this);
    	
		int creatorAdapterCount = creatorAdapter.getCount();
		
		
		if(creatorAdapterCount == 0) {
			creator_toggle_layout.setVisibility(View.GONE);
			creator_body_layout.setVisibility(View.GONE);
		}
		else {
            creator_toggle_layout.setVisibility(View.VISIBLE);
			creator_body_layout.setVisibility(View.VISIBLE);

			for(int i = 0 ; i<creatorAdapterCount; i++) {
				final View item = creatorAdapter.getView(i, null, null);
				
				item.findViewById(R.id.price_text).setVisibility(View.GONE);
				item.findViewById(R.id.star_base).setVisibility(View.GONE);
				final int index = i;
				item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						
                        
		                    	// Opens another detail screen for the tapped entry with
		                    	// transitionless true, so it loads at once. The key and
		                    	// transitionless extras are put twice with the same values.
		                    	Intent myIntent = new Intent(v.getContext(), AppDetailActivity.class); 
		                    	
		                    	String utitle = creatorList.get(index).getUtitle();
		                    	String iconUrl = creatorList.get(index).getAppIcon();
            					myIntent.putExtra("utitle", utitle);
            					myIntent.putExtra("isBook", false);
    		                	myIntent.putExtra("picture",iconUrl);
    		                	myIntent.putExtra("transitionless", true);

		                        myIntent.putExtra("appname",creatorList.get(index).getAppName());
		                    	myIntent.putExtra("pricestring",creatorList.get(index).getPrice());


		                        // start the new activity
		                        myIntent.putExtra("simBool",true);
		                        myIntent.putExtra("utitle",utitle);
		                    	myIntent.putExtra("transitionless",true);

		                       
		                    	startActivity(myIntent);
								
				
					}
				});
				
				createLyt.addView(item);
			}
		 }

        // The top block and the scroll view are revealed only after the views above are filled.
        topbase_layout.setVisibility(View.VISIBLE);
        base_scroll.setVisibility(View.VISIBLE);

        review_toggle_layout.setVisibility(View.VISIBLE);
        review_body_layout.setVisibility(View.VISIBLE);

    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		View fab = findViewById(R.id.downFabButton);
    		fab.animate().setInterpolator(
    				new AccelerateDecelerateInterpolator()).setDuration(500)
    				.translationY(0);
    	}
        

		pB.initialize(AO.getAppUrl(), PLUS_ONE_REQUEST_CODE);
		getActionBarToolbar().setTitle(AO.getAppName());
		// isGame is copied last, so gotoStore can tell games apart only from this point on.
		isGame = AO.isGame;

		}
		}
		else {
			if(AO != null) {

		        TextView devName = (TextView) findViewById(R.id.company_name_textView);
		        TextView price = (TextView) findViewById(R.id.price_textView);
				ImageView icon = (ImageView) findViewById(R.id.app_icon);

		        TextView creatorT = (TextView) findViewById(R.id.creator_text);
		        
		        LinearLayout createLyt = (LinearLayout) findViewById(R.id.creator_app_layout);
		        
		    	final List<AppObject> creatorList = AO.getCreatorsList();

		        
		        AppObjectStaticAdapter creatorAdapter = new AppObjectStaticAdapter(AO.getCreatorsList(),this);
		    	
		    	
		    	
		    	int creatorAdapterCount = creatorAdapter.getCount();
		    	
		    	
				// For books a single creator entry also hides the section; only two or more
				// entries show it.
				if(creatorAdapterCount <= 1) {
	                creator_toggle_layout.setVisibility(View.GONE);
					creator_body_layout.setVisibility(View.GONE);

				}
				else {			
	                creator_toggle_layout.setVisibility(View.VISIBLE);
					creator_body_layout.setVisibility(View.VISIBLE);

					for(int i = 0 ; i<creatorAdapterCount; i++) {
						View item = creatorAdapter.getView(i, null, null);
						
						item.findViewById(R.id.price_text).setVisibility(View.GONE);
						item.findViewById(R.id.star_base).setVisibility(View.GONE);
						final int index = i;
						item.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
		                    	// Book entries carry only the key, the flags and isBook true, with
		                    	// no name or icon extras.
		                    	Intent myIntent = new Intent(getApplication(), AppDetailActivity.class); 
		                    	
		                    	String utitle = creatorList.get(index).getUtitle();

		                        myIntent.putExtra("simBool",true);
		                        myIntent.putExtra("utitle",utitle);
		                    	myIntent.putExtra("transitionless",true);
		                    	myIntent.putExtra("isBook", true);

		                    	startActivity(myIntent);
								
				
							}
						});

						
						createLyt.addView(item);
					}
				 }
					
		            
		            // The review section is revealed for books too, but this branch writes no
		            // review text into it.
		            review_toggle_layout.setVisibility(View.VISIBLE);
		            review_body_layout.setVisibility(View.VISIBLE);

		            topbase_layout.setVisibility(View.VISIBLE);
		            base_scroll.setVisibility(View.VISIBLE);


	            	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	            		View fab = findViewById(R.id.downFabButton);
	            		fab.animate().setInterpolator(
	            				new AccelerateDecelerateInterpolator()).setDuration(500)
	            				.translationY(0);
	            	}
	                
            		pB.initialize(AO.getAppUrl(), PLUS_ONE_REQUEST_CODE);
            		getActionBarToolbar().setTitle(AO.getAppName());
            		isGame = AO.isGame;

			}
		}

	}

	public void toggle_review(View v)
	{
		// isShown also needs every ancestor to be visible. Hiding turns the arrow toward 180
		// degrees and showing turns it toward 0.
		if (review_body_layout.isShown()) 
		{
			rotate(180.0f, findViewById(R.id.arrow_review));
			review_body_layout.setVisibility(View.GONE);
		}
		else
		{
			rotate(0.0f, findViewById(R.id.arrow_review));
			review_body_layout.setVisibility(View.VISIBLE);
		}
	}

	public void toggle_creator(View v)
	{
		
		if (creator_body_layout.isShown()) 
		{
			rotate(180.0f, findViewById(R.id.arrow_creator));
			creator_body_layout.setVisibility(View.GONE);
		}
		else
		{
			rotate(0.0f, findViewById(R.id.arrow_creator));
			creator_body_layout.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Every rotation starts at 90 degrees and ends at the given angle around the view's center.
	 * fillAfter keeps the final angle after the 150 ms run.
	 */
	private void rotate(float degree, View v) {
		final RotateAnimation rotate = new RotateAnimation(90f, degree,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		rotate.setDuration(150);
		rotate.setFillAfter(true);
		v.startAnimation(rotate);
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public int getScreenWidth() {
	    int width = 0;
	    WindowManager wm = getWindowManager();
	    Display display = wm.getDefaultDisplay();
	    // API 13+ reads the size through getSize; older releases use the deprecated getWidth.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	        Point size = new Point();
	        display.getSize(size);
	        width = size.x;
	    } else {
	        width = display.getWidth();  
	    }
	    return width;
	}
	
	
	/**
	 * Rounds to two decimals half-up by going through the decimal string, for example 2.345f gives
	 * 2.35.
	 */
	private static float round(float d) {
	    BigDecimal bd = new BigDecimal(Float.toString(d));
	    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
	    return bd.floatValue();
	}
	
	public int convertDpToPixels(int sizeInDp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 90 dp at density
		// 1.33 is 119.7, plus 0.5 is 120.2, which gives 120.
		int dpAsPixels = (int) (sizeInDp*scale + 0.5f);
		
		return dpAsPixels;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public int getScreenHeight() {
	    int height = 0;
	    WindowManager wm = getWindowManager();
	    Display display = wm.getDefaultDisplay();
	    // Same version split as getScreenWidth, reading the height instead.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	        Point size = new Point();
	        display.getSize(size);
	        height = size.y;
	    } else {
	        height = display.getHeight();  
	    }
	    return height;
	}


	/**
	 * In this class it is called from gotoStore after the store intent.
	 */
	void displayInterstitial() {
		// Show the interstitial only if it has already loaded.
	    if (interstitial.isLoaded()) {
	    	interstitial.show();
	    }
	}
	
	/**
	 * Writes half the screen width into the existing layout params in place, without replacing
	 * them; onCreate calls it for the gallery.
	 */
	public void changeLayoutHeight(RelativeLayout rL) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rL.getLayoutParams();
		params.height = getScreenWidth() / 2;
	} 
	
}
