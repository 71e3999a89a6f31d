package com.selvator.kickcounter.fragments.kicks;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments are kept in the order addFragment was called.
 */
public class KickPagerAdapter extends FragmentPagerAdapter {

    private final List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();

    public KickPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        // Position is an index into that list, so it must be from 0 to getCount() minus 1, or List.get
        // throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
         return null;
    }

    public void addFragment(androidx.fragment.app.Fragment fragment) {
        fragments.add(fragment);
    }
}
