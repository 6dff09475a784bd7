/* Stand-in for Huawei HMS (com.huawei.hmf.tasks, not served): a task listener. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
