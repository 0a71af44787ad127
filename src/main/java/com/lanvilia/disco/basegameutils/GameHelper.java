package com.lanvilia.disco.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps one activity's Play Games client: connects it on start when asked to, disconnects it on
 * stop, and tells the listener whether sign-in succeeded.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient mGoogleApiClient;
    private GameHelperListener mListener;
    private boolean mConnectOnStart = true;

    public GameHelper(Activity activity) {
        mGoogleApiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks(this).build();
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    /**
     * Without connect on start, a start reports a sign-in failure, so the activity shows its
     * signed-out state.
     */
    public void onStart() {
        if (mConnectOnStart) {
            mGoogleApiClient.connect();
        } else {
            mListener.onSignInFailed();
        }
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    /**
     * The user asked to sign in, so later starts connect again.
     */
    public void beginUserInitiatedSignIn() {
        mConnectOnStart = true;
        if (mGoogleApiClient.isConnected()) {
            mListener.onSignInSucceeded();
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * The user signed out, so later starts stay signed out until a sign-in.
     */
    public void signOut() {
        mConnectOnStart = false;
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }
}
