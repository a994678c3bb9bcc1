/*
 * Exercises UserRegistrationObject's completeness check and its JSON form. Unset text fields
 * become JSON nulls, chosen list options carry both an index and a label, and address and opt-in
 * values sit in nested objects.
 */
package com.galvador.confapp.model.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvador.confapp.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRegistrationObjectTest {

    @Test
    public void completeNeedsNamesEmailOfSixAndCountry() {
        UserRegistrationObject registration = new UserRegistrationObject();
        registration.setFirstName("Jo");
        registration.setFamilyName("Bloggs");
        registration.setEmail("j@x.o");
        registration.setCountry(1);
        assertFalse(registration.isComplete());

        registration.setEmail("j@x.io");
        assertTrue(registration.isComplete());

        registration.setCountry(0);
        // A country of 0 counts as not chosen, and an empty family name also makes the
        // registration incomplete.
        assertFalse(registration.isComplete());
        registration.setCountry(1);
        registration.setFamilyName("");
        assertFalse(registration.isComplete());
    }

    @Test
    public void jsonCarriesLabelsForChosenOptionsAndNullsForTheRest() throws Exception {
        UserRegistrationObject registration = new UserRegistrationObject();
        registration.setFirstName("Jo");
        registration.setJobCategory(2);
        registration.setCountry(44);
        registration.setOptinEmail(true);

        JSONObject json = registration.toJSON();

        assertEquals("Jo", json.getString("first_name"));
        assertTrue(json.isNull("family_name"));
        assertEquals(2, json.getInt("job_category"));
        // The label is taken from the English list of job categories at the chosen index, 2.
        assertEquals(Config.REGISTER_OPTIONS_JOBCATEGORY.get("en").get(2), json.getString("job_category_text"));
        // An option that was never set is sent as 0 with a null label.
        assertEquals(0, json.getInt("pba"));
        assertTrue(json.isNull("pba_text"));
        assertEquals(44, json.getJSONObject("address").getInt("country"));
        assertTrue(json.getJSONObject("address").isNull("line1"));
        assertTrue(json.getJSONObject("optin").getBoolean("email_only"));
        assertFalse(json.getJSONObject("optin").getBoolean("all"));
    }
}
