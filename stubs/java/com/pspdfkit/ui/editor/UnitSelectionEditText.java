// Stand-in for the PDF SDK's UnitSelectionEditText.
package com.pspdfkit.ui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import com.pspdfkit.framework.utilities.MathUtils;

public class UnitSelectionEditText extends EditText {
    private String format = "%d";
    private int min, max;
    private UnitSelectionListener listener;

    public UnitSelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener((view, actionId, event) -> {
            if (listener != null) {
                try {
                    listener.onValueSet(this, MathUtils.clamp(Integer.parseInt(getText().toString().replaceAll("\\D", "")), min, max));
                } catch (NumberFormatException ignored) {
                }
            }
            return false;
        });
    }

    public void setUnitLabel(String format, int value, int min, int max, UnitSelectionListener listener) {
        this.format = format;
        this.min = min;
        this.max = max;
        this.listener = listener;
        setTextToFormat(value);
    }

    public void setTextToFormat(int value) { setText(String.format(format, value)); }

    public void focusCheck() {
        if (hasFocus()) clearFocus();
    }

    public interface UnitSelectionListener {
        void onValueSet(UnitSelectionEditText editText, int value);
    }
}
