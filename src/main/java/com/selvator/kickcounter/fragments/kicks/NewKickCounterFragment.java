/*
 * Hosts the kick counter as four swipeable tabs: the live counter, the session history, the
 * statistics and the tools cards. It fills a ViewPager with those fragments in that order, links
 * the TabLayout to it and gives each tab an icon. It reports each shown page to Analytics, and
 * leaving the history tab may bring up the app rating prompt.
 */
package com.selvator.kickcounter.fragments.kicks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.fragments.RateAppHelper;
import com.selvator.kickcounter.settings.LocaleManager;
import com.selvator.kickcounter.analytics.Analytics;
import com.selvator.kickcounter.analytics.Screen;
import com.google.android.material.tabs.TabLayout;

public class NewKickCounterFragment extends androidx.fragment.app.Fragment {
	private Analytics trackingManager;
	private LocaleManager localeManager;
	private String startTab;

	public NewKickCounterFragment() {
		trackingManager = Analytics.getInstance(getContext());
		localeManager = LocaleManager.getInstance(getContext());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.new_kick_counter_fragment, container, false);
		final ViewPager viewPager = view.findViewById(R.id.viewpager);

		final KickPagerAdapter adapter = createPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabPageListener());

		final TabLayout tabLayout = view.findViewById(R.id.tabs);
		tabLayout.setVisibility(View.VISIBLE);
		// setupWithViewPager creates one tab per adapter page, so it must run before
		// setupTabIcons, which expects tabs 0 to 3 to exist.
		tabLayout.setupWithViewPager(viewPager);
		setupTabIcons(tabLayout);
		Screen screen = Screen.KICK_COUNTER_CORE;
		int activePage = 0;
		// A non-null startTab opens the last page directly and records the info screen instead of
		// the counter.
		if (startTab != null) {
			activePage = 3;
			screen = Screen.KICK_COUNTER_INFO;
		}
		viewPager.setCurrentItem(activePage);
		trackingManager.trackScreen(screen);
		return view;
	}

	private void setupTabIcons(final TabLayout tabs) {
		tabs.getTabAt(0).setIcon(R.drawable.feet);
		tabs.getTabAt(1).setIcon(R.drawable.ic_subject_white_24dp);
		tabs.getTabAt(2).setIcon(R.drawable.ic_statistics);
		tabs.getTabAt(3).setIcon(R.drawable.ic_info_white);
	}

	private KickPagerAdapter createPagerAdapter() {
		// The child fragment manager is used because these pages live inside this fragment. The
		// add order fixes page positions 0 to 3, which the tab icons and the tracking switch rely
		// on.
		KickPagerAdapter adapter = new KickPagerAdapter(getChildFragmentManager());
		adapter.addFragment(new KickCounterFragment());
		adapter.addFragment(new KickHistoryFragment());
		adapter.addFragment(new KickStatisticsFragment());
		adapter.addFragment(new KickToolsFragment());
		return adapter;
	}

	private class TabPageListener implements ViewPager.OnPageChangeListener {
		/**
		 * -1 means no page has been selected yet, so the first selection never triggers the rating
		 * prompt.
		 */
		private int lastPosition = -1;

		@Override
		public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(final int position) {
			// This is checked before lastPosition is updated, so the prompt is offered when the
			// user moves away from the history page, whichever page comes next.
			if (lastPosition == 1) {
				RateAppHelper rateAppHelper = new RateAppHelper(NewKickCounterFragment.this.getActivity());
				rateAppHelper.maybeShowRatePrompt("");
			}
			lastPosition = position;
			switch (position) {
				case 0:
					trackingManager.trackScreen(Screen.KICK_COUNTER_CORE);
					break;
				case 1:
					trackingManager.trackScreen(Screen.KICK_COUNTER_HISTORY);
					break;
				case 2:
					trackingManager.trackScreen(Screen.KICK_COUNTER_STATISTICS);
					break;
				case 3:
					trackingManager.trackScreen(Screen.KICK_COUNTER_INFO);
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(final int state) {

		}
	}
}
