/*
 * Binds a shared list of ThemeItem objects to a RecyclerView. Each row inflates item_theme, shows
 * the item's image, and shows the mark view only while the item is selected. A tap passes the item
 * to the listener, which is expected to change selection flags in this same list.
 * notifyDataSetChanged then rebinds every row so the marks follow. The list is held by reference,
 * so changes the listener makes to it are what the redraw shows.
 */
package com.brilania.inputmethod.latin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilania.inputmethod.latin.model.ThemeItem;
import com.emoji.theme.keyboard.R;

import java.util.ArrayList;

/**
 * The theme grid: each theme's image, with a mark while it is selected. A tap hands the theme to
 * the listener and redraws the grid.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    public interface OnThemeSelectedListener {
        void onThemeSelected( ThemeItem theme );
    }

    private final Context context;
    private final ArrayList<ThemeItem> themes;
    private final OnThemeSelectedListener listener;

    public ThemeAdapter( Context context, ArrayList<ThemeItem> themes, OnThemeSelectedListener listener ) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
    }

    @Override
    public ThemeHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new ThemeHolder( LayoutInflater.from( context ).inflate( R.layout.item_theme, parent, false ) );
    }

    @Override
    public void onBindViewHolder( ThemeHolder holder, int position ) {
        final ThemeItem theme = themes.get( position );
        holder.image.setImageResource( theme.getImage() );
        holder.mark.setVisibility( theme.isSelected() ? View.VISIBLE : View.GONE );
        // The click listener is set again on every bind and captures the item at that position, so
        // a recycled row acts on the theme it currently shows.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                listener.onThemeSelected( theme );
                // Every row is rebound, because the listener may have cleared the mark of a row
                // other than the tapped one.
                notifyDataSetChanged();
            }
        } );
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    static final class ThemeHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final ImageView mark;

        ThemeHolder( View view ) {
            super( view );
            image = (ImageView) view.findViewById( R.id.ivTheme );
            mark = (ImageView) view.findViewById( R.id.ivThemeSelect );
        }
    }
}
