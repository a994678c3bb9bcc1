// Stand-in for the PDF SDK's DefaultFilePickerFragment.
package com.pspdfkit.framework;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Hands the result of the file picker it started to its callback. */
public class DefaultFilePickerFragment extends Fragment {
    private Function3<Integer, Integer, Intent, Unit> callback;

    public Function3<Integer, Integer, Intent, Unit> getCallback() { return callback; }
    public void setCallback(Function3<Integer, Integer, Intent, Unit> callback) { this.callback = callback; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) callback.invoke(requestCode, resultCode, data);
    }
}
