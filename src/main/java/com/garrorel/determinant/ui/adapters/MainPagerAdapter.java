/*
 * Serves the caller's list of fragments to a ViewPager: a pager position indexes the list
 * directly, and each page's title comes from that fragment's getTitle.
 */
package com.garrorel.determinant.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garrorel.determinant.ui.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * Pages over the given list, which is kept by reference: pages added to it show once
 * notifyDataSetChanged runs.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseFragment> fragments;

    public MainPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the list throw from ArrayList.get; the pager asks only for positions
        // below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
