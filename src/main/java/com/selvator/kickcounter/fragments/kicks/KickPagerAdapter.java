package com.selvator.kickcounter.fragments.kicks;

import androidx.e.a.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments are kept in the order addFragment was called.
 */
public class KickPagerAdapter extends m {

    private final List<androidx.e.a.d> fragments = new ArrayList<>();

    public KickPagerAdapter(androidx.e.a.i fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public androidx.e.a.d a(int position) {
        // Position is an index into that list, so it must be from 0 to b() minus 1, or List.get
        // throws.
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
         return null;
    }

    public void addFragment(androidx.e.a.d fragment) {
        fragments.add(fragment);
    }
}
