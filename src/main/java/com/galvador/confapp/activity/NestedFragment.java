/*
 * Fragment base that adds a screenName field, null by default, for subclasses.
 */
package com.galvador.confapp.activity;

import androidx.fragment.app.Fragment;

public class NestedFragment extends Fragment {
    protected String screenName = null;

    @Override
    public void onResume() {
        super.onResume();
    }

}
