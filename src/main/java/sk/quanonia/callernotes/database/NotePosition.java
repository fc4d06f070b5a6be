package sk.quanonia.callernotes.database;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Last screen position of the floating note window.
 */
@Table(database = CallerNotesDatabase.class)
public class NotePosition extends BaseModel {

    @PrimaryKey
    long id;

    int xPosition;
    int yPosition;

    public NotePosition() {
    }

    public NotePosition(int xPosition, int yPosition) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }

    public int getxPosition() {
        return xPosition;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public int getyPosition() {
        return yPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }
}
