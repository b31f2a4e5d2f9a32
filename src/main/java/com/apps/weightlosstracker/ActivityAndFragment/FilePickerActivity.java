/*
 * Scans one folder on external storage for backup files, shows their names in a list, and ends
 * with the tapped file as its result. The File list and the name list are filled in the same
 * sorted order, so a list position indexes both.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.apps.weightlosstracker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the backups that ExportImportClass.exportOperationDevice wrote, newest first. The chosen
 * file's absolute path is returned in the "file_path" extra with RESULT_OK.
 */
public class FilePickerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_picker);

        File[] found = new File(Environment.getExternalStorageDirectory(), "WeightLossTracker")
                .listFiles((dir, name) -> name.endsWith(".bak"));
        final List<File> files = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read. The list then stays
        // empty, and the empty view set below is shown instead of rows.
        if (found != null) {
            files.addAll(Arrays.asList(found));
        }
        // Sorted by modification time, since the dd-MM-yyyy names do not sort by date.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Built after sorting, so names.get(i) belongs to files.get(i), which the click handler
        // relies on.
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        ListView list = (ListView) findViewById(R.id.file_picker_list);
        list.setEmptyView(findViewById(R.id.file_picker_empty_tv));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Finishing right after setResult delivers RESULT_OK with the path. Leaving with Back
            // gives the caller Android's default canceled result and no extra.
            setResult(RESULT_OK, new Intent().putExtra("file_path", files.get(position).getAbsolutePath()));
            finish();
        });
    }
}
