/*
 * Calls engine's storage and file-picking methods directly on a started activity, without drawing
 * frames. The first test expects guardarRecord_seguro to keep the higher of two scores, an unsaved
 * record to read 0, guardarEstrella to keep the higher star count, and leerOro to read 300
 * afterwards. The second runs seleccionarFicheroTexto against file URIs and a content URI
 * registered with the resolver. It expects the static ficheroTexto to hold the chosen text
 * unchanged, empty text included.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    @Test
    public void checkedRecordsStarsAndGoldKeepTheirRules() {
        Play host = new Play();
        host.start();
        engine e = host.activity;
        e.guardarRecord_seguro(3, 100);
        e.guardarRecord_seguro(3, 50);
        assertEquals(100, e.leerRecord_seguro(3));
        assertEquals(0, e.leerRecord_seguro(4));
        e.guardarEstrella(2, 3);
        e.guardarEstrella(2, 1);
        assertEquals(3, e.leerEstrella(2));
        assertEquals(300, e.leerOro());
    }

    @Test
    public void pickedTextFileLandsInFicheroTextoExactly() throws IOException {
        Play host = new Play();
        host.start();
        engine e = host.activity;
        assertEquals("line 1\nline 2", pick(e, file("line 1\nline 2")));
        assertEquals("", pick(e, file("")));

        Uri chosen = Uri.parse("content://documents/picked.txt"); // what the chooser returns
        shadowOf(e.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream("from the chooser".getBytes()));
        assertEquals("from the chooser", pick(e, chosen));
    }

    /**
     * Writes the text to a new temp file and returns its file URI, so the engine reads real bytes.
     */
    private static Uri file(String text) throws IOException {
        File f = File.createTempFile("picked", ".txt");
        Files.write(f.toPath(), text.getBytes());
        return Uri.fromFile(f);
    }

    /**
     * Starts the chooser and checks it asks with ACTION_GET_CONTENT. It then answers that request
     * with RESULT_OK and the given URI, and reads the static field the result fills.
     */
    private static String pick(engine e, Uri picked) {
        e.seleccionarFicheroTexto();
        ShadowActivity.IntentForResult asked = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadowOf(e).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return engine.ficheroTexto;
    }
}
