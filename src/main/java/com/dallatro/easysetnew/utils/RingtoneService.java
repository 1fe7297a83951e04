/*
 * Plays the raw success2 sound once per start command, keeping at most one MediaPlayer in the
 * field and releasing it on completion or when the service is destroyed.
 */
package com.dallatro.easysetnew.utils;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dallatro.easysetnew.R;

import java.io.IOException;

public class RingtoneService extends Service {
    MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command releases any previous player, then builds a new one for the field.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.success2);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // prepareAsync returns at once, so playback starts in this listener.
        mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
        mediaPlayer.setOnCompletionListener(mp -> {
            mp.release();
            // Clears the field only if it still holds this player, because a later start may
            // already have replaced it.
            if (mediaPlayer == mp) {
                mediaPlayer = null;
            }
        });
        mediaPlayer.prepareAsync();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
