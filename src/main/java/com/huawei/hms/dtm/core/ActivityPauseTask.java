/*
 * Runnable that, when run, calls detach on the VisualManager singleton; it stores its owning
 * session.
 */
package com.huawei.hms.dtm.core;

class ActivityPauseTask implements Runnable {

    final VisualSession owner;

    ActivityPauseTask(VisualSession owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //释放资源
        VisualManager.getInstance().detach();
    }
}
