/*
 * Hosts a NoteListFragment and opens NoteActivity, either empty from the menu's new action or with
 * a note id when the list reports a tap. The fragment is added once under the tag "listFragment"
 * and found again by that tag after recreation. Each resume reloads the list, so notes saved in
 * NoteActivity appear on return.
 */
package com.galvador.confapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvador.confapp.R;
import com.galvador.confapp.model.objects.NoteObject;

public class NoteListActivity extends NavigationActivity implements NoteListFragment.NoteListListener {

    private NoteListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag);

        if(savedInstanceState != null) {
            // Get everything working that will need to persist over configuration changes
            listFragment = (NoteListFragment) getSupportFragmentManager().findFragmentByTag("listFragment");
        }

        // After recreation the fragment manager has already restored the fragment, so a second one
        // is added only when none was found.
        if(listFragment == null){
            listFragment = new NoteListFragment();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.rightView, listFragment, "listFragment");
            ft.commit();
        }

        // Set on every creation, whether the fragment is new or restored, so taps reach the
        // current activity.
        listFragment.setListListener(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        listFragment.reloadContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note_list, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_new:
                Intent intent = new Intent(this, NoteActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Opens the selected note
    @Override
    public void viewNote(NoteObject noteObject) {
        long noteID = noteObject.getId();
        Intent intent = new Intent(this, NoteActivity.class);
        // The note travels by id under the "note" extra; the new action sends no extra.
        intent.putExtra("note", noteID);
        startActivity(intent);
    }
}
