// Stand-in for com.google.android.gms.tasks.OnCompleteListener of Play services, which no
// registry reachable here serves; only the members this project calls.
package com.google.android.gms.tasks;

/**
 * Told when a Task completes.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
