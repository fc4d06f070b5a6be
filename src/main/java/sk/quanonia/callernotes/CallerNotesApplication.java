package sk.quanonia.callernotes;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

public class CallerNotesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
    }
}
