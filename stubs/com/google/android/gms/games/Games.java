// Stand-in for Google Play Games: leaderboards and achievements kept in memory on this device, no server.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Scores and unlocks sit in static fields shared by every client, so they outlast signOut and
 * disconnect.
 */
public final class Games {
    public static final Object API = new Object();
    public static final Object SCOPE_GAMES = new Object();

    public static final String ACTION_SHOW_LEADERBOARD = "games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_SCORE = "score";
    public static final String EXTRA_ACHIEVEMENTS = "achievements";

    private Games() {
    }

    /** Nothing is held for the player beyond the client's connection, which the caller drops. */
    public static void signOut(GoogleApiClient client) {
    }

    public static final class Leaderboards {
        private static final Map<String, Long> best = new HashMap<>();

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long old = best.get(leaderboardId);
            // Keeps only the larger score, whereas a real leaderboard may rank lower scores first.
            if (old == null || old < score) best.put(leaderboardId, score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int timeSpan) {
            Long score = best.get(leaderboardId);
            return new Intent(ACTION_SHOW_LEADERBOARD)
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                    .putExtra(EXTRA_SCORE, score == null ? 0L : score);
        }
    }

    public static final class Achievements {
        private static final ArrayList<String> unlocked = new ArrayList<>();

        private Achievements() {
        }

        public static void unlock(GoogleApiClient client, String id) {
            if (!unlocked.contains(id)) unlocked.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS).putStringArrayListExtra(EXTRA_ACHIEVEMENTS, new ArrayList<>(unlocked));
        }
    }
}
