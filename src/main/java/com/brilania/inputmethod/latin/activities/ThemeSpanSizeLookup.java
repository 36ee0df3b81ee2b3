package com.brilania.inputmethod.latin.activities;

import android.support.v7.widget.GridLayoutManager;

/**
 * Each theme takes one of the grid's five spans.
 */
final class ThemeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    ThemeSpanSizeLookup( MainActivity activity ) {
    }

    @Override
    public int getSpanSize( int position ) {
        return 1;
    }
}
