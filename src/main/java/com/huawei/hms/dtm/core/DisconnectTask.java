/*
 * Runnable that ends a visual session in order: it shows a disconnect toast on the activity,
 * detaches the visual manager, closes the shared Session, clears the owner's session reference,
 * and stops the visualizer.
 */
package com.huawei.hms.dtm.core;

import android.app.Activity;
import android.widget.Toast;

class DisconnectTask implements Runnable {

    final VisualSession owner;

    final Activity activity;

    DisconnectTask(VisualSession owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        //提示用户连接断开
        Toast.makeText(activity,
                ResourceUtils.getString(R.string.dtm_visual_toast_disconnect), Toast.LENGTH_SHORT).show();
        //取消钩子
        VisualManager.getInstance().detach();
        //释放会话资源
        Session.getInstance().close();
        owner.session = null;
        Visualizer.stop(activity);
    }
}
