// Stand-in for HMS Core's OnFailureListener: called when a Task fails.
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
