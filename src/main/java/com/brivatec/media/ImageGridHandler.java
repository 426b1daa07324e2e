/*
 * Handles messages on the thread that owns this handler. Message 0, sent when the selection limit
 * is reached, shows a toast on the picker page.
 */
package com.brivatec.media;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 图片选择列表的消息接收处理器
 */
final class ImageGridHandler extends Handler {

    final ImageGridActivity activity;

    ImageGridHandler(ImageGridActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理消息<br/>
     * 0 选择图片至上限，提示信息
     */
    @Override
    public final void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "最多选择4张图片", 400).show();
                break;
        }
    }
}
