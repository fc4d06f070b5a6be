/*
 * Feeds a RecyclerView from a list of notes: it inflates item_row views into NoteViewHolder and
 * binds each row to its note and to that note's selected state. Lookups by id scan only the shown
 * list, so a note hidden by the filter is not found. Adding, editing and removing change the shown
 * list and, while a filter result is shown, the same note in origNotes, then notify the view. The
 * filter matches the normalized lowercase pattern against the name, number and text of every note
 * in origNotes. Selection is a map from note id to row item, changed by toggleSelection and read
 * by onBindViewHolder.
 */
package sk.quanonia.callernotes;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.quanonia.callernotes.database.Note;

/**
 * Adapter over a mutable list of notes. Filtering replaces the shown list, and origNotes keeps the
 * first list the filter saw so each new filter searches all notes. Notes added, edited or removed
 * while a filter is shown change origNotes too.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> implements Filterable {

    /**
     * Used only to get the inflater for new rows.
     */
    private Context context;
    /**
     * The list the rows show. A filter result or removeAllNotes replaces it, so another object may
     * hold the list the constructor was given.
     */
    private ArrayList<Note> notes;
    /**
     * Stays null until the first filter runs. After that, origNotes != notes means a filter result
     * is on screen, and add, edit and remove rely on that test.
     */
    private List<Note> origNotes;
    private NoteClickListener noteClickListener;
    private MultiselectListener multiselectListener;
    /**
     * Keyed by note id, so a selection stays with its note while rows are recycled or the filter
     * changes positions.
     */
    private Map<Long, MultiselectItem> selectedNotes = new HashMap<>();

    public NoteAdapter(Context context, ArrayList<Note> notes, NoteClickListener noteClickListener, MultiselectListener multiselectListener) {
        this.context = context;
        this.notes = notes;
        this.noteClickListener = noteClickListener;
        this.multiselectListener = multiselectListener;
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
        return new NoteViewHolder(v, noteClickListener, multiselectListener);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        holder.bind(notes.get(position));
        // A recycled row keeps the activated state of the note it showed before
        holder.itemView.setActivated(selectedNotes.containsKey(notes.get(position).getId()));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * Searches only the shown list, so a note filtered out throws Resources.NotFoundException even
     * if it exists in origNotes.
     */
    public Note getItemById(long id) {
        for (Note n : notes) {
            if (id == n.getId()) {
                return n;
            }
        }
        throw new Resources.NotFoundException("Note with id " + id + " not found.");
    }

    public boolean containsNote(long id) {
        for (Note n : notes) {
            if (id == n.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 when the note is not shown, for example when the filter has hidden it.
     */
    public int getItemPositionById(long id) {
        for (int i = 0; i < notes.size(); i++) {
            if (id == notes.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The note goes to the end of both lists. origNotes gets it only while it is a separate list;
     * otherwise it is null or the same list, and a second add would show the note twice.
     */
    public void addNote(Note note) {
        notes.add(note);
        if (origNotes != null && origNotes != notes) {
            origNotes.add(note);
        }
        notifyDataSetChanged();
    }

    /**
     * The replaced note is found in origNotes by identity, so the lookup uses the object that
     * notes.remove returns, before the new note takes its place. An index outside the shown list
     * throws IndexOutOfBoundsException.
     */
    public void editNote(Note note, int index) {
        int origIndex = origIndexOf(notes.remove(index));
        notes.add(index, note);
        if (origIndex != -1) {
            origNotes.set(origIndex, note);
        }
        notifyDataSetChanged();
    }

    /**
     * Only this change uses notifyItemRemoved. The RecyclerView can then animate the single
     * removal instead of rebinding every row.
     */
    public void removeNote(int index) {
        int origIndex = origIndexOf(notes.remove(index));
        if (origIndex != -1) {
            origNotes.remove(origIndex);
        }
        notifyItemRemoved(index);
    }

    /**
     * Position of this very note in origNotes, or -1 while no filter has replaced the shown list.
     */
    private int origIndexOf(Note note) {
        if (origNotes != null && origNotes != notes) {
            for (int i = 0; i < origNotes.size(); i++) {
                if (origNotes.get(i) == note) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The count is read before the list is replaced because notifyItemRangeRemoved needs the old
     * size. A new list is assigned, so the list passed to the constructor keeps its items. A later
     * filter searches the new, empty list.
     */
    public void removeAllNotes() {
        int notesCount = getItemCount();
        notes = new ArrayList<>();
        origNotes = null;
        notifyItemRangeRemoved(0, notesCount);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android's Filter calls this on a worker thread and publishResults later on the
                // main thread.
                FilterResults results = new FilterResults();
                final List<Note> filteredList = new ArrayList<>();
                final String filterPattern = Utils.normalizeString(constraint.toString().toLowerCase());

                // Keep the unfiltered list so later filters start from all notes
                if (origNotes == null) {
                    origNotes = notes;
                }

                if (constraint != null) {
                    // A note is kept when any one of its three fields contains the pattern, so one
                    // constraint searches names, numbers and note texts at once.
                    if (origNotes != null && origNotes.size() > 0) {
                        for (final Note n : origNotes) {
                            if (Utils.normalizeString(n.getCallerFullName()).toLowerCase().contains(filterPattern)
                                    || Utils.normalizeString(n.getCallerPhoneNumber()).toLowerCase().contains(filterPattern)
                                    || Utils.normalizeString(n.getNoteText()).toLowerCase().contains(filterPattern)) {
                                filteredList.add(n);
                            }
                        }
                    }
                    // Only values is filled. publishResults reads nothing else.
                    results.values = filteredList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering stores an ArrayList. The filtered list
                // becomes the shown list, while origNotes still holds all notes.
                notes = (ArrayList<Note>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The map entry and the row's activated state flip together. The view is inverted rather than
     * set from the map, so it depends on onBindViewHolder having given the row the map's state.
     */
    public void toggleSelection(MultiselectItem item) {
        long noteId = item.getNote().getId();
        if (selectedNotes.get(noteId) != null) {
            selectedNotes.remove(noteId);
        } else {
            selectedNotes.put(noteId, item);
        }
        item.getView().setActivated(!item.getView().isActivated());
    }

    /**
     * Returns the adapter's own map, so changes made by the caller change the selection.
     */
    public Map<Long, MultiselectItem> getSelectedItems() {
        return selectedNotes;
    }

    /**
     * Gives 0 for an empty selection and the entry count otherwise.
     */
    public int getSelectedItemCount() {
        if (selectedNotes != null && selectedNotes.size() > 0) {
            return selectedNotes.size();
        }
        return 0;
    }

    /**
     * The stored views are deactivated first. notifyDataSetChanged then rebinds every row, so a
     * view recycled to another note also shows as unselected.
     */
    public void clearSelections() {
        for (MultiselectItem item : selectedNotes.values()) {
           item.getView().setActivated(false);
        }
        selectedNotes.clear();
        notifyDataSetChanged();
    }

    /**
     * Each row calls this on click and long click, passing a new MultiselectItem that holds the
     * row's note and view.
     */
    public interface MultiselectListener {
        void onRowClicked(MultiselectItem item);
        void onRowLongClicked(MultiselectItem item);
    }

}
