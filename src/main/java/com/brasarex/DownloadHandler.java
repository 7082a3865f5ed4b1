package com.brasarex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadHandler extends Handler {

    final DownloadService downloadService;

    public DownloadHandler(final DownloadService downloadService,
                           final Looper serviceLooper) 
    {
        super(serviceLooper);
        this.downloadService = downloadService;
    }

    @Override
    public void handleMessage(Message msg) {
        // flag the image install as running while the download is in progress
        GymUtils.setPreferenceBoolean(downloadService.getBaseContext(), "images_are_being_installed_now", true);
        downloadService.downloadImages();
        GymUtils.setPreferenceBoolean(downloadService.getBaseContext(), "images_are_being_installed_now", false);
        // Stop the service using the startId, so that we don't stop
        // the service in the middle of handling another job
        downloadService.stopSelf(msg.arg1);

    }
}
