/*
 * Shows each stored kick session as one list row with its date, start time, kick count and
 * duration, read from the list passed in at construction. Rows are built by createKickViewHolder.
 * It wires a tap to open the session in KickEditorDialog for editing, and a long press to ask
 * through that dialog whether to remove it. bindKick fills a row from the record at its position.
 * The adapter holds the list by reference, so the owner builds a new adapter when the data
 * changes.
 */
package com.selvator.kickcounter.fragments.kicks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.database.model.KickRecord;

import java.util.List;

import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class KickHistoryAdapter extends RecyclerView.Adapter {

	/**
	 * Day and short month, e.g. a session starting on 5 March prints as "05 Mar".
	 */
	public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd MMM");
	private final List<KickRecord> kicks;
	private final Activity activity;

	public KickHistoryAdapter(final Activity activity, final List<KickRecord> kicks) {
		this.kicks = kicks;
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		return createKickViewHolder(viewGroup, viewType);
	}

	public KickViewHolder createKickViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself; passing the parent
		// still lets the item layout's parameters apply.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kick_counter_history_item, parent, false);
		final KickViewHolder holder = new KickViewHolder(v);

		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				// The position is read when the event fires rather than captured at creation,
				// since holders are recycled. It is NO_POSITION while the adapter is mid-update,
				// and such events are ignored.
				final int position = holder.getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					deleteKick(position);
				}
				// Returning true consumes the long press, so the click listener does not also open
				// the editor.
				return true;
			}
		});

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final int position = holder.getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					openKick(position);
				}
			}
		});

		return holder;
	}

	private void openKick(final int position) {
		new KickEditorDialog(activity).showEditor(kicks.get(position));
	}

	private void deleteKick(final int position) {
		new KickEditorDialog(activity).confirmRemove(kicks.get(position));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only ever creates KickViewHolder rows.
		bindKick((KickHistoryAdapter.KickViewHolder) holder, position);
	}

	public void bindKick(final KickViewHolder holder, final int position) {
		final KickRecord kick = kicks.get(position);
		holder.dateView.setText(DATE_FORMATTER.print(kick.getFromDate()));
		holder.startTimeView.setText(KickFormatUtils.formatStartTime(activity, kick.getFromDate()));
		holder.amountView.setText(String.valueOf(kick.getKickAmount()));
		// Spans the start to the end of the session, e.g. 10:00 to 10:25 gives 25 minutes. Whole
		// days stay in the hours, since formatDuration prints no days.
		final Period duration = new Period(kick.getFromDate(), kick.getToDate(), PeriodType.time());
		holder.durationView.setText(KickFormatUtils.formatDuration(activity, duration));
	}

	@Override
	public int getItemCount() {
		return kicks.size();
	}

	class KickViewHolder extends RecyclerView.ViewHolder {
		public TextView dateView;
		public TextView startTimeView;
		public TextView durationView;
		public TextView amountView;

		public KickViewHolder(final View itemView) {
			super(itemView);
			dateView = itemView.findViewById(R.id.kick_date);
			startTimeView = itemView.findViewById(R.id.kick_start_time);
			durationView = itemView.findViewById(R.id.kicks_duration);
			amountView = itemView.findViewById(R.id.kicks_amount);
		}
	}

}
