/*
 * Lists every saved kick session and shows a no-data message when there are none. The list is
 * reloaded from the KickDao whenever a "kicks_updated" event arrives. The repository and settings
 * are fetched in onCreate. The views and the event subscription are set up in onCreateView, and
 * the subscription is dropped in onDestroyView, so refreshes only reach a live view. A floating
 * button opens KickEditorDialog to add a session by hand.
 */
package com.selvator.kickcounter.fragments.kicks;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.database.DatabaseManager;
import com.selvator.kickcounter.database.base.KickDao;
import com.selvator.kickcounter.database.model.KickRecord;
import com.selvator.kickcounter.settings.AppSettings;
import com.selvator.kickcounter.events.EventBus;
import com.selvator.kickcounter.events.EventListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class KickHistoryFragment extends androidx.fragment.app.Fragment implements EventListener {
	private EventBus eventBus;
	private KickDao kickRepository;
	private RecyclerView recyclerView;
	private View noDataView;
	private View historyView;
	private TextView noDataText;
	private FloatingActionButton addKicksButton;
	private AppSettings settings;
	private Activity activity;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		kickRepository =
				DatabaseManager.getInstance(getContext()).getKickDao();
		settings = AppSettings.getInstance(activity);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.kick_counter_history_fragment, container, false);
		eventBus = EventBus.getInstance();
		noDataView = root.findViewById(R.id.no_data_view);
		historyView = root.findViewById(R.id.kick_history_view);
		noDataText = root.findViewById(R.id.no_data_text);
		// The subscription is tied to the view rather than the fragment instance and paired with
		// the unregister in onDestroyView, so a fragment whose views are gone stops receiving
		// updates.
		eventBus.register("kicks_updated", this);
		recyclerView = root.findViewById(R.id.recycle_view);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager llm = new LinearLayoutManager(activity);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		addKicksButton = root.findViewById(R.id.add_kicks_fab);
		addKicksButton.setOnClickListener(new AddKickClickListener());

		// The first fill happens here, because afterwards the list only refreshes on events.
		refreshList();
		return root;
	}

	private void refreshList() {
		final List<KickRecord> kicksList = kickRepository.findAll();
		if (kicksList.isEmpty()) {
			historyView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.tools_kick_no_data));
			return;
		}
		// A new adapter is built on every refresh instead of updating the old one, so the whole
		// list rebinds.
		KickHistoryAdapter recycleViewAdapter = new KickHistoryAdapter(activity, kickRepository.findAll());
		recyclerView.setAdapter(recycleViewAdapter);
		// The add button is hidden while the settings report a kick session in progress.
		addKicksButton.setVisibility(settings.isKickSessionInProgress() ? View.GONE : View.VISIBLE);
		historyView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
	}

	@Override
	public void onDataChanged(final String eventName) {
		// The isAdded check keeps refreshList, which calls getString, from running while the
		// fragment is detached from its activity; getString throws in that state.
		if ("kicks_updated".equals(eventName) && isAdded()) {
			refreshList();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		eventBus = EventBus.getInstance();
		eventBus.unregister("kicks_updated", this);
	}

	private class AddKickClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			new KickEditorDialog(KickHistoryFragment.this.getActivity()).showDialog();
		}
	}
}
