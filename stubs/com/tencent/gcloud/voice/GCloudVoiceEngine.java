/*
 * Stand-in for the GVoice SDK's engine, which is not served: there is no voice server, microphone
 * or speaker here. Uploaded recordings are kept in memory under new file ids, and a recording or
 * a playback ends at once. Results reach the notify object on the next Poll(), not while paused.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GCloudVoiceEngine {
    public static final int APPLY_KEY_DONE = 7;
    public static final int UPLOAD_DONE = 11;
    public static final int UPLOAD_FAILED = 12;
    public static final int DOWNLOAD_DONE = 13;
    public static final int DOWNLOAD_FAILED = 14;
    public static final int PLAY_DONE = 21;
    public static final int PLAY_FAILED = 22;
    public static final int APP_INFO_REFUSED = 0x1001;

    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Runnable> results = new ArrayList<>();
    private IGCloudVoiceNotify notify;
    private boolean paused;

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        return 0;
    }

    public int SetAppInfo(String appID, String appKey, String openID) {
        return TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey) ? APP_INFO_REFUSED : 0;
    }

    public int Init() {
        return 0;
    }

    public int SetMode(int mode) {
        return 0;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return 0;
    }

    public int ApplyMessageKey(int msTimeout) {
        post(() -> notify.OnApplyMessageKey(APPLY_KEY_DONE));
        return 0;
    }

    public int SetMicVolume(int volume) {
        return 0;
    }

    public int StartRecording(String filePath) {
        try {
            // StartRecording only creates an empty file here, where GVoice records the microphone
            // into that file.
            new File(filePath).createNewFile();
            return 0;
        } catch (IOException e) {
            return UPLOAD_FAILED;
        }
    }

    public int StopRecording() {
        return 0;
    }

    public int UploadRecordedFile(String filePath, int msTimeout) {
        try {
            byte[] data = Files.readAllBytes(new File(filePath).toPath());
            // These ids live only in this process's memory, so a restart or another device cannot
            // download them, unlike GVoice's server-held recordings.
            String fileID = UUID.randomUUID().toString();
            synchronized (uploads) {
                uploads.put(fileID, data);
            }
            post(() -> notify.OnUploadFile(UPLOAD_DONE, filePath, fileID));
        } catch (IOException e) {
            post(() -> notify.OnUploadFile(UPLOAD_FAILED, filePath, ""));
        }
        return 0;
    }

    public int DownloadRecordedFile(String fileID, String downloadFilePath, int msTimeout) {
        byte[] data;
        synchronized (uploads) {
            data = uploads.get(fileID);
        }
        int code = DOWNLOAD_FAILED;
        if (data != null) {
            try {
                Files.write(new File(downloadFilePath).toPath(), data);
                code = DOWNLOAD_DONE;
            } catch (IOException e) {
                code = DOWNLOAD_FAILED;
            }
        }
        final int result = code;
        post(() -> notify.OnDownloadFile(result, downloadFilePath, fileID));
        return 0;
    }

    public int PlayRecordedFile(String downloadFilePath) {
        int code = new File(downloadFilePath).isFile() ? PLAY_DONE : PLAY_FAILED;
        post(() -> notify.OnPlayRecordedFile(code, downloadFilePath));
        return 0;
    }

    public int StopPlayFile() {
        return 0;
    }

    public int Pause() {
        paused = true;
        return 0;
    }

    public int Resume() {
        paused = false;
        return 0;
    }

    public int Poll() {
        List<Runnable> due;
        synchronized (results) {
            if (paused || notify == null) {
                return 0;
            }
            due = new ArrayList<>(results);
            results.clear();
        }
        for (Runnable result : due) {
            result.run();
        }
        return 0;
    }

    private void post(Runnable result) {
        synchronized (results) {
            results.add(result);
        }
    }
}
