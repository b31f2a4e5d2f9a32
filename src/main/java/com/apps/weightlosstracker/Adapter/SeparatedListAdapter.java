package com.apps.weightlosstracker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.weightlosstracker.R;

import java.util.ArrayList;

/**
 * Joins several adapters into one list. Each section starts with a header row (also for an empty
 * caption), so list positions count the headers: with sections of 2 and 3 rows, 0 and 3 are
 * headers. Counts are read live from the section adapters, so after their data changes a call to
 * notifyDataSetChanged on this adapter is enough.
 */
public class SeparatedListAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;

    private final LayoutInflater inflater;
    private final ArrayList<String> captions = new ArrayList<>();
    private final ArrayList<Adapter> sections = new ArrayList<>();

    public SeparatedListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sections appear in the order added; adding one shifts the positions of all later rows.
     */
    public void addSection(String caption, Adapter adapter) {
        captions.add(caption);
        sections.add(adapter);
    }

    // Returns {section index, row in that section}, where row -1 is the section's header.
    private int[] locate(int position) {
        for (int s = 0; s < sections.size(); s++) {
            // A section of 2 rows covers 3 positions. With sections of 2 and 3 rows, position 4
            // gives {1, 0}.
            int size = sections.get(s).getCount() + 1;
            if (position < size) {
                return new int[]{s, position - 1};
            }
            position -= size;
        }
        // Reached only for a position at or past getCount().
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : sections) {
            count += adapter.getCount() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? captions.get(at[0]) : sections.get(at[0]).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Headers share one type; each section's own types follow, so rows only recycle within their section.
    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Adapter adapter : sections) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            return TYPE_HEADER;
        }
        // With a first section of 1 type and a second of 2, the count is 4, and row type 1 of the
        // second section maps to 1 + 1 + 1 = 3.
        int type = 1;
        for (int s = 0; s < at[0]; s++) {
            type += sections.get(s).getViewTypeCount();
        }
        return type + sections.get(at[0]).getItemViewType(at[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are part of the list, so not every row is enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] >= 0) {
            return sections.get(at[0]).getView(at[1], convertView, parent);
        }
        // Only header views arrive here as convertView, since headers have their own view type.
        TextView header = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.list_header, parent, false));
        header.setText(captions.get(at[0]));
        return header;
    }
}
