package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the unserved awesome-validation library: rules added per TextInputLayout, all
 * checked by validate(), the message of a field's first failing rule shown as its error.
 */
public class AwesomeValidation {

    /**
     * Kept but never read: every rule reports through its TextInputLayout, whereas the library
     * chooses how to show failures by this style.
     */
    private final ValidationStyle style;
    private final List<TextInputLayout> layouts = new ArrayList<>();
    private final List<SimpleCustomValidation> rules = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
        this.style = style;
    }

    public void addValidation(TextInputLayout layout, SimpleCustomValidation rule, String errorMessage) {
        layouts.add(layout);
        rules.add(rule);
        messages.add(errorMessage);
    }

    /** Checks every rule in the order added; true only when all pass. Passing fields lose their error. */
    public boolean validate() {
        List<TextInputLayout> failed = new ArrayList<>();
        for (int i = 0; i < rules.size(); i++) {
            TextInputLayout layout = layouts.get(i);
            EditText editText = layout.getEditText();
            String text = editText == null ? "" : editText.getText().toString();
            if (!rules.get(i).compare(text) && !failed.contains(layout)) {
                failed.add(layout);
                layout.setError(messages.get(i));
            }
        }
        for (TextInputLayout layout : layouts) {
            if (!failed.contains(layout)) {
                layout.setError(null);
                layout.setErrorEnabled(false);
            }
        }
        return failed.isEmpty();
    }
}
