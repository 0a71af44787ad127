package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's request: it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
