/*
 * Receives the answer to a yes/no question, tagged with the type of dialog that asked it.
 */
package sk.quanonia.callernotes;

public interface QuestionDialogListener {

    void onYes(DialogType dialogType);

    void onNo(DialogType dialogType);

}
