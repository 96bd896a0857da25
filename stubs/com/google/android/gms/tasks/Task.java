// Stand-in for Play services tasks (not had here): a task that is complete when made,
// so it calls its listeners at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    final TResult mResult;
    final boolean mSuccessful;

    public Task(TResult result, boolean successful) {
        mResult = result;
        mSuccessful = successful;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (mSuccessful) {
            listener.onSuccess(mResult);
        }
        return this;
    }
}
