/*
 * Lists the kinds of dialog, each with a fixed integer id that can be turned back into the
 * constant.
 */
package sk.quanonia.callernotes;

/**
 * Type of possible dialogs
 */

public enum DialogType {
    DELETE_NOTE(0),
    OVERLAY_PERMISSION(1),
    PHONE_STATE_PERMISSION(2),
    DUPLICATE_NOTE(3),
    BACKUP_CONFIRMATION(4),
    BACKUP_RESTORE_PICKUP_FILE(5),
    BACKUP_RESTORE_CONFIRMATION(6),
    DELETE_MULTISELECTED_NOTES(7),
    NOTIFICATION_ACCESS(8),
    ;

    int id;

    DialogType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Scans every constant for a matching id and throws instead of returning null when none
     * matches. Because it is an instance method, an existing constant is needed to call it.
     */
    public DialogType getById(int id) throws CallerNoteException {

        for (DialogType item : DialogType.values()) {
            if (id == item.getId()) return item;
        }

        throw new CallerNoteException("DialogType with id " + id + " not found");
    }
}
