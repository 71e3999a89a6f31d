/*
 * Builds a CSV of the saved kick sessions through CsvExporter fed by a KickCsvProvider, then hands
 * the file to a share chooser. The file goes out as a FileProvider content URI rather than a file
 * path, and read permission travels with the intent, so the receiving app can open it without
 * storage access.
 */
package com.selvator.kickcounter.core.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.export.KickCsvProvider;
import com.selvator.kickcounter.export.csv.CsvExporter;

import java.io.File;
import java.io.IOException;

/**
 * Writes every kick session to <filesDir>/export/kicks.csv and offers the file to other apps to
 * send.
 */
public final class DataExporter {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void export(Context context) {
            File file;
            try {
                file = CsvExporter.Companion.create(new KickCsvProvider(context)).export(context, "kicks");
            } catch (IOException e) {
                // A write failure surfaces as an unchecked IllegalStateException, so callers need
                // no throws clause, and no chooser is opened.
                throw new IllegalStateException("Unable to write the export", e);
            }
            // The authority is the package name plus ".fileprovider"; getUriForFile throws
            // IllegalArgumentException when the file lies outside the paths that provider shares.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/csv");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(send, context.getString(R.string.export_data)));
        }
    }
}
