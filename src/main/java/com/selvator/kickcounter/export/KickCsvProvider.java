/*
 * Supplies the text for a kick-session CSV export: a header line naming the session start, session
 * end and kick count columns, and one line per stored kick record. Header labels come from the
 * context's string resources, while rows are read from the database's kick DAO and printed with a
 * formatter built once in the constructor. Every field is wrapped in double quotes and the fields
 * are joined with commas.
 */
package com.selvator.kickcounter.export;

import kotlin.collections.CollectionsKt;

import android.content.Context;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.database.base.KickDao;
import com.selvator.kickcounter.database.model.KickRecord;
import com.library.common.data.model.source.StringSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class KickCsvProvider implements StringSource {

    public static final Companion Companion = new Companion();
    private final Context context;
    /**
     * Prints the day, the short month name in the default locale, the year and the 24-hour time
     * with seconds.
     */
    private final DateTimeFormatter formatter;

    @Override
    public String getName() {
        String startHeader = this.context.getString(R.string.export_session_start);
        String endHeader = this.context.getString(R.string.export_session_end);
        String amountHeader = this.context.getString(R.string.tools_kick_baby_kicks);
        // Uses the same three-quoted-field layout as formatKick, so the header columns line up
        // with the data rows.
        String format = "\"%s\",\"%s\",\"%s\"";
        return String.format(format, startHeader, endHeader, amountHeader);
    }

    @Override
    public List<String> getItems() {
        // With no stored records the list stays empty and an export holds only the header.
        List<String> items = new ArrayList<String>();
        DatabaseManager db = DatabaseManager.getInstance(this.context);
        KickDao kickDao = db.getKickDao();

        List<KickRecord> kickList = kickDao.findAll();
        CollectionsKt.reversed(kickList);
        Iterator<KickRecord> iterator = kickList.iterator();

        while(iterator.hasNext()) {
            KickRecord kickRecord = iterator.next();
            items.add(this.formatKick(kickRecord));
        }

        return items;
    }

    private final String formatKick(KickRecord kick) {
        String format = "\"%s\",\"%s\",\"%s\"";
        // The kick amount goes through %s, so it is printed in its plain string form inside
        // quotes.
        return String.format(format, this.formatter.print(kick.getFromDate()), this.formatter.print(kick.getToDate()), kick.getKickAmount());
    }

    public KickCsvProvider(Context context) {
        this.context = context;

        this.formatter = DateTimeFormat.forPattern("dd-MMM-YYYY HH:mm:ss");
    }

    /**
     * Holds no members; the private constructor makes the static Companion field its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
