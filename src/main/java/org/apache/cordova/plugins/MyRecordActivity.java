/*
 * Records a voice clip from the microphone into an AMR-WB file under a sounds folder on external
 * storage, lets the user play it back or delete it, and returns its path to the caller. A single
 * control button moves controlType through start (0), recording (1) and upload (2), and the delete
 * button resets it to 0. RecordView shows a countdown whose length comes from the "time" extra,
 * and its countdown listener ends recording or playback. While recording, a timer task posts a
 * message every 20 ms so the handler can give RecordView a volume value on the main thread.
 */
package org.apache.cordova.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bririvio.main.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MyRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MyRecordActivity";

    private Button btn_control;
    private ImageView btn_play;
    private ImageView btn_delete;
    private RecordView recordView;
    /**
     * Button state: 0 before recording, 1 while recording, 2 once a clip exists and can be
     * returned; stopRecord sets 2 and the delete branch of onClick sets 0.
     */
    private int controlType = 0;
    private MediaRecorder mr = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Absolute path of the current clip, set when its file is created in startRecord and cleared
     * on delete; it is the value handed back under the "flags" extra.
     */
    String soundPath;
    /**
     * True from the start of playback until stopPlay; the delete branch uses it to cancel the
     * playback countdown.
     */
    private boolean isPlay = false;
    // 定义请求码常量
    private static final int GET_RECODE_AUDIO = 101;
    private static final int GET_READ_WRITE = 102;
    // 定义要申请的权限
    private static String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO};
     //读写权限
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Created on the main thread while the activity is constructed, so messages posted from the
     * timer thread are handled there and may touch the view. Each message with what 1 sets a
     * random volume from 0 to 99, since (int)(Math.random()*100) never reaches 100.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int volume = (int) (Math.random()*100);
                recordView.setVolume(volume);
            }
        }
    };
    /**
     * Daemon timer, so its thread does not keep the process alive; it is cancelled for good in
     * onDestroy, after which schedule would throw IllegalStateException.
     */
    private Timer timeTimer = new Timer(true);
    private TimerTask volumeTask;

    private int time;     // 获取传过来的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);

        // Permissions are requested only above API 21; startRecord checks the microphone
        // permission again and does nothing without it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            verifyPermissions();
        }
        // Countdown length sent by the plugin, or 15 when the extra is missing.
        time = getIntent().getIntExtra("time",15);
        btn_control = findViewById(R.id.btn_control);
        btn_control.setOnClickListener(this);
        btn_play = findViewById(R.id.btn_play);
        btn_delete = findViewById(R.id.btn_delete);
        recordView = findViewById(R.id.recordView);
        recordView.setCountdownTime(time);
        recordView.setModel(1);
    }


    private void startRecord() {
        // Without microphone permission this returns with mr still null, which btnControl treats
        // as a failed start.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // mr is non-null only while a recording runs, so a repeated call does not open a second
        // recorder.
        if (mr == null) {
            File file = new File(Environment.getExternalStorageDirectory(), "sounds");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Naming the file after the current time in milliseconds gives each recording a new
            // name.
            File soundsFile = new File(file,System.currentTimeMillis()+".amr");
            if (!soundsFile.exists()) {
               try {
                   soundsFile.createNewFile();
                   soundPath = soundsFile.getAbsolutePath();
               } catch (IOException e) {
                   e.printStackTrace();
               }
            }
            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, and prepare before start.
            mr = new MediaRecorder();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            mr.setOutputFile(soundPath);
            try {
                mr.prepare();
                mr.start();
            } catch (IOException e) {
                // If prepare fails, the recorder is released and mr reset to null so btnControl
                // stays in state 0.
                e.printStackTrace();
                mr.release();
                mr = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_control:
                btnControl();
                break;
            case R.id.btn_delete:
                // Cancels the RecordView countdown that playback started before the view is reset.
                if (isPlay) {
                    recordView.cancel();
                }
                // The clip is deleted, then the view, countdown and button go back to the state
                // before recording, with play and delete disabled again.
                deleteFile(soundPath);
                recordView.setModel(1);
                recordView.setCountdownTime(time);
                soundPath = null;
                btn_control.setText("开始录音");
                controlType = 0;
                hidePlayAndDelete();
                break;
            case R.id.btn_play:
                try {
                    // Any earlier player is stopped and released first, so pressing play again
                    // restarts the clip instead of running two players.
                    stopPlay();
                    isPlay = true;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(soundPath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    startPlayRecordView();

                } catch (IOException ex) {
                    ex.printStackTrace();
                    // On a failed setDataSource or prepare, the partly built player is released
                    // and isPlay is cleared.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    isPlay = false;
                }
                break;
        }
    }

    private void btnControl() {
        switch (controlType) {
            case 0://开始录制
                startRecord();
                // No recorder without the microphone permission, or when it failed to start.
                if (mr == null) {
                    break;
                }
                startRecordView();
                btn_control.setText("停止录制");
                controlType = 1;
                break;
            case 1://录制中
                // Only the view is cancelled here; the recorder itself is stopped only in
                // stopRecord, which is reached through the countdown listener set in
                // startRecordView.
                recordView.cancel();
                break;
            case 2://上传录音
                // There is nothing to return if no file path was recorded.
                if (soundPath == null) {
                    return;
                }
                Intent intent = new Intent();
                // The clip path goes back under "flags", the key MyRecordPlugin.onActivityResult
                // reads.
                intent.putExtra("flags",soundPath);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * 显示播放和删除按钮
     */
    private void showPlayAndDelete() {
        btn_play.setClickable(true);
        btn_play.setImageResource(R.drawable.ic_play);
        // Setting the listener here re-enables the clicks that hidePlayAndDelete removed.
        btn_play.setOnClickListener(this);
        btn_delete.setImageResource(R.drawable.ic_delete);
        btn_delete.setClickable(true);
        btn_delete.setOnClickListener(this);
    }

    /**
     * 隐藏播放和删除按钮
     */
    private void hidePlayAndDelete() {
        btn_play.setClickable(false);
        btn_play.setImageResource(R.drawable.ic_play_gray);
        btn_play.setOnClickListener(null);
        btn_delete.setImageResource(R.drawable.ic_delete_gray);
        btn_delete.setClickable(false);
        btn_delete.setOnClickListener(null);
    }

    private void startRecordView() {
        recordView.setModel(1);
        recordView.start();
        // After a 20 ms delay the task posts a message with what 1 every 20 ms, about 50 volume
        // updates per second; it runs on the timer thread, so it goes through handler instead of
        // touching recordView.
        volumeTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timeTimer.schedule(volumeTask, 20, 20);
        // When the countdown ends, recording stops; startPlayRecordView later replaces this
        // listener with one that stops playback.
        recordView.setOnCountDownListener(new RecordView.OnCountDownListener() {
            @Override
            public void onCountDown() {
                stopRecord();
            }
        });
    }

    private void stopRecord() {
        if (volumeTask != null) {
            // Cancelling only the task stops the volume updates but keeps the shared timer usable
            // for the next recording.
            volumeTask.cancel();
            volumeTask = null;
        }
        if (mr != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when stopped right after start; catching it lets release still run.
                mr.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mr.release();
            mr = null;
        }
        // The control button becomes the upload action, and play and delete are enabled.
        btn_control.setText("上传录音");
        controlType = 2;
        showPlayAndDelete();
    }

    /**
     * 开始回放界面
     */
    private void startPlayRecordView() {
        // Playback reuses the same countdown in model 2; when it ends, the player is stopped and
        // released.
        recordView.setModel(2);
        recordView.start();
        recordView.setOnCountDownListener(new RecordView.OnCountDownListener() {
            @Override
            public void onCountDown() {
                stopPlay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer also drops any pending volume task; recorder and player are
        // released without being stopped first.
        timeTimer.cancel();
        if (mr != null) {
            mr.release();
            mr = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // With no player this only clears the flag.
        isPlay = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 删除指定文件
     *
     * @param filePath
     */
    @Override
    public boolean deleteFile(String filePath) {
        // Overrides Context.deleteFile but treats the argument as a full path instead of a name in
        // the app's private files; it returns false when the path does not exist or names a
        // directory.
        File f = new File(filePath);
        if (f.isFile() && f.exists()) {
            return f.delete();
        }
        return false;
    }


    /**
     * Storage and audio are requested with codes 102 and 101, or together with 101 when both are missing.
     */
    public void verifyPermissions() {
        //检查当前app是否存在相应权限
        int permissionRecordAudio = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Storage access is judged by the write permission alone.
        int permissionStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED && permissionStorage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_RECODE_AUDIO);
        } else if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED) {
            //没有录音权限，去申请权限，会弹出对话框
            ActivityCompat.requestPermissions(this, PERMISSION_AUDIO, GET_RECODE_AUDIO);
        } else if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, GET_READ_WRITE);
        }
    }
}
