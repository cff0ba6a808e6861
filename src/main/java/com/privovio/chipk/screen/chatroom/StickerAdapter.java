/*
 * Each stickerUrls entry becomes one fixed-size square ImageView whose picture ChipKImage loads
 * from the entry's address. Positions index the list directly.
 */
package com.privovio.chipk.screen.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import module.ChipKImage;

/** The stickers of one folder, by address, as a grid of pictures. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list passed in is kept as given, not copied.
     */
    private final ArrayList<String> stickerUrls;

    public StickerAdapter(Context context, ArrayList<String> stickerUrls) {
        this.context = context;
        this.stickerUrls = stickerUrls;
    }

    @Override
    public int getCount() {
        return stickerUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only views this adapter created come back as
        // convertView.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        // 72 dp in pixels, truncated: density 2.0 gives 144, and density 1.33 gives 95.76, cut to
        // 95.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        // AbsListView.LayoutParams, because the parent is a list-type view such as a grid.
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // Loaded on every bind, so a recycled view gets this position's sticker.
        ChipKImage.displayImage(context, stickerUrls.get(position), view);
        return view;
    }
}
