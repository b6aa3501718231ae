// Stand-in for Google Play Games' leaderboard time spans.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;

    private LeaderboardVariant() {
    }
}
