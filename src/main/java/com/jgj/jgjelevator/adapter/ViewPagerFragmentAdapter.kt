/*
 * Serves a ViewPager the fragments of a list given at construction: position indexes the list
 * directly and the count is its size. FragmentPagerAdapter receives behavior unchanged.
 */
package com.jgj.jgjelevator.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Serves a fixed list of fragments to a ViewPager.
 */
class ViewPagerFragmentAdapter(
    fm: FragmentManager,
    behavior: Int,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, behavior) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
