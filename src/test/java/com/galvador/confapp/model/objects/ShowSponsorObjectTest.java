/*
 * Checks that a sponsor's analytics label is its position's letter, a colon and its title:
 * POSITION_EXPO with the title Acme gives "E: Acme".
 */
package com.galvador.confapp.model.objects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowSponsorObjectTest {

    @Test
    public void analyticsLabelNamesTheSponsorsPosition() {
        ShowSponsorObject sponsor = new ShowSponsorObject();
        sponsor.setPosition(ShowSponsorObject.POSITION_EXPO);
        sponsor.setType(0);
        sponsor.setTitle("Acme");
        assertEquals("E: Acme", sponsor.getAnalyticsLabel());
    }
}
