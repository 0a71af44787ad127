/*
 * Ties one GameHelper to the activity's lifecycle. getGameHelper creates the helper on first use,
 * onCreate sets this activity as its listener, and onStart and onStop start and stop it.
 * Subclasses reach the client and sign-in through the protected methods, which all go through
 * getGameHelper.
 */
package com.lanvilia.disco.basegameutils;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * An activity with a Play Games client that follows its lifecycle. Subclasses get the sign-in
 * result through onSignInSucceeded and onSignInFailed.
 */
public abstract class BaseGameActivity extends ActionBarActivity implements GameHelper.GameHelperListener {

    private GameHelper mHelper;

    /**
     * Lazy creation means every caller, even one running before onCreate, gets the same helper.
     */
    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this);
        }
        return mHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener must be set before onStart, because the helper's onStart may call
        // onSignInFailed on it.
        getGameHelper().setup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getGameHelper().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getGameHelper().onStop();
    }

    protected GoogleApiClient getApiClient() {
        return getGameHelper().getApiClient();
    }

    protected void beginUserInitiatedSignIn() {
        getGameHelper().beginUserInitiatedSignIn();
    }

    protected void signOut() {
        getGameHelper().signOut();
    }
}
