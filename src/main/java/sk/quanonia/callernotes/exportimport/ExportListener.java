/*
 * Callback for the export task's file name, or null on failure.
 */
package sk.quanonia.callernotes.exportimport;

public interface ExportListener {
    void onDataExported(String fileName);
}
