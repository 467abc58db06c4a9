package com.mivorio.dev744008.app849774;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class Gallery171996$1 implements DialogInterface.OnClickListener {
    final Gallery171996 activity;
    
    Gallery171996$1(Gallery171996 gallery) {
        activity = gallery;
    }
    
    /**
     * -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Only the positive button
     * requests the permission again, using the code the activity stored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
          default:
            break;
          case -1:
            ActivityCompat.requestPermissions(activity, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, activity.permissionRequestCode);
            return;
          case -2:
            break;
        } 
    }
}
