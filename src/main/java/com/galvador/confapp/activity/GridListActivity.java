/*
 * Base screen for searchable grid lists: a search field filters the adapter that subclasses
 * supply, either on every text change or when the search key is pressed. The adapter is never
 * assigned in this class, so it must be set before the user types. onResume moves focus to a dummy
 * view, so the field is not focused on return, and clearSearch empties the field without
 * triggering the filter.
 */
package com.galvador.confapp.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.adapters.GridListAdapter;

/**
 * An abstract Activity class for grid lists with a search field.
 */
abstract class GridListActivity extends NavigationActivity {

    protected GridListAdapter adapter;
    private TextWatcher searchWatcher;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gridlist);

        // Refilters on each keystroke, so typing narrows the grid without pressing search.
        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };

        EditText searchField = (EditText) findViewById(R.id.searchField);
        searchField.addTextChangedListener(searchWatcher);
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The tint is applied on every focus change, whether the field gains or loses focus.
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Tint the field background with the navigation color
                view.getBackground().setColorFilter(AssetManager.getInstance().getNavigationColor(), PorterDuff.Mode.SRC_IN);
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key hides the keyboard, filters once more and drops focus; other
                // editor actions return false and fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    adapter.getFilter().filter(v.getText());
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        EditText searchField = (EditText) findViewById(R.id.searchField);
        searchField.clearFocus();
        // Focus goes to a dummy view so that the search field stays unfocused on return.
        View dummyFocusView = findViewById(R.id.searchFieldDummy);
        dummyFocusView.requestFocus();
    }

    protected void clearSearch() {
        EditText searchField = (EditText) findViewById(R.id.searchField);
        // The watcher is detached while the text is cleared, so clearing does not run a filter
        // with empty text; the adapter keeps its current filter.
        searchField.removeTextChangedListener(searchWatcher);
        searchField.setText("");
        searchField.addTextChangedListener(searchWatcher);
    }
}
