// Stand-in for Firebase Storage's StorageTask: a play-services-tasks Task that passes every call
// to the Task of a TaskCompletionSource, so listeners run on the main thread as with the real one.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Unlike Firebase's StorageTask, this stub has no pause, resume, cancel, progress listener or
 * snapshot getter. It only forwards to the wrapped Task.
 */
public abstract class StorageTask<TResult> extends Task<TResult> {
    private final Task<TResult> mTask;

    StorageTask(Task<TResult> task) {
        mTask = task;
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        mTask.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        mTask.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        mTask.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        mTask.addOnFailureListener(listener);
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        mTask.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        mTask.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        mTask.addOnCompleteListener(listener);
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        mTask.addOnCompleteListener(activity, listener);
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        mTask.addOnCompleteListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return mTask.getException();
    }

    @Override
    public TResult getResult() {
        return mTask.getResult();
    }

    @Override
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        return mTask.getResult(exceptionType);
    }

    @Override
    public boolean isCanceled() {
        return mTask.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return mTask.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return mTask.isSuccessful();
    }
}
