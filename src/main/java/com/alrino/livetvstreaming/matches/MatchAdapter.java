/*
 * Adapter that shows Match thumbnails and titles and supports text filtering. It keeps two lists:
 * allMatches, the full set, and visibleMatches, the rows actually shown. The constructor and
 * setMatches point both fields at the same list, and MatchFilter later replaces visibleMatches.
 * getView recycles rows through a ViewHolder stored as the row tag, sizes the image to itemHeight,
 * and loads the thumbnail with Picasso; ImageLoadCallback then hides the row's progress bar.
 * getCount, getItem and getItemId read visibleMatches rather than the list held by ArrayAdapter.
 */
package com.alrino.livetvstreaming.matches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.utilities.AppConstants;

import java.util.ArrayList;

public class MatchAdapter extends ArrayAdapter {

    ArrayList<Match> allMatches = new ArrayList<>();
    ArrayList<Match> visibleMatches = new ArrayList<>();
    Context context;
    int layoutResource;
    private RelativeLayout.LayoutParams layoutParams;
    private int itemHeight = 0;
    private int columnCount = 0;

    /**
     * The caller's list is shared by reference with both fields and with ArrayAdapter, not copied.
     */
    public MatchAdapter(Context context, int layoutResource, ArrayList<Match> data) {
        super(context, layoutResource, data);
        this.layoutResource = layoutResource;
        this.context = context;
        this.allMatches = data;
        this.visibleMatches = data;
        this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Does not call notifyDataSetChanged, so the view shows the new list only after a later
     * notify.
     */
    public void setMatches(ArrayList<Match> data) {
        this.allMatches = data;
        this.visibleMatches = data;
    }

    @Override
    public int getCount() {
        return visibleMatches.size();
    }

    @Override
    public Object getItem(int position) {
        return getMatchAt(position);
    }

    public Match getMatchAt(int position) {
        return visibleMatches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Match does not override hashCode, so the id is identity-based; the copies that
        // MatchFilter creates get different ids from their originals.
        return visibleMatches.get(position).hashCode();
    }

    /**
     * Only stored here and returned by getColumnCount; nothing in this class reads it.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * The early return skips rebuilding the params and redrawing when the height has not changed;
     * for example, setItemHeight(200) called twice notifies only once. Because itemHeight starts
     * at 0, a first call with 0 returns early and leaves the MATCH_PARENT height set in the
     * constructor.
     */
    public void setItemHeight(int height) {
        if (height == itemHeight) return;
        itemHeight = height;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its child views are looked up once; recycled rows get them back from the tag.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.item_image);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBar);
            holder.title = (TextView) row.findViewById(R.id.txtName);
            holder.markLayout = (RelativeLayout) row.findViewById(R.id.markLayout);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        Match item = visibleMatches.get(position);
        // Every row shares the same LayoutParams instance, so a change made by setItemHeight
        // reaches all rows on their next bind.
        holder.image.setLayoutParams(layoutParams);
        if (holder.image.getLayoutParams().height != itemHeight) {
            holder.image.setLayoutParams(layoutParams);
        }

        // When the item is null, binding is skipped and a recycled row keeps the image and title
        // of the item it last showed.
        if (item != null) {
            // For example, an imageUrl of "category/x.png" loads uploadsBaseUrl +
            // "category/thumbs/x.png"; replace changes every occurrence of "category". The loading
            // drawable shows until Picasso finishes, icon_live_match replaces it on failure, and
            // noFade disables the fade-in.
            Picasso.with(context)
                    .load(AppConstants.uploadsBaseUrl + item.getImageUrl().replace("category", "category/thumbs"))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.icon_live_match)
                    .noFade()
                    .into(holder.image, new ImageLoadCallback(this, holder));
            holder.title.setText(item.getTitle());
        }
        return row;
    }

    @Override
    public Filter getFilter() {
        return new MatchFilter(this);
    }
}
