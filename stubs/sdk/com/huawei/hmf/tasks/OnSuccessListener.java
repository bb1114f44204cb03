// Stand-in for HMS Core's OnSuccessListener: called when a Task succeeds.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
