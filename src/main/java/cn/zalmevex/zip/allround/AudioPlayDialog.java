/*
 * Runs one MediaPlayer at a time behind a small dialog. play() frees any earlier player, prepares
 * the new file synchronously, starts it, starts a half-second ticker and only then shows the
 * dialog. The ticker, the seek bar listener and the play/pause button all share the player field
 * and do nothing while it is null. The new-play path, the close button, back and release() all end
 * in stop(), which cancels the ticker before freeing the player.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * Plays an audio file in a small dialog: name, position and length, a seek bar, play / pause and
 * close. Closing the dialog stops the sound; one dialog can play file after file.
 */
public class AudioPlayDialog extends Dialog {

    public final TextView titleView;
    public final TextView infoView;
    public final TextView currentView;
    public final TextView totalView;
    public final TextView playView;
    public final SeekBar seekBar;
    /**
     * Bound to the main looper so the ticker runs on the UI thread and may touch the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null while nothing is loaded; set only after prepare() has succeeded.
     */
    public MediaPlayer player;

    /**
     * Reposts itself every 500 ms for as long as a player exists; stop() removes it, and the null
     * check ends the loop if a pending run comes after release.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                seekBar.setProgress(player.getCurrentPosition());
                currentView.setText(formatTime(player.getCurrentPosition()));
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioPlayDialog(Context context) {
        super(context);
        // Must come before setContentView, or the window feature can no longer be changed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_audio_play);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        infoView = findViewById(R.id.tv_info);
        currentView = findViewById(R.id.tv_current);
        totalView = findViewById(R.id.tv_total);
        playView = findViewById(R.id.tv_play);
        seekBar = findViewById(R.id.sb_progress);
        playView.setOnClickListener(v -> togglePlay());
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The fromUser check keeps the ticker's own setProgress calls from seeking the
                // player back onto its current position.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    currentView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Any dismissal, including back and the close button, frees the player this way.
        setOnDismissListener(dialog -> stop());
    }

    /**
     * Shows the dialog and plays the file from the start.
     *
     * @param info a line under the name (size, source ...); empty for none
     */
    public void play(String name, String path, String info) {
        // Frees the previous file's player so a reused dialog never plays two sounds at once.
        stop();
        titleView.setText(name);
        infoView.setText(info);
        infoView.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            // Only the new player is freed here; the old one is already gone and the dialog is not
            // shown, just a toast.
            mediaPlayer.release();
            Toast.makeText(getContext(), "无法播放该音频", Toast.LENGTH_SHORT).show();
            return;
        }
        player = mediaPlayer;
        // The player is kept after completion, so the next press of play starts the file again
        // from the beginning.
        player.setOnCompletionListener(mp -> {
            playView.setText("播放");
            seekBar.setProgress(0);
            currentView.setText(formatTime(0));
        });
        // The bar's range is the duration in milliseconds, so its progress and the player position
        // use the same unit.
        seekBar.setMax(player.getDuration());
        seekBar.setProgress(0);
        totalView.setText(formatTime(player.getDuration()));
        currentView.setText(formatTime(0));
        player.start();
        playView.setText("暂停");
        handler.post(ticker);
        show();
    }

    /** Same as play. */
    public void show(String name, String path, String info) {
        play(name, path, info);
    }

    /** Stops the sound and closes the dialog. */
    public void release() {
        stop();
        // dismiss() calls stop() again through the listener; that is harmless, because player is
        // already null by then.
        if (isShowing()) {
            dismiss();
        }
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            playView.setText("播放");
        } else {
            player.start();
            playView.setText("暂停");
        }
    }

    private void stop() {
        // The ticker is removed first so it cannot read a player that has been released.
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private static String formatTime(int millis) {
        // A negative input is clamped to 0, and minutes are not wrapped into hours: 3725000 ms
        // gives 3725 s, which shows as "62:05".
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
