/*
 * Plays level 1 to its end with an ad already loaded, then taps NEXT and expects the interstitial
 * to be shown and closed. After that, anuncioCargado is cleared, the engine is not frozen,
 * contadorAnuncios is back under 10, and play goes on into subNivel 1.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void adIsRequestedPastTheCounterAndShownBetweenLevels() {
        Play host = Fixture.playing(); // the counter starts at 4800, so the first level requests one
        assertTrue(host.activity.anuncioCargado);
        assertTrue(game.contadorAnuncios < 4500);
        game.escudo = 100000;

        Fixture.clearLevel(host);
        host.tap(400, 450); // NEXT: the loaded ad is shown, and closed at once
        host.frames(2);
        InterstitialAd ad = ReflectionHelpers.getField(host.activity, "mInterstitialAd");
        assertFalse(ad.isLoaded());
        assertFalse(host.activity.anuncioCargado);
        assertFalse(engine.gameFrozen);
        assertTrue(game.contadorAnuncios < 10);
        // Steps are game.contadorCiclos, read through Fixture. If they grow over five more frames,
        // the game loop is running again after the ad.
        int steps = Fixture.steps();
        host.frames(5);
        assertEquals(1, game.subNivel);
        assertTrue(Fixture.steps() > steps);
    }
}
