/*
 * Seeds two sessions on consecutive days, runs the export from the first item of the more menu,
 * then reads the CSV back from filesDir and inspects the chooser intent the activity started.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.joda.time.LocalDateTime;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class ExportTest extends AppTestSupport {

  @Test
  public void exportWritesEverySessionAsCsvAndOffersTheFile() throws Exception {
    LocalDateTime monday = new LocalDateTime(2026, 12, 14, 9, 15);
    saveSession(monday, 25, 12);
    saveSession(monday.plusDays(1), 40, 10);
    Activity main = startAccepted();
    tap(main.findViewById(R.id.moreMenuButton));
    tapPopupItem(main, 0);

    File csv = new File(app.getFilesDir(), "export/kicks.csv");
    List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
    // A header row plus one row per session.
    assertEquals(3, lines.size());
    assertEquals("\"Session start\",\"Session end\",\"Baby kicks\"", lines.get(0));
    // Rows run newest first: the later 40-minute session with 10 kicks comes before the 25-minute
    // one with 12, and every field is quoted.
    assertEquals("\"15-Dec-2026 09:15:00\",\"15-Dec-2026 09:55:00\",\"10\"", lines.get(1));
    assertEquals("\"14-Dec-2026 09:15:00\",\"14-Dec-2026 09:40:00\",\"12\"", lines.get(2));

    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // createChooser wraps the send intent as the EXTRA_INTENT of an ACTION_CHOOSER intent.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content://com.selvator.kickcounter.fileprovider/export/kicks.csv", file.toString());
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }
}
