/*
 * Wires EditActivity's views to its fields and handlers, starting from a root view. Each required
 * view is looked up by id, cast to its expected type and stored in an activity field. The three
 * text fields and four buttons also get listeners that forward to activity methods. The private
 * fields keep those views and listener objects so that unbind can detach them after the activity's
 * own fields are nulled. unbind may run only once per binding; a second call throws
 * IllegalStateException.
 */
package sk.quanonia.callernotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sk.quanonia.callernotes.colorpicker.RoundedImageView;

/**
 * One instance serves one activity. Create it after the layout is set, and call unbind when the
 * views are no longer used.
 */
public class EditActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and doubles as the "already unbound" flag.
     */
    private EditActivity target;

    /**
     * These view references are kept separately because unbind nulls the activity's fields before
     * it removes listeners.
     */
    private View view2131296414;
    /**
     * The exact watcher object is kept because removeTextChangedListener only removes the same
     * instance that was added.
     */
    private TextWatcher view2131296414TextWatcher;
    private View view2131296415;
    private TextWatcher view2131296415TextWatcher;
    private View view2131296401;
    private TextWatcher view2131296401TextWatcher;
    private View view2131296312;
    private View view2131296311;
    private View view2131296313;
    private View view2131296416;

    @UiThread
    public EditActivity_ViewBinding(EditActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have run
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditActivity_ViewBinding(final EditActivity target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the error message thrown when the id is absent or the
        // view has the wrong type.
        view = Utils.findRequiredView(source, R.id.personFullName, "field 'personFullNameEdit' and method 'onTextChangeListener'");
        target.personFullNameEdit = Utils.castView(view, R.id.personFullName, "field 'personFullNameEdit'", AppCompatAutoCompleteTextView.class);
        view2131296414 = view;
        // Only afterTextChanged forwards. The activity gets just the Editable, and all three text
        // fields call the same onTextChangeListener, so the call alone does not say which field
        // changed.
        view2131296414TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChangeListener(editable);
            }
        };
        ((TextView) view).addTextChangedListener(view2131296414TextWatcher);

        view = Utils.findRequiredView(source, R.id.personPhoneNumber, "field 'personPhoneNumberEdit' and method 'onTextChangeListener'");
        target.personPhoneNumberEdit = Utils.castView(view, R.id.personPhoneNumber, "field 'personPhoneNumberEdit'", TextInputEditText.class);
        view2131296415 = view;
        view2131296415TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChangeListener(editable);
            }
        };
        ((TextView) view).addTextChangedListener(view2131296415TextWatcher);

        view = Utils.findRequiredView(source, R.id.noteText, "field 'noteTextEdit' and method 'onTextChangeListener'");
        target.noteTextEdit = Utils.castView(view, R.id.noteText, "field 'noteTextEdit'", TextInputEditText.class);
        view2131296401 = view;
        view2131296401TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onTextChangeListener(editable);
            }
        };
        ((TextView) view).addTextChangedListener(view2131296401TextWatcher);

        view = Utils.findRequiredView(source, R.id.clearNoteTextBtn, "field 'clearNoteTextBtn' and method 'clearNoteTextBtnClick'");
        target.clearNoteTextBtn = Utils.castView(view, R.id.clearNoteTextBtn, "field 'clearNoteTextBtn'", Button.class);
        view2131296312 = view;
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself.
        // A fast double tap therefore reaches clearNoteTextBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearNoteTextBtnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.clearNameBtn, "field 'clearNameBtn' and method 'clearNameBtnClick'");
        target.clearNameBtn = Utils.castView(view, R.id.clearNameBtn, "field 'clearNameBtn'", Button.class);
        view2131296311 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearNameBtnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.clearPhoneNumberBtn, "field 'clearPhoneNumberBtn' and method 'clearPhoneNumberBtnClick'");
        target.clearPhoneNumberBtn = Utils.castView(view, R.id.clearPhoneNumberBtn, "field 'clearPhoneNumberBtn'", Button.class);
        view2131296313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPhoneNumberBtnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.phoneBookBtn, "field 'phoneBookBtn' and method 'phoneBookBtnClick'");
        target.phoneBookBtn = Utils.castView(view, R.id.phoneBookBtn, "field 'phoneBookBtn'", Button.class);
        view2131296416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phoneBookBtnClick(p0);
            }
        });

        // These five views get no listener, so only the activity field is set and nothing extra is
        // kept for unbind.
        target.colorPickerNoteBackground = Utils.findRequiredViewAsType(source, R.id.colorPickerNoteBackground, "field 'colorPickerNoteBackground'", RoundedImageView.class);
        target.colorPickerNoteText = Utils.findRequiredViewAsType(source, R.id.colorPickerNoteText, "field 'colorPickerNoteText'", RoundedImageView.class);
        target.llColorPickerNoteBackground = Utils.findRequiredViewAsType(source, R.id.llColorPickerNoteBackground, "field 'llColorPickerNoteBackground'", LinearLayout.class);
        target.llColorPickerNoteText = Utils.findRequiredViewAsType(source, R.id.llColorPickerNoteText, "field 'llColorPickerNoteText'", LinearLayout.class);
        target.oneTimeCheck = Utils.findRequiredViewAsType(source, R.id.onetimeCheck, "field 'oneTimeCheck'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditActivity target = this.target;
        // Guards against double unbinding, because the view fields below would already be null and
        // the listener removal would fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so any later unbind call hits the guard above.
        this.target = null;

        // Nulling the fields drops the activity's references to the views. Code that reads these
        // fields after unbind sees null.
        target.personFullNameEdit = null;
        target.personPhoneNumberEdit = null;
        target.noteTextEdit = null;
        target.clearNoteTextBtn = null;
        target.clearNameBtn = null;
        target.clearPhoneNumberBtn = null;
        target.phoneBookBtn = null;
        target.colorPickerNoteBackground = null;
        target.colorPickerNoteText = null;
        target.llColorPickerNoteBackground = null;
        target.llColorPickerNoteText = null;
        target.oneTimeCheck = null;

        ((TextView) view2131296414).removeTextChangedListener(view2131296414TextWatcher);
        // Cleared only after the preceding removeTextChangedListener call, which needs this same
        // watcher reference.
        view2131296414TextWatcher = null;
        view2131296414 = null;
        ((TextView) view2131296415).removeTextChangedListener(view2131296415TextWatcher);
        view2131296415TextWatcher = null;
        view2131296415 = null;
        ((TextView) view2131296401).removeTextChangedListener(view2131296401TextWatcher);
        view2131296401TextWatcher = null;
        view2131296401 = null;
        // Passing null removes the debouncing listener, so the button no longer holds a reference
        // to the activity.
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
        view2131296311.setOnClickListener(null);
        view2131296311 = null;
        view2131296313.setOnClickListener(null);
        view2131296313 = null;
        view2131296416.setOnClickListener(null);
        view2131296416 = null;
    }
}
