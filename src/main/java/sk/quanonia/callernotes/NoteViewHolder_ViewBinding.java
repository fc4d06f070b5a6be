/*
 * ButterKnife binding for NoteViewHolder. The constructor finds the four text views of the row by
 * id and assigns them to the holder's fields, and unbind clears those fields again.
 */
package sk.quanonia.callernotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoteViewHolder_ViewBinding implements Unbinder {
  private NoteViewHolder target;

  @UiThread
  public NoteViewHolder_ViewBinding(NoteViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view is not a
    // TextView.
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", TextView.class);
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txtPhoneNumber, "field 'txtPhoneNumber'", TextView.class);
    target.txtNoteText = Utils.findRequiredViewAsType(source, R.id.txtNoteText, "field 'txtNoteText'", TextView.class);
    target.txtLastEdited = Utils.findRequiredViewAsType(source, R.id.txtLastEdited, "field 'txtLastEdited'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteViewHolder target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFullName = null;
    target.txtPhoneNumber = null;
    target.txtNoteText = null;
    target.txtLastEdited = null;
  }
}
