/*
 * Shows a list of phone numbers as selection buttons, with digits converted by
 * UIUtilities.replaceEnglishNumerals before display. getView reuses a recycled row through a
 * holder kept in the view's tag, and hides rows whose entry is empty. Each visible row is wired so
 * that a tap hides the container view given to the constructor, then opens the dialer with a tel:
 * URI for the number. The list is copied at construction, so later changes to the caller's list
 * are not shown.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomSelectionButton;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class PhoneListBaseAdapter extends BaseAdapter {
    /**
     * Activity that supplies the layout inflater and starts the dial intent.
     */
    private Activity mContext;
    // The data to show
    private ArrayList<String> mData;
    /**
     * Whole phone-list view, hidden when a number is tapped, before the dialer starts.
     */
    private View mPhoneListContainer;

    public PhoneListBaseAdapter(Activity context, ArrayList<String> data, View phoneListContainer) {
        mContext = context;
        mData = new ArrayList<>(data);
        this.mPhoneListContainer = phoneListContainer;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; nothing in this adapter changes mData after
        // construction, so ids stay stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = mContext.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_phone, parent, false);
            // well set up the ViewHolder
            viewHolder = new ViewHolderItem();
            viewHolder.textViewItem = convertView.findViewById(R.id.text_view);
            // store the holder with the view.
            convertView.setTag(viewHolder);
        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        // The raw number, not the converted display text, is captured for the tel: URI, so the
        // dialer gets the digits as stored.
        final String phoneNumber = mData.get(position);
        // An empty entry hides its whole row; a recycled view is shown again for a number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            convertView.setVisibility(View.VISIBLE);
            viewHolder.textViewItem.setText(UIUtilities.replaceEnglishNumerals(phoneNumber));
            viewHolder.textViewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        mPhoneListContainer.setVisibility(View.GONE);
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        mContext.startActivity(intent);
                    }
                }
            });
            // Every visible number is drawn in the checked state.
            viewHolder.textViewItem.setChecked(true);
        } else
            convertView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds the one child view looked up per row, stored as the row's tag so findViewById runs
     * once per inflated row.
     */
    private static class ViewHolderItem {
        CustomSelectionButton textViewItem;
    }
}
