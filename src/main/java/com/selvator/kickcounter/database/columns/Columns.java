/*
 * Projection used by every KickDao query, naming the kick table's three columns.
 */
package com.selvator.kickcounter.database.columns;

public interface Columns {

	String[] columns = { "from_date", "to_date", "kick_amount"};
}
