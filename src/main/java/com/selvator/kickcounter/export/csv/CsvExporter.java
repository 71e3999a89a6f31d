/*
 * Writes a CSV file from a StringSource: the source's name becomes the first line and each of its
 * items one further line. An exporter is made through Companion.create, which sets the source
 * before export can be used. export builds a path under the app's private files directory, makes
 * sure the folder and file exist, then writes the content in UTF-8 and returns the File.
 */
package com.selvator.kickcounter.export.csv;

import android.content.Context;

import com.library.common.data.model.source.StringSource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

public final class CsvExporter {

    private StringSource csvDataProvider;
    public static final Companion Companion = new Companion();

    /**
     * Static setter that Companion.create uses to place the source into a new exporter.
     */
    public static final void setCsvDataProvider(CsvExporter exporter, StringSource provider) {
        exporter.csvDataProvider = provider;
    }

    public static final class Companion {
        private Companion() {
        }

        public final CsvExporter create(StringSource csvDataProvider) {
            CsvExporter exporter = new CsvExporter();
            CsvExporter.setCsvDataProvider(exporter, csvDataProvider);
            return exporter;
        }
    }

    public File export(Context context, String fileName) throws IOException {
        File file = this.createFile(context, fileName);
        this.writeCsv(file);
        return file;
    }

    private File createFile(Context context, String fileName) throws IOException {
        File savedDir = context.getFilesDir();
        String dirPath = savedDir.getPath();
        // For example, fileName "kicks" gives <filesDir>/export/kicks.csv; the extension is always
        // appended here.
        String filePath = dirPath + "/export/" + fileName + ".csv";
        File file = new File(filePath);
        File parentDir = file.getParentFile();
        // Creates the export folder on first use; an existing folder is left as it is.
        parentDir.mkdirs();
        if (!file.exists()) {
            file.createNewFile();
        }

        return file;
    }

    private void writeCsv(File file) throws IOException {
        // Opening without append truncates any earlier file, so each export replaces the previous
        // content with the same name.
        FileOutputStream outputStream = new FileOutputStream(file);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
        // The writer is closed even when reading the rows or writing fails.
        try {
            // Rows are fetched before anything is written; if this throws, the file has already
            // been truncated and is left empty.
            List<String> rows = this.csvDataProvider.getItems();

            String header = this.csvDataProvider.getName();
            writer.write(header);
            writer.newLine();
            Iterator<String> iterator = rows.iterator();

            // Each line ends with the platform line separator, and the writer is flushed once
            // after the last row.
            while(true) {
                if (!iterator.hasNext()) {
                    writer.flush();
                    break;
                }

                String row = iterator.next();
                writer.write(row);
                writer.newLine();
            }
        } finally {
            writer.close();
        }

    }
}
