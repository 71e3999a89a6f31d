/*
 * Mutable value for one kick row: start and end times plus the kick count.
 */
package com.selvator.kickcounter.database.model;

import org.joda.time.LocalDateTime;

public class KickRecord {

	private LocalDateTime fromDate;

	private LocalDateTime toDate;

	private int kickAmount;


	public LocalDateTime getFromDate() {
		return fromDate;
	}

	public void setFromDate(LocalDateTime fromDate) {
		this.fromDate = fromDate;
	}

	public LocalDateTime getToDate() {
		return toDate;
	}

	public void setToDate(LocalDateTime toDate) {
		this.toDate = toDate;
	}

	public int getKickAmount() {
		return kickAmount;
	}

	public void setKickAmount(int kickAmount) {
		this.kickAmount = kickAmount;
	}

	/**
	 * Equality and hash use only fromDate, in line with KickDao, which keys rows by from_date. Two
	 * records with the same start but different counts are therefore equal, and fromDate must be
	 * set before either method is used.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		KickRecord that = (KickRecord) obj;

		return fromDate.equals(that.fromDate);
	}

	@Override
	public int hashCode() {
		return fromDate.hashCode();
	}

	@Override
	public String toString() {
		return "(fromDate=" + fromDate
				+ ", toDate=" + toDate
				+ ", kickAmount=" + kickAmount
				+ ")";
	}
}
