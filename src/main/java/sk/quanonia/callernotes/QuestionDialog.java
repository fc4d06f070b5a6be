/*
 * Builds an AlertDialog from the fragment arguments with a title, a message and yes/no buttons.
 * Only yes reports back, with the dialog type, through the listener's onYes. The message is either
 * a string resource id or literal text, depending on which createInstance wrote the arguments. The
 * type is stored by its enum name and restored with valueOf.
 */
package sk.quanonia.callernotes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Yes/no dialog. Title, message and type live in the arguments, so they survive recreation. The
 * listener is set by createInstance, and after recreation it is the activity again.
 */
public class QuestionDialog extends DialogFragment {

    private static final String TITLE_ID = "TITLE_ID";
    private static final String MESSAGE_ID = "MESSAGE_ID";
    private static final String MESSAGE_STRING = "MESSAGE_STRING";
    private static final String DIALOG_TYPE = "DIALOG_TYPE";
    /**
     * Not saved with the fragment, so it is null after recreation until onCreateDialog takes the
     * activity.
     */
    QuestionDialogListener questionDialogListener;

    /**
     * Stores the message as a resource id, resolved when the dialog is built.
     */
    public static QuestionDialog createInstance(@NonNull QuestionDialogListener questionDialogListener, int titleId, int messageId, @NonNull DialogType dialogType) {
        QuestionDialog instance = new QuestionDialog();
        instance.questionDialogListener = questionDialogListener;
        Bundle args = new Bundle();
        args.putInt(TITLE_ID, titleId);
        args.putInt(MESSAGE_ID, messageId);
        args.putString(DIALOG_TYPE, dialogType.name());
        instance.setArguments(args);
        return instance;
    }

    /**
     * Stores the message as literal text. A null message gives a dialog with no message.
     */
    public static QuestionDialog createInstance(@NonNull QuestionDialogListener questionDialogListener, int titleId, String message, @NonNull DialogType dialogType) {
        QuestionDialog instance = new QuestionDialog();
        instance.questionDialogListener = questionDialogListener;
        Bundle args = new Bundle();
        args.putInt(TITLE_ID, titleId);
        args.putString(MESSAGE_STRING, message);
        args.putString(DIALOG_TYPE, dialogType.name());
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int titleId = getArguments().getInt(TITLE_ID);
        String message = null;
        // Each factory writes only one of the two keys. If neither is present, message stays null.
        if (getArguments().containsKey(MESSAGE_ID)) {
            int messageId = getArguments().getInt(MESSAGE_ID);
            message = getResources().getString(messageId);
        } else if (getArguments().containsKey(MESSAGE_STRING)) {
            message = getArguments().getString(MESSAGE_STRING);
        }
        // The name comes from name(), so valueOf finds the same constant.
        final DialogType dialogType = DialogType.valueOf(getArguments().getString(DIALOG_TYPE));
        // Both callers pass their activity, which a restored dialog is attached to
        if (questionDialogListener == null) {
            // Throws ClassCastException if the activity does not implement QuestionDialogListener.
            questionDialogListener = (QuestionDialogListener) getActivity();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        questionDialogListener.onYes(dialogType);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    // No only closes the dialog. onNo is not called from here.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }

}
