// Stand-in for Google Play services tasks (com.google.android.gms.tasks): told of a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
