/*
 * Shows the weight history and, when body measurements are enabled, the body measurement history
 * of the profile selected in the session, as two lists in one fragment. Each time the view is
 * created, init filters the app-wide records held by AppController by that profile's id, builds
 * the adapters and wires both lists to one long-press handler. A long press opens a menu of edit,
 * add, delete and cancel. Edit and add start an entry activity for a result, and delete writes to
 * the database. After a delete or an OK result, the fragment is detached and reattached so
 * onCreateView runs again and rebuilds both lists from fresh data.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.weightlosstracker.Adapter.BodyMeasurementAdapter;
import com.apps.weightlosstracker.Adapter.HistoryAdapter;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the long-click listener for both lists; the handler tells them apart by the parent
 * view's id.
 */
public class HistoryView extends Fragment implements AdapterView.OnItemLongClickListener{
    private View rootView;

    //Other
    private SessionManager session;
    private FormatString stringFormat;

    //Weight and Body measurement history
    private ListView listview, bodyMeasurementHistoryList;
    /**
     * Weight records of the selected profile, in the order AppController holds them; the weight
     * list shows them reversed, so a list position p maps to index size - p - 1.
     */
    private ArrayList<History> history;
    /**
     * Body measurements of the selected profile, not reversed, so list positions index this list
     * directly.
     */
    private ArrayList<BodyMeasurement> bodyMeasurementList;
    private HistoryAdapter adapter;
    private BodyMeasurementAdapter bodyMeasurementAdapter;
    /**
     * Display rows for HistoryAdapter, one map per record with date, time, delta, weight and
     * comments keys, newest record first.
     */
    private ArrayList<HashMap<String, String>> data;

    //names
    private TextView name_tv, bodyMeasurementNameTv;

    /**
     * Opens the calendar view; hidden unless a profile is loaded.
     */
    private Button monthBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs again on every detach and attach of this fragment, which is how edits and deletes
        // refresh the lists.
        rootView = inflater.inflate(R.layout.history, container, false);
        init();
        return rootView;
    }

    private void init(){
        session = new SessionManager(getActivity());
        stringFormat = new FormatString();

        //List view
        listview = (ListView) rootView.findViewById(R.id.list);
        //Body measurement list view (used only if body measurements are entered)
        bodyMeasurementHistoryList = (ListView) rootView.findViewById(R.id.body_measurement_history_list);
        //Name text views
        name_tv = (TextView) rootView.findViewById(R.id.history_name_tv);
        bodyMeasurementNameTv = (TextView) rootView.findViewById(R.id.body_measurement_name_tv);

        monthBtn = (Button) rootView.findViewById(R.id.month_btn);
        // Kept hidden here; loadHistory shows it only when the selected profile exists.
        monthBtn.setVisibility(View.INVISIBLE);

        //Setting null values for adapters because we
        //will be setting up the adapters in loadHistory() and loadBodyMeasurementHistory()
        adapter = null;
        // If the loaders find no profile these stay null, and setAdapter(null) leaves that list
        // empty.
        bodyMeasurementAdapter = null;

        //Loading the list
        loadHistory();
        //loading the body measurement history (if needed)
        loadBodyMeasurementHistory();

        //Setting adapter to list view
        listview.setAdapter(adapter);
        bodyMeasurementHistoryList.setAdapter(bodyMeasurementAdapter);

        //if item long clicked, give option to edit/add/delete
        listview.setOnItemLongClickListener(HistoryView.this);
        // Both lists share one handler, so onItemLongClick must branch on parent.getId() for every
        // action.
        bodyMeasurementHistoryList.setOnItemLongClickListener(HistoryView.this);

        //Button that will take user to view the weight tracking calendar
        monthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CalendarDetailsView.class);
                startActivity(i);
            }
        });
    }

    /**
     * Builds bodyMeasurementAdapter only when a profile exists, the session says measurements were
     * entered, and the selected profile is found; otherwise the adapter keeps its null value.
     */
    private void loadBodyMeasurementHistory(){
        //if there is profile
        if(session.getHasProfile()){
            //Run only if body measurement is entered
            if(session.getBodyMeasurementStatus()){
                if(AppController.getInstance().getProfile().get(session.getHandlingId()) != null){
                    bodyMeasurementNameTv.setVisibility(View.VISIBLE);
                    //bodyMeasurementList - All the body measurements of the particular profile
                    bodyMeasurementList = new ArrayList<>();
                    // Copies every body measurement whose profile id equals the selected profile's
                    // id.
                    for(int i=0;i<AppController.getInstance().getBodyMeasurements().size();i++){
                        if(AppController.getInstance().getBodyMeasurements().get(i).getProfile_id() ==
                                AppController.getInstance().getProfile().get(session.getHandlingId()).getId()){
                            bodyMeasurementList.add(AppController.getInstance().getBodyMeasurements().get(i));
                        }
                    }
                    //Initializing the adapter
                    bodyMeasurementAdapter = new BodyMeasurementAdapter(getActivity(), bodyMeasurementList);
                }
            }
       }
    }

    /**
     * Collects the selected profile's weight records, turns each into a display row and builds the
     * adapter; it also makes the name label and calendar button visible.
     */
    private void loadHistory(){
        //if there is current profile
        if(session.getHasProfile()) {
            //if the handled profile exists, then Proceed...
            if (AppController.getInstance().getProfile().get(session.getHandlingId()) != null) {
                name_tv.setVisibility(View.VISIBLE); //as there is profile, set name textview visible
                monthBtn.setVisibility(View.VISIBLE); //as there is profile, set calendar button visible
                //history - All history of particular profile
                history = new ArrayList<>();
                for(int i=0;i<AppController.getInstance().getHistory().size();i++){
                    if(AppController.getInstance().getHistory().get(i).getProfile_id() ==
                            AppController.getInstance().getProfile().get(session.getHandlingId()).getId()){
                        history.add(AppController.getInstance().getHistory().get(i));
                    }
                }
            }

            //If the history has been loaded
            if (history != null) {
                // The history field is only assigned in the block above, so on a new fragment with
                // no matching profile this branch is skipped and the adapter stays null.
                data = new ArrayList<HashMap<String, String>>();

                //Newest entry first
                for (int j = history.size() - 1; j >= 0; j--) {
                    //Setting up time and date format
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyy");
                    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
                    // The stored date is a string of epoch milliseconds; SimpleDateFormat.format
                    // accepts the resulting Long as a Number, and a non-numeric string would throw
                    // NumberFormatException here.
                    Long timestamp_long = Long.parseLong(history.get(j).getCurrent_date() );

                    HashMap<String, String> row = new HashMap<String, String>();

                    row.put("date", dateFormat.format(timestamp_long));
                    // Day name and clock time share one value, joined by an HTML line break tag.
                    row.put("time", dayFormat.format(timestamp_long) + "<br/>" +
                            timeFormat.format(timestamp_long));
                    // The delta key is always empty here.
                    row.put("delta", "");
                    row.put("weight", stringFormat.FormatWeight(history.get(j).getCurrent_weight(), this.getContext()));
                    row.put("comments", "" + history.get(j).getComments());
                    data.add(row);
                }

                //Initializing the adapter
                adapter = new HistoryAdapter(getActivity(), data);
            }
        }
    }

    //If item is long clicked
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {

        //String array for the pop up list
        String []items = new String []{getString(R.string.edit),
                getString(R.string.add), getString(R.string.delete), getString(R.string.cancel)};

        //String array for the pop up list that is used when the last entry in weight history entry is clicked
        String []items2 = new String []{getString(R.string.add), getString(R.string.cancel)};

        //if last entry in weight history is long clicked then use items2 instead of items
        if(parent.getId() == R.id.list){
            // Positions count from the top, newest first, so the last position is the oldest
            // record and gets only add and cancel. With a single record, position 0 is also the
            // last, so delete can never be chosen then.
            if(position == parent.getCount() - 1) {
                items = items2;
            }
        }
        // Copied to a final variable so the dialog listener can tell which menu was shown.
        final String []shownItems = items;

        //pop up
        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryView.this.getContext());
        builder.setTitle("Record");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int action = which;
                //Map the short list (add, cancel) onto the full list indices
                if(parent.getId() == R.id.list) {
                    // Example: in the short menu, which 0 (add) becomes action 1 and which 1
                    // (cancel) becomes action 3, which falls to the default branch and does
                    // nothing.
                    if (shownItems.length == 2) {
                        if (which == 0) {
                            action = 1;
                        }
                        else if(which == 1){
                            action = 3;
                        }
                        Log.d("Status action : ", action + "");
                    }
                }
                 Log.d("Status ID: ", String.valueOf(action) + " " + parent.getId() + " " + R.id.list);
                switch (action) {
                    //If user clicked on "edit"
                    case 0:
                        if (parent.getId() == R.id.list) {
                            Intent in = new Intent(HistoryView.this.getContext(), WeightEntry.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("history_position", position);
                            // Example: with 5 rows, position 0 maps to history index 4, the newest
                            // record, and position 4 maps to index 0.
                            bundle.putInt("history_id", history.get(adapter.getCount() - position - 1).getId());
                            bundle.putFloat("history_current_weight", history.get(adapter.getCount() - position - 1).getCurrent_weight());
                            bundle.putString("history_timestamp", history.get(adapter.getCount() - position - 1).getCurrent_date());
                            bundle.putString("history_comment", history.get(adapter.getCount() - position - 1).getComments());
                            in.putExtra("history_bdl", bundle);
                            // Request code 1 marks weight entry and 2 body measurement;
                            // onActivityResult refreshes on either when the result is OK.
                            startActivityForResult(in, 1);
                        }
                        else if (parent.getId() == R.id.body_measurement_history_list) {
                            Intent in = new Intent(HistoryView.this.getContext(), BodyMeasurementEntry.class);
                            // The body measurement is passed whole as an extra; its list is not
                            // reversed, so position is used directly.
                            in.putExtra("body_measurement", bodyMeasurementList.get(position));
                            startActivityForResult(in, 2);
                        }
                        break;

                        //If user clicked on add
                   case 1:
                        if(parent.getId() == R.id.list){
                            Intent in = new Intent(HistoryView.this.getContext(), WeightEntry.class);
                            // This flag tells the entry activity to create a record instead of
                            // editing one.
                            in.putExtra("history_type_add", true);
                            startActivityForResult(in, 1);
                        }
                        else if(parent.getId() == R.id.body_measurement_history_list){
                            Intent in = new Intent(HistoryView.this.getContext(), BodyMeasurementEntry.class);
                            in.putExtra("history_type_add", true);
                            startActivityForResult(in, 2);
                        }
                        break;

                    //If user clicked on delete
                    case 2:
                        final AlertDialog.Builder dialog2 = new AlertDialog.Builder(HistoryView.this.getActivity());
                        dialog2.setTitle(HistoryView.this.getString(R.string.delete_history));
                        dialog2.setMessage(HistoryView.this.getString(R.string.delete_history_mesage));
                        // The positive button is labeled cancel and does nothing; the negative
                        // button, labeled OK, performs the delete.
                        dialog2.setPositiveButton(HistoryView.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog2.setNegativeButton(HistoryView.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(parent.getId() == R.id.list) {
                                    //Deleting the history
                                    UpdateDatabase dbHelper = new UpdateDatabase();
                                    // Uses the same reversed index as edit to find the record
                                    // behind the clicked row.
                                    dbHelper.deleteHistory(history.get(adapter.getCount() - position - 1).getId());
                                    adapter.notifyDataSetChanged();
                                }
                                else if(parent.getId() == R.id.body_measurement_history_list){
                                    UpdateDatabase dbHelper = new UpdateDatabase();
                                    dbHelper.deleteBodyMeasurement(bodyMeasurementList.get(position).getId());
                                    bodyMeasurementAdapter.notifyDataSetChanged();
                                }

                                // Reloads AppController from the database before the detach and
                                // attach, so the rebuilt lists no longer include the deleted
                                // record.
                                AppController.getInstance().loadDatabase();
                                // The commit is scheduled, not run at once, so the history and
                                // adapter fields still hold the pre-delete data when the code
                                // below runs.
                                getActivity().getSupportFragmentManager().beginTransaction().detach(HistoryView.this).attach(HistoryView.this).commit();

                                //Checking if it was the newest entry in weight entry list,
                                //if true then we will have to change current weight to the new latest reading of current weight
                                //because we just deleted the latest weight entry

                                if(parent.getId() == R.id.list) {
                                    // Position 0 is the newest record. Since the old list is still
                                    // in the fields, index count - 2 is the second newest record,
                                    // whose weight becomes the profile's current weight. The
                                    // short-menu rule above ensures at least two records whenever
                                    // delete is offered.
                                    if (position == 0) {
                                        //Updating current weight in profile
                                        Profile profile = AppController.getInstance().getProfile().get(session.getHandlingId());
                                        profile.setCurrent_weight(history.get(adapter.getCount() - 2).getCurrent_weight());
                                        UpdateDatabase dbHelper = new UpdateDatabase();
                                        dbHelper.updateProfile(profile);
                                    }
                                }
                            }
                        });
                        dialog2.show();

                        break;

                    default:
                        break;
                }
            }
        });
        builder.show();
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a result other than OK, leaves the lists as they are.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                //update table
                getActivity().getSupportFragmentManager().beginTransaction().detach(HistoryView.this).attach(HistoryView.this).commit();
                Log.d("Status :", "reached Activity");
            }
        }
    }
}
