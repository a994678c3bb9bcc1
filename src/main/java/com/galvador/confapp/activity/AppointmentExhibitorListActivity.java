/*
 * Shows a searchable list of exhibitors so one can be chosen for an appointment. Text in the
 * search field filters the adapter, and tapping a row hands that exhibitor's identifier back to
 * the caller with RESULT_OK, then closes. reloadContent loads every exhibitor from the data source
 * into the adapter, and filtering happens inside the adapter. onCreate builds the adapter and data
 * source before calling reloadContent.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.adapters.AppointmentExhibitorListAdapter;
import com.galvador.confapp.model.adapters.ExhibitorListAdapter;
import com.galvador.confapp.model.datasources.ExhibitorObjectDataSource;
import com.galvador.confapp.model.objects.ExhibitorObject;
import com.galvador.confapp.view.EmptyView;

import java.util.List;

/**
 * List of the exhibitors
 */
public class AppointmentExhibitorListActivity extends NavigationActivity {
    /**
     * Declared as ExhibitorListAdapter but holds the AppointmentExhibitorListAdapter made in
     * onCreate. The search callbacks filter through it.
     */
    private ExhibitorListAdapter adapter;
    private ExhibitorObjectDataSource dataSource;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.activity_list_search);
 
        // search view
        EditText searchField = (EditText)findViewById(R.id.searchField);
        searchField.setHint(R.string.input_search_exhibitor_appointment);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change to the text, so results follow typing without pressing
                // search.
                adapter.getFilter().filter(s);
            }
        
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
            @Override
            public void afterTextChanged(Editable s) {}
        });
        searchField.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs on both gaining and losing focus, so the underline keeps the navigation
                // color either way.
                view.getBackground().setColorFilter(AssetManager.getInstance().getNavigationColor(), PorterDuff.Mode.SRC_IN);
            }
        });
        searchField.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard, filters once more, clears focus
                // and returns true to consume the event. Other actions return false so default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    adapter.getFilter().filter(textView.getText());
                    textView.clearFocus();
                    return true;
                }
                return false;
            }
        });

        // exhibitor list
        this.adapter = new AppointmentExhibitorListAdapter(this);
        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(this.adapter);
        listView.setHeaderDividersEnabled(true);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, final View v, int i, long l) {
                // Reads the item through the list's own adapter, which indexes positions the same
                // way as i.
                ExhibitorObject exhib = (ExhibitorObject)av.getAdapter().getItem(i);
                Intent intent = new Intent();
                intent.putExtra(AppointmentActivity.INPUT_EXHIBITOR, exhib.getIdentifier());
                // The identifier goes back under AppointmentActivity.INPUT_EXHIBITOR, the key its
                // onActivityResult reads.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        
        listView.setEmptyView(EmptyView.newInstance(this, R.drawable.empty_image_exhibitors, R.string.exhibitor_list_empty));
        // The empty view must be added to the content to be drawn; the list shows it in place of
        // rows when the adapter has none.
        addContentView(listView.getEmptyView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Must exist before reloadContent below, which reads from it.
        this.dataSource = new ExhibitorObjectDataSource();
        reloadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dismiss keyboard even if it was shown before rotation
        findViewById(R.id.searchField).clearFocus();
        // Moving focus to a dummy view keeps the search field from holding focus on resume.
        findViewById(R.id.searchFieldDummy).requestFocus();
    }

    @Override
    public void reloadContent() {
        // Loads the full list; any active search filter is applied afterwards by the adapter.
        List<ExhibitorObject> objects = this.dataSource.getObjects();
        adapter.setup(objects);
    }
}
