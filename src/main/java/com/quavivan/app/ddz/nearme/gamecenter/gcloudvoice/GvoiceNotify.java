/*
 * Turns the voice engine's result callbacks into messages on one Handler, so every result reaches
 * the thread of that handler's looper. Each callback picks a fixed what code and passes the
 * engine's result code on through send.
 */
package com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.gcloud.voice.IGCloudVoiceNotify;

/**
 * Hands each engine result to the handler: what is 1003 upload, 1004 download, 1005 play, 1006
 * message key, and arg1 is the result code.
 */
public class GvoiceNotify implements IGCloudVoiceNotify {

    private Handler mHandler;

    public GvoiceNotify(Activity activity, Handler handler) {
        mHandler = handler;
    }

    @Override
    public void OnApplyMessageKey(int code) {
        send(1006, code, null);
    }

    @Override
    public void OnUploadFile(int code, String filePath, String fileID) {
        Bundle data = new Bundle();
        // Only the upload result carries data. No callback forwards the file path.
        data.putString("fileId", fileID);
        send(1003, code, data);
    }

    @Override
    public void OnDownloadFile(int code, String filePath, String fileID) {
        send(1004, code, null);
    }

    @Override
    public void OnPlayRecordedFile(int code, String filePath) {
        send(1005, code, null);
    }

    private void send(int what, int code, Bundle data) {
        // arg1 carries the result code and arg2 is always 0. For an upload with code c and file id
        // x, the message is what 1003, arg1 c, data {fileId: x}.
        Message msg = mHandler.obtainMessage(what, code, 0);
        if (data != null) {
            msg.setData(data);
        }
        mHandler.sendMessage(msg);
    }
}
