/*
 * Binds each map of a shared list to one history row, reusing recycled rows and setting every
 * field on each call. The list is held by reference, so callers change it and then call
 * notifyDataSetChanged for the rows to follow.
 */
package com.apps.weightlosstracker.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.weightlosstracker.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Weight history rows. Each map holds "date", "time" (HTML with a <br/> between day and time),
 * "weight" and "comments".
 */
public class HistoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<HashMap<String, String>> data;

    public HistoryAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.inflater = activity.getLayoutInflater();
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row is offered. Every field below is set on each call, so
        // no text from a row's earlier use can stay behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.history_item, parent, false);
        }
        HashMap<String, String> item = data.get(position);
        ((TextView) convertView.findViewById(R.id.history_date)).setText(item.get("date"));
        ((TextView) convertView.findViewById(R.id.history_time)).setText(Html.fromHtml(item.get("time")));
        ((TextView) convertView.findViewById(R.id.history_weight)).setText(item.get("weight"));
        // Missing comments arrive as "null" text, so they are hidden like empty ones.
        String comments = item.get("comments");
        TextView comments_tv = (TextView) convertView.findViewById(R.id.history_comments);
        boolean none = comments == null || comments.isEmpty() || comments.equals("null");
        // Visibility is set both ways because a recycled row may have been hidden for an earlier
        // entry.
        comments_tv.setVisibility(none ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden; only the visibility decides whether it
        // shows.
        comments_tv.setText(comments);
        return convertView;
    }
}
