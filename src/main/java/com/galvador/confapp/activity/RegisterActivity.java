/*
 * onCreate colours the form from AssetManager, gives the three pickers their option lists and then
 * copies the stored registration into the fields. onClick either records an opt-out, or runs
 * readForm, which copies every field back into the same object, and saves only when the result is
 * complete. Pickers store positions, text fields store trimmed text or null, and close picks the
 * next screen from the launch intent. The fill in onCreate and readForm mirror each other, so a
 * field added to one must be added to the other.
 */
package com.galvador.confapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvador.confapp.Config;
import com.galvador.confapp.R;
import com.galvador.confapp.helpers.AssetManager;
import com.galvador.confapp.model.datasources.UserRegistrationObjectDataSource;
import com.galvador.confapp.model.objects.UserRegistrationObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Visitor registration form over the stored UserRegistrationObject. Submit sends a complete form
 * to the back end and refuses an incomplete one; opt-out records that the user declined. Started
 * with "relaunch" (from LaunchScreen) it goes on to the main menu, otherwise it just closes.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loaded once in onCreate; saved only on opt-out or on a complete submit.
     */
    private UserRegistrationObjectDataSource dataSource;
    private UserRegistrationObject registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register);

        AssetManager assets = AssetManager.getInstance();
        TextView header = (TextView) findViewById(R.id.registerHeader);
        header.setBackgroundColor(assets.getRegistrationHeaderColor());
        header.setTextColor(assets.getRegistrationTitleColor());
        // Section headings, then their detail lines, then the toggles, each group in one colour
        // from AssetManager.
        for (int id : new int[]{R.id.registerHeadingPerson, R.id.registerHeadingContact, R.id.registerHeadingOptin}) {
            ((TextView) findViewById(id)).setTextColor(assets.getRegistrationHeadingColor());
        }
        for (int id : new int[]{R.id.registerHeadingPersonDetail, R.id.registerHeadingContactDetail, R.id.registerHeadingOptinDetail}) {
            ((TextView) findViewById(id)).setTextColor(assets.getRegistrationHeadingDetailColor());
        }
        // CheckBox is a TextView, so the cast covers the opt-in toggles and the terms box.
        for (int id : new int[]{R.id.registerOptinAll, R.id.registerOptinEmail, R.id.registerOptinPost, R.id.registerOptinRelevant, R.id.registerTerms}) {
            ((TextView) findViewById(id)).setTextColor(assets.getRegistrationToggleTextColor());
        }
        Button submit = (Button) findViewById(R.id.registerSubmit);
        submit.setBackgroundColor(assets.getRegistrationButtonColor());
        submit.setTextColor(assets.getRegistrationButtonTextColor());
        // Both buttons share this listener; onClick tells them apart by view id.
        submit.setOnClickListener(this);
        Button optout = (Button) findViewById(R.id.registerOptout);
        optout.setTextColor(assets.getRegistrationButtonOptoutTextColor());
        optout.setOnClickListener(this);

        // Each picker's position is the stored int, 0 meaning none chosen.
        setOptions(R.id.registerJobCategory, options(Config.REGISTER_OPTIONS_JOBCATEGORY));
        setOptions(R.id.registerPba, options(Config.REGISTER_OPTIONS_PBA));
        // The country is stored as a position in this resource array, so reordering the array
        // changes what stored values mean; the same holds for the two Config lists.
        setOptions(R.id.registerCountry, Arrays.asList(getResources().getStringArray(R.array.register_countries)));

        // Loaded after the pickers have adapters, since the setSelection calls below pick by
        // position within them.
        dataSource = new UserRegistrationObjectDataSource();
        registration = dataSource.get();

        // A null field shows as empty, and text() turns empty back into null, so an untouched
        // field stays null.
        setText(R.id.registerTitle, registration.getTitle());
        setText(R.id.registerFirstName, registration.getFirstName());
        setText(R.id.registerFamilyName, registration.getFamilyName());
        setText(R.id.registerJobTitle, registration.getJobTitle());
        setText(R.id.registerCompany, registration.getCompanyName());
        ((Spinner) findViewById(R.id.registerJobCategory)).setSelection(registration.getJobCategory());
        setText(R.id.registerJobCategoryOther, registration.getJobCategoryOther());
        ((Spinner) findViewById(R.id.registerPba)).setSelection(registration.getPba());
        setText(R.id.registerPbaOther, registration.getPbaOther());
        setText(R.id.registerTelephone, registration.getTelephone());
        setText(R.id.registerEmail, registration.getEmail());
        setText(R.id.registerAddress1, registration.getAddressLine1());
        setText(R.id.registerAddress2, registration.getAddressLine2());
        setText(R.id.registerCity, registration.getCity());
        ((Spinner) findViewById(R.id.registerCountry)).setSelection(registration.getCountry());
        setText(R.id.registerPostcode, registration.getPostcode());
        setText(R.id.registerState, registration.getState());
        setText(R.id.registerMailcode, registration.getMailcode());
        ((CheckBox) findViewById(R.id.registerOptinAll)).setChecked(registration.getOptinAll());
        ((CheckBox) findViewById(R.id.registerOptinEmail)).setChecked(registration.getOptinEmail());
        ((CheckBox) findViewById(R.id.registerOptinPost)).setChecked(registration.getOptinPost());
        ((CheckBox) findViewById(R.id.registerOptinRelevant)).setChecked(registration.getOptinRelevant());
        ((CheckBox) findViewById(R.id.registerTerms)).setChecked(registration.getTermsAccepted());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.registerOptout) {
            // Opt-out skips readForm, so text typed into the form is not stored; only the
            // dismissal flag changes.
            registration.setHasDismissedRegistration(true);
            dataSource.saveObject(registration);
            close();
            return;
        }

        // Read before the completeness check so that it judges what is on screen; on failure the
        // object holds the edits, but nothing is saved.
        readForm();
        // commitUserIfNeeded sends only a complete registration, and LaunchScreen keeps asking
        // until one is complete, so an incomplete form is not taken.
        if (!registration.isComplete()) {
            // The button has no listener, so it only closes the dialog and the form stays open.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.register_incomplete_title)
                    .setMessage(R.string.register_incomplete_message)
                    .setPositiveButton(R.string.register_incomplete_dismiss, null)
                    .show();
            return;
        }
        // Saved first, as commitUserIfNeeded is given no registration of its own.
        dataSource.saveObject(registration);
        UserRegistrationObjectDataSource.commitUserIfNeeded();
        close();
    }

    /**
     * Covers every form field, in the same order as the fill in onCreate.
     */
    private void readForm() {
        registration.setTitle(text(R.id.registerTitle));
        registration.setFirstName(text(R.id.registerFirstName));
        registration.setFamilyName(text(R.id.registerFamilyName));
        registration.setJobTitle(text(R.id.registerJobTitle));
        registration.setCompanyName(text(R.id.registerCompany));
        // Positions come back as the stored ints; position 0 is the "Please choose" entry.
        registration.setJobCategory(((Spinner) findViewById(R.id.registerJobCategory)).getSelectedItemPosition());
        registration.setJobCategoryOther(text(R.id.registerJobCategoryOther));
        registration.setPba(((Spinner) findViewById(R.id.registerPba)).getSelectedItemPosition());
        registration.setPbaOther(text(R.id.registerPbaOther));
        registration.setTelephone(text(R.id.registerTelephone));
        registration.setEmail(text(R.id.registerEmail));
        registration.setAddressLine1(text(R.id.registerAddress1));
        registration.setAddressLine2(text(R.id.registerAddress2));
        registration.setCity(text(R.id.registerCity));
        registration.setCountry(((Spinner) findViewById(R.id.registerCountry)).getSelectedItemPosition());
        registration.setPostcode(text(R.id.registerPostcode));
        registration.setState(text(R.id.registerState));
        registration.setMailcode(text(R.id.registerMailcode));
        registration.setOptinAll(((CheckBox) findViewById(R.id.registerOptinAll)).isChecked());
        registration.setOptinEmail(((CheckBox) findViewById(R.id.registerOptinEmail)).isChecked());
        registration.setOptinPost(((CheckBox) findViewById(R.id.registerOptinPost)).isChecked());
        registration.setOptinRelevant(((CheckBox) findViewById(R.id.registerOptinRelevant)).isChecked());
        registration.setTermsAccepted(((CheckBox) findViewById(R.id.registerTerms)).isChecked());
    }

    /**
     * LaunchScreen has finished before starting this screen, so a relaunch goes on to the main
     * menu, which LaunchScreen would now choose as well.
     */
    private void close() {
        // Without the extra, which defaults to false, the screen only finishes.
        if (getIntent().getBooleanExtra("relaunch", false)) {
            // Started from this activity, after which finish removes the form from the back stack.
            startActivity(new Intent(this, TileMainMenuActivity.class));
        }
        finish();
    }

    /**
     * The option texts in the device language, falling back to English.
     */
    private List<String> options(Map<String, List<String>> options) {
        // Example: on a device set to German the code "de" is not a key, so get returns null and
        // the English list is used.
        List<String> texts = options.get(getResources().getConfiguration().locale.getLanguage());
        return texts != null ? texts : options.get("en");
    }

    private void setOptions(int spinnerId, List<String> texts) {
        // The same adapter serves the closed picker and its drop-down, each with the platform's
        // spinner layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, texts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) findViewById(spinnerId)).setAdapter(adapter);
    }

    private void setText(int editTextId, String text) {
        ((EditText) findViewById(editTextId)).setText(text);
    }

    /**
     * The trimmed input, or null when empty, so unset fields are sent as JSON null.
     */
    private String text(int editTextId) {
        // Example: "  Smith " gives "Smith", and a field holding only spaces gives null.
        String text = ((EditText) findViewById(editTextId)).getText().toString().trim();
        return text.length() > 0 ? text : null;
    }
}
