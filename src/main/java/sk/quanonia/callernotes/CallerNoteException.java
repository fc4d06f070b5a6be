/*
 * Checked exception for app errors, with an optional cause.
 */
package sk.quanonia.callernotes;

/**
 * Exception class
 */

public class CallerNoteException extends Exception {
    public CallerNoteException(String message) {
        super(message);
    }

    public CallerNoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
