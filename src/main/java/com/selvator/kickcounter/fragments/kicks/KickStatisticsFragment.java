/*
 * Summarises all saved kick sessions as total kicks, summed duration, number of sessions and
 * average kicks per session. It also draws a bar chart of kicks grouped by start time into six
 * four-hour slots. onCreateView binds the views, subscribes to "kicks_updated" and configures the
 * chart once. updateStatistics then reads every record from the KickDao and either shows the
 * no-data panel or fills in the figures and calls drawChart. Each later event reruns
 * updateStatistics, and onDestroyView unsubscribes.
 */
package com.selvator.kickcounter.fragments.kicks;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.database.base.KickDao;
import com.selvator.kickcounter.database.model.KickRecord;
import com.selvator.kickcounter.settings.AppSettings;
import com.selvator.kickcounter.events.EventBus;
import com.selvator.kickcounter.events.EventListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KickStatisticsFragment extends androidx.fragment.app.Fragment implements EventListener {
	private Context context;
	private EventBus eventBus;
	private AppSettings settings;
	private KickDao kickRepository;
	private BarChart chart;
	private TextView kickCountView;
	private TextView durationView;
	private TextView totalSessionView;
	private TextView kicksPerSessionView;
	private View noDataView;
	private View statisticsView;
	private TextView noDataText;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.kick_counter_statistics_fragment, container, false);
		context = getContext();
		settings = AppSettings.getInstance(getContext());
		kickRepository = DatabaseManager.getInstance(getContext()).getKickDao();
		noDataView = root.findViewById(R.id.no_data_view);
		statisticsView = root.findViewById(R.id.statistics_view);
		noDataText = root.findViewById(R.id.no_data_text);
		chart = root.findViewById(R.id.kicks_chart);

		kickCountView = root.findViewById(R.id.kick_value);
		durationView = root.findViewById(R.id.duration_value);
		totalSessionView = root.findViewById(R.id.total_session_value);
		kicksPerSessionView = root.findViewById(R.id.kicks_per_session_value);

		eventBus = EventBus.getInstance();
		eventBus.register("kicks_updated", this);

		// Axes and chart options are set once before any data is drawn; drawChart only swaps in
		// new data and redraws.
		setupChart();
		updateStatistics();
		return root;
	}

	private void updateStatistics() {
		List<KickRecord> kickRecords = kickRepository.findAll();
		// The empty check also guards averageKicks, which divides by the record count.
		if(kickRecords.isEmpty()) {
			statisticsView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.tools_kick_no_data));
		} else {
			statisticsView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			kickCountView.setText(Integer.toString(KickFormatUtils.totalKicks(kickRecords)));
			durationView.setText(KickFormatUtils.formatDuration(context, KickFormatUtils.totalDuration(kickRecords)));
			totalSessionView.setText(Integer.toString(kickRecords.size()));
			kicksPerSessionView.setText(Integer.toString(averageKicks(kickRecords)));
			drawChart(kickRecords);
		}
	}

	private void drawChart(final List<KickRecord> kickRecords) {
		final Map<Integer, Integer> kicksByRange = countKicksByPeriod(kickRecords);
		final ArrayList<BarEntry> chartEntries = new ArrayList<>();
		final ArrayList<String> chartLabels = new ArrayList<>();
		// Bars are indexed 0 to 5 to match the keys that countKicksByPeriod fills, so get never
		// returns null here. Each bar is placed at x index i, with its label from periodLabel.
		for (int i = 0; i <= 5; i++) {
			final Integer kicks = kicksByRange.get(i);
			chartEntries.add(new BarEntry(kicks, i));
			chartLabels.add(periodLabel(i));
		}
		final BarDataSet kickStatistics = new BarDataSet(chartEntries, "");
		// The array holds colour resource ids, which this overload resolves through the context.
		kickStatistics.setColors(new int[]{R.color.kick_statistics_chart_color}, getContext());
		kickStatistics.setValueFormatter(new KickValueFormatter());
		kickStatistics.setValueTextSize(14);
		kickStatistics.setHighlightEnabled(false);
		final BarData data = new BarData(chartLabels, kickStatistics);
		// The same whole-number formatter is set on the data as well as on the data set.
		data.setValueFormatter(new KickValueFormatter());
		chart.getLegend().setEnabled(false);
		chart.setData(data);
		chart.invalidate();
	}

	private void setupChart() {
		setupXAxis();
		setupYAxis();
		chart.setClickable(false);
		chart.setScaleEnabled(false);
		chart.setDescription("");
		chart.setNoDataTextDescription("To get chart, please track you kicks");
	}

	private void setupYAxis() {
		YAxis axisLeft = chart.getAxisLeft();
		axisLeft.setDrawZeroLine(true);
		axisLeft.setDrawAxisLine(false);
		axisLeft.setDrawGridLines(false);
		axisLeft.setDrawLabels(false);
		// Starting the value axis at zero keeps the baseline fixed, so a slot with no kicks shows
		// as an empty bar.
		axisLeft.setAxisMinValue(0);
		chart.getAxisRight().setEnabled(false);
	}

	private void setupXAxis() {
		XAxis xAxis = chart.getXAxis();
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setTextSize(8);
	}

	/**
	 * Integer division truncates, e.g. 7 kicks over 2 sessions gives 3. The caller passes only a
	 * non-empty list.
	 */
	private static int averageKicks(final List<KickRecord> kickRecords) {
		return KickFormatUtils.totalKicks(kickRecords) / kickRecords.size();
	}

	private Map<Integer, Integer> countKicksByPeriod(final List<KickRecord> kickRecords) {
		final Map<Integer, Integer> kicksByPeriod = new HashMap<>();
		// All six slots start at zero so that empty slots still get a bar and the addition below
		// never unboxes null.
		for (int i = 0; i <= 5; i++) {
			kicksByPeriod.put(i, 0);
		}
		for (final KickRecord kickRecord : kickRecords) {
			// six four-hour periods of the day
			final int period = kickRecord.getFromDate().getHourOfDay() / 4;
			kicksByPeriod.put(period, kicksByPeriod.get(period) + kickRecord.getKickAmount());
		}
		return kicksByPeriod;
	}

	private String periodLabel(final int period) {
		// The label set follows the device's 12- or 24-hour setting, the same switch
		// formatStartTime uses for the history list.
		if (DateFormat.is24HourFormat(getContext())) {
			switch (period) {
				case 0:
					return "24 - 4";
				case 1:
					return "4 - 8";
				case 2:
					return "8 - 12";
				case 3:
					return "12 - 16";
				case 4:
					return "16 - 20";
				case 5:
					return "20 - 24";
			}
		} else {
			switch (period) {
				case 0:
					return "12am-4am";
				case 1:
					return "4am-8am";
				case 2:
					return "8am-12pm";
				case 3:
					return "12pm-4pm";
				case 4:
					return "4pm-8pm";
				case 5:
					return "8pm-12am";
			}
		}
		// Reached only for a period outside 0 to 5, which drawChart never passes.
		return "";
	}

	@Override
	public void onDataChanged(final String eventName) {
		// The isAdded check keeps updateStatistics, which calls getString, from running while the
		// fragment is detached.
		if ("kicks_updated".equals(eventName) && isAdded()) {
			updateStatistics();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		eventBus = EventBus.getInstance();
		eventBus.unregister("kicks_updated", this);
	}

	private class KickValueFormatter implements ValueFormatter {
		private DecimalFormat decimalFormat;

		public KickValueFormatter() {
			// The pattern prints whole numbers with grouped thousands, e.g. 1234.0 as "1,234", so
			// bar values show no decimals.
			decimalFormat = new DecimalFormat("###,###,##0");
		}

		@Override
		public String getFormattedValue(final float value, final Entry entry, final int dataSetIndex, final ViewPortHandler viewPortHandler) {
			return decimalFormat.format(value);
		}
	}
}
