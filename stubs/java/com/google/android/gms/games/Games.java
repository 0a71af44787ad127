package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games' leaderboards and achievements (its packages are not served): scores
 * and achievement steps are taken and sent nowhere, and its screens are plain intents that name
 * what they would show.
 */
public final class Games {

    private Games() {
    }

    public static final class Leaderboards {
        private Leaderboards() {
        }

        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        }
    }

    public static final class Achievements {
        private Achievements() {
        }

        public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public static void increment(GoogleApiClient apiClient, String id, int numSteps) {
        }
    }
}
