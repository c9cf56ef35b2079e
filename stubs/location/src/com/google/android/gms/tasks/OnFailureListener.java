// Stand-in for Google Play services tasks (com.google.android.gms.tasks): told of a task's failure.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
