package com.cl.jhws2.view.activity;

import android.os.Message;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.quamevia.commons.device.ShellHelper;

import java.io.File;

class TalkActivity$4$2 extends android.media.a_2 {
    /**
     * 外部类
     */
    final TalkActivity$4 callback;
    
    TalkActivity$4$2(TalkActivity$4 talkActivity$4) {
        callback = talkActivity$4;
    }

    public void a(File srcFile, File desFile, File finalFile) {
        if (desFile!=null&&desFile.exists()) {
            // Encoded files over 30720 bytes (30 KB) are rejected with a too-long toast and are
            // not sent. This runs on the converter's thread, so the toast goes to the screen's.
            if (desFile.length()>30720L) {
                callback.activity.handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(callback.activity, R.string.voice_too_long, Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                // 发送语音消息
                ShellHelper.chmod(desFile.toString(), 644);
                Message message = Message.obtain();
                message.what = 4;
                // The send happens on the handler, which builds the bean from activity.amrPath.
                TalkActivity.messageHandler.sendMessage(message);
            }
        }
        if (finalFile != null && finalFile.exists()) {
            finalFile.delete();
        }
        // The spx and final files are always deleted and the state reset, whether or not the file
        // was sent.
        File spxFile = new File(callback.activity.spxPath);
        if (spxFile.exists()) {
            spxFile.delete();
        }
        callback.activity.recordState = 1;
    }

    public void a(Exception exc) {
        exc.printStackTrace();
    }
}
