/*
 * Turns playback URLs and seek bar moves into reloads of the player, with the behaviour chosen by
 * videoType. For type 2 the position lives in a delay query parameter. For types 4 and 5 it lives
 * in stime and dur parameters. Other types seek the player directly. setControllerView must run
 * before any URL is set or any progress or seek method is called, because those methods write to
 * the bar and time views it stores. For non-4 types in setHkUrl, an inner AsyncTask first POSTs to
 * the URL and uses the response text as the address that actually plays.
 */
package com.bravinex.videolibrary.videoplayer.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravinex.videolibrary.util.LogUtil;
import com.bravinex.videolibrary.util.VideoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

/**
 * 播放控制器
 */
public abstract class ChsLiveOfBackSeeController extends BaseVideoController {
    /**
     * 3,600,000 ms. For type 2 it is the span of the full bar when showing times and adjusting by
     * swipe.
     */
    protected long liveWindow = 60 * 60 * 1000;//时移时长一个小时
    /**
     * Bar value (per-mille) where the current segment starts. updateChsProgress adds the player
     * position on top of it, because after a reload the URL's stime already points at this offset.
     */
    protected int seekProgress;//当前拖动到的进度
    /**
     * Set only by resetToStart, from the dur parameter (seconds × 1000). It is the divisor in all
     * type 4/5 progress math, so a reset must come before those methods run.
     */
    protected int duration;//回看或点播的播放时长（毫秒）
    protected String playUrl;//需要播放的地址
    /**
     * Captured by beginSeek. endSeek compares it with the bar's new value to get the distance and
     * direction of the drag.
     */
    protected int lastProgress = 0;//上一次拖动进度
    /**
     * Set and cleared by subclass key handling, so a held key calls beginSeek once per press.
     */
    public boolean seeking;
    //======加载子布局所需======
    private TextView currentTimeView;//当前时间
    private TextView totalTimeView;//视频总时长
    private SeekBar seekBar;//进度条

    public ChsLiveOfBackSeeController(Context context) {
        super(context);
    }

    public ChsLiveOfBackSeeController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChsLiveOfBackSeeController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No bitrate change, and playback starts automatically.
     */
    public void setChsPlayUrl(String url) {
        setChsPlayUrl(url, 0, true);
    }

    /**
     * @param url        url地址
     * @param bitRate    回看或陆川的码流
     * @param autoTostar 是否自动播放
     */
    public void setChsPlayUrl(String url, int bitRate, boolean autoTostar) {
        // For type 2 the URL always carries a delay parameter before use. A default of 20 is
        // appended with '?' or '&' depending on whether a query exists, e.g. "a/live" becomes
        // "a/live?delay=20".
        this.playUrl = url;
        if (videoType == 2) {//时移
            if (!playUrl.contains("delay=")) {
                if (playUrl.contains("?")) {
                    playUrl += "&delay=" + 20;
                } else {
                    playUrl += "?delay=" + 20;
                }
            }
            // The URL is cut just after "delay=" (indexOf + 6 skips those six characters) and
            // bitRate is appended as the new value; anything after it is dropped. Example:
            // "x?delay=20&k=v" with bitRate 3 becomes "x?delay=3". The result reloads through
            // playUrl(String).
            if (bitRate > 0) {
                String url2 = playUrl.substring(0, playUrl.indexOf("delay") + 6) + bitRate;//切换码率后的url
                if (TextUtils.isEmpty(url2)) {
                    LogUtil.d("时移切换码率出错，播放原始地址");
                    playUrl(playUrl);
                } else {
                    playUrl = url2;
                    playUrl(playUrl);
                }
            } else {//时移不切换码率
                // Without a bitrate the bar moves to the live edge, and the URL is set without a
                // refresh. Start only happens when autoTostar is true.
                resetToLive();//重置进度条
                mMediaPlayer.setPlayUrl(playUrl);
                if (autoTostar) mMediaPlayer.start();
            }

        } else if (videoType == 4 || videoType == 5) {//陆川或者回看，回看只有一个码率
            // resetToStart reads dur from playUrl, so the assignment above must come first.
            resetToStart();
            mMediaPlayer.setPlayUrl(playUrl);
            if (autoTostar) mMediaPlayer.start();
        } else {
            mMediaPlayer.setPlayUrl(playUrl);
            if (autoTostar) mMediaPlayer.start();
        }
    }

    /**
     * 陆川和回看时更新当前进度
     *
     * @param currentPosition
     */
    public void updateChsProgress(float currentPosition) {
        // Player position (ms) is turned into per-mille of duration, then seekProgress is added.
        // Example: duration 3,600,000, seekProgress 500, position 360,000 gives 100 + 500 = 600,
        // and the time shown is 3,600,000 × 600 / 1000 = 2,160,000 ms.
        if (videoType == 4 || videoType == 5) {//陆川或回看时的进度
            float fguanjianoneint = (currentPosition * 1000) / duration;//当前播放点占总时长的千分比
            float guanjianoneint = fguanjianoneint + seekProgress;
            seekBar.setProgress((int) guanjianoneint);
            currentTimeView.setText(VideoUtil.formatTime((long) (duration * guanjianoneint / 1000)));
            totalTimeView.setText(VideoUtil.formatTime(duration));
        }
    }

    /**
     * 获取显示进度和播放时间的控件  由子布局传递过来
     *
     * @param seekBar         进度条
     * @param currentTimeView 当前时间
     * @param totalTimeView   总时间
     */
    public void setControllerView(SeekBar seekBar, TextView currentTimeView, TextView totalTimeView) {
        // Every reset, progress and seek method uses these references.
        this.seekBar = seekBar;
        this.currentTimeView = currentTimeView;
        this.totalTimeView = totalTimeView;
    }

    /**
     * 时移时重置进度条
     */
    private void resetToLive() {
        // Progress at the 1000 maximum marks the live edge. The total shows the one-hour window
        // and the current time shows zero.
        seekBar.setMax(1000);
        seekBar.setProgress(1000);
        totalTimeView.setText(VideoUtil.formatTime(liveWindow));
        currentTimeView.setText("00:00:00");
    }

    /**
     * 回看时重置
     */
    private void resetToStart() {
        // dur is read in seconds from the current playUrl, e.g. dur=1800 gives duration 1,800,000
        // ms.
        seekBar.setMax(1000);
        seekBar.setProgress(0);
        String stringTime = VideoUtil.getDelay(playUrl, "dur");
        duration = VideoUtil.getInts(stringTime) * 1000;//回看的播放总时间（毫秒）
        String timeString = VideoUtil.formatTime(duration);
        totalTimeView.setText(timeString);
        currentTimeView.setText("00:00:00");
    }

    /**
     * 重新刷新播放器，播放新的地址
     *
     * @param url
     */
    private void playUrl(String url) {
        // The controller is hidden, then refresh reloads from the new URL instead of seeking
        // inside the old stream.
        hideController();
        mMediaPlayer.setPlayUrl(url);
        mMediaPlayer.refresh();
    }

    /**
     * 点播更换码率或者直接设置url
     *
     * @param hkUrl    地址
     * @param needTrim 码率参数
     * @param time     点播时间值
     */
    public void setHkUrl(String hkUrl, int needTrim, int time) {
        // Type 4 goes straight to setChsPlayUrl. Other types report state 1 (preparing) and
        // resolve the URL in the background.
        if (videoType == 4) {//陆川
            setChsPlayUrl(hkUrl);
            return;
        } else {//点播
            onPlayStateChanged(1);//更新播放器状态
            // With a time and needTrim 0, "&stime=…&dur=…" is built from the per-mille bar value
            // time against the current playUrl. The task then gets url, needTrim (start offset),
            // time (delay) and loadType "1" as strings.
            if (time != 0 && needTrim == 0) {//码率参数为0，更换码率时添加时间参数
                String url = hkUrl + getHkSTime(time);//总地址参数  点播地址  +时间参数+码率值
                hkUrl = url;
            }
            new repeatUrlAsync().execute(new String[]{hkUrl, needTrim + "", time + "", "1"});
        }
    }

    /**
     * 获取点播时时间参数
     *
     * @param currntTime 当前进度（千分比）
     * @return
     */
    public String getHkSTime(int currntTime) {
        // currntTime here is per-mille of duration.
        return buildHkSTime(playUrl, currntTime, true);
    }

    /**
     * 获取点播时时间参数
     *
     * @param mHkDefualtUrl 点播默认url
     * @param currntTime    当前播放点
     * @return 点播时的时间参数 格式如："&stime=20180108T020202&dur=17000"
     */
    public String getHkSTime(String mHkDefualtUrl, long currntTime) {
        // currntTime here is in milliseconds.
        return buildHkSTime(mHkDefualtUrl, currntTime, false);
    }

    /**
     * 根据播放点生成点播时间参数，并更新进度条
     *
     * @param mHkDefualtUrl 点播默认url
     * @param currntTime    当前播放点
     * @param isProgress    true：currntTime为进度条千分比，需换算为毫秒
     * @return 点播时的时间参数
     */
    private String buildHkSTime(String mHkDefualtUrl, long currntTime, boolean isProgress) {
        // An empty URL returns "" without touching the views.
        if (TextUtils.isEmpty(mHkDefualtUrl)) return "";
        String timeStringX;//xxxx-xx-xxThh:mm:ss
        String wholeDate;
        if (isProgress) {
            // Per-mille becomes ms, e.g. duration 1,800,000 and 500 gives 900,000.
            currntTime = duration * currntTime / 1000;//点播当前播放点
        }
        // Exactly at the end it steps back 10 s, so the rebuilt dur is not zero.
        if (currntTime == duration) {//拖到末尾时回退10秒
            currntTime -= 10000;
        }
        // As a side effect the time label, the bar and seekProgress move to the new position, so
        // later updateChsProgress calls count from there.
        currentTimeView.setText(VideoUtil.formatTime(currntTime));
        int seekBar_progress = (int) (currntTime * 1000 / duration);
        seekBar.setProgress(seekBar_progress);
        seekProgress = seekBar.getProgress();//点播进行的进度
        // The stime value runs from after "stime=" to the first '&' in the URL. Its part after 'T'
        // is read as HHmmss.
        timeStringX = mHkDefualtUrl.substring(mHkDefualtUrl.indexOf("stime") + 6, mHkDefualtUrl.indexOf("&"));//获取回看默认地址的时间xxxxTxxxxxx
        wholeDate = timeStringX.substring(timeStringX.indexOf("T") + 1);//获取回看时间字段 : xxxxxx
        long sTime = VideoUtil.FromTimeStringToLong(wholeDate, "HHmmss");//将获取回看获取的全部日期毫秒值
        // The new start is the parsed time plus the offset. The remaining dur is total seconds
        // minus offset seconds, e.g. 1800 − 900 = 900.
        long currentStime = sTime + currntTime;//回看的stime即默认stime+拖动时间
        int dugraction = duration / 1000;//获取回看默认时间 s单位
        String remaindur = String.valueOf(dugraction - (currntTime / 1000));//剩余时间 总时间-当前播放到拖动的位置
        String moveTime = new SimpleDateFormat("HHmmss").format(currentStime);//拖动后的stime毫秒  xxxxxxx转换为HHmmss

        // Each replace only changes the URL if it literally contains "dur=<duration/1000>" or
        // "T<wholeDate>". stime is then re-cut up to the next '&' after it, and either piece being
        // empty gives "".
        mHkDefualtUrl = mHkDefualtUrl.replace("dur=" + String.valueOf(dugraction), "dur=" + remaindur);//替换剩余时间
        mHkDefualtUrl = mHkDefualtUrl.replace("T" + wholeDate, "T" + moveTime);//替换stime
        String stime = mHkDefualtUrl.substring(mHkDefualtUrl.indexOf("stime"), mHkDefualtUrl.indexOf("&", mHkDefualtUrl.indexOf("stime")));
        String dur = VideoUtil.getDelay(mHkDefualtUrl, "dur");
        if (!TextUtils.isEmpty(stime) && !TextUtils.isEmpty(dur)) {
            return "&" + stime + "&dur=" + dur;
        } else {
            return "";
        }
    }

    /**
     * 请求回看地址，获取最终播放地址
     */
    class repeatUrlAsync extends AsyncTask {
        /**
         * Filled on the background thread in fetchPlayUrl and read on the main thread in
         * handleResult, which runs after it. This is the unresolved URL, reused to build the
         * resume request.
         */
        private String sourceUrl;
        private int startOffset;//拖动进度， 用于回看续看的开始时间
        /**
         * Third task parameter; a positive value makes a first fetch only refresh the stored
         * playUrl.
         */
        private int delayTime;
        private String loadType;//加载类别 "1"：首次获取地址 其他：直接播放获取到的地址
        @Override
        protected Object doInBackground(Object[] params) {
            // params must be a String[4]: URL, start offset, delay, load type.
            return fetchPlayUrl((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // fetchPlayUrl returns builder.toString(), so a failed request arrives as "" and is
            // treated as a failure.
            handleResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * 获取URL的最终路由
         *
         * @param str
         * @return
         */
        protected String fetchPlayUrl(String... str) {
            // Sends a POST with no body and 8-second connect and read timeouts, and joins response
            // lines with no separator. Exceptions are only printed, so the result is whatever was
            // read before the failure.
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream;
            BufferedReader bufferedReader = null;
            StringBuilder builder = new StringBuilder();
            String line;
            sourceUrl = str[0];
            startOffset = VideoUtil.getInts(str[1]);
            delayTime = VideoUtil.getInts(str[2]);
            loadType = str[3];
            try {
                URL url = new URL(str[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.addRequestProperty("User-Agent", "okhttp/3.4.1");
                httpURLConnection.addRequestProperty("Connection", "Keep-Alive");
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setConnectTimeout(8000);
                httpURLConnection.setReadTimeout(8000);
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader is closed and the connection dropped in finally, whether or not
                // reading succeeded.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return builder.toString();
        }

        /**
         * @param result
         */
        protected void handleResult (String result){
            // A response counts only if it contains "dur". Text before "http" is dropped, and a
            // '&' is appended if none exists, so later substring(…, indexOf("&")) calls for stime
            // always find an end.
            if (result.contains("dur")) {
                if (!result.contains("&")) {
                    result = result.substring(result.indexOf("http")) + "&";
                } else {
                    result = result.substring(result.indexOf("http"));
                }

                if (loadType.equals("1")) {
                    // The resolved URL is stored and resetToStart sets duration from its dur,
                    // because getHkSTime(result, startOffset) needs duration and the views. The
                    // second request uses loadType "2", so its result plays directly. startOffset
                    // is in ms here.
                    if (startOffset > 0) {//有续看点时，先重置为重定向后的地址，再从续看点重新获取地址
                        LogUtil.d("回看播放有续看，将从续看点开始播放....");
                        playUrl = result;
                        resetToStart();
                        new repeatUrlAsync().execute(new String[]{sourceUrl + getHkSTime(result, startOffset), "", "", "2"});

                    } else if (delayTime > 0) {//只更新地址即可
                        // The new playUrl is the result's part up to and including '?', followed
                        // by the old playUrl's part after its own '?'. The resolved result
                        // is what actually plays.
                        String url1 = result.substring(0, result.indexOf("?") + 1);
                        String url2 = playUrl.substring(playUrl.indexOf("?") + 1);
                        playUrl = url1 + url2;//更新后的原始地址
                        LogUtil.d("更新后的原始地址:=" + playUrl);
                        playUrl(result);
                    } else {
                        // With no offset and no delay the result is handled as a fresh URL, which
                        // for type 5 resets the bar from its dur and starts playback.
                        setChsPlayUrl(result);
                    }
                } else {
                    playUrl(result);
                }
            } else {
                // State -1 shows the error layout in the subclass.
                onPlayStateChanged(-1);
                LogUtil.d("地址获取失败");
            }

        }
    }


    /**
     * 开始seek
     */
    protected void beginSeek() {
        // Stops the auto-hide and progress timers so progress updates don't overwrite the bar
        // mid-drag. endSeek restarts both.
        lastProgress = seekBar.getProgress();
        //关闭定时器
        cancelDismissTopBottomTimer();
        cancelUpdateProgressTimer();
    }

    /**
     * 结束seek
     */
    protected void endSeek() {
        // For type 2 each per-mille step changes delay by 3.6, or 3600 for the full bar. Moving
        // forward lowers delay, with a minimum of 1; moving back raises it. Example: delay 20,
        // last 1000, now 900 gives 20 + 100 × 3.6 = 380. The int cast truncates.
        if (videoType == 2) {
            int seek = seekBar.getProgress();
            int delay = VideoUtil.getInts(VideoUtil.getDelay(playUrl, "delay"));
            int newDelay;
            if (lastProgress < seek) {
                newDelay = (int) (delay - (seek - lastProgress) * 3.6);
                if (newDelay < 1) {//延迟时间最小为1
                    newDelay = 1;
                }
            } else {
                newDelay = (int) (delay + (lastProgress - seek) * 3.6);
            }
            // The delay value is rewritten (anything after it is dropped) and the stream reloads.
            String url = playUrl.substring(0, playUrl.indexOf("delay") + 6) + newDelay;
            playUrl = url;
            playUrl(playUrl);
        } else if (videoType == 4 || videoType == 5) {
            // A drag to the maximum steps back 50 per-mille so the remaining dur stays above zero.
            if (seekBar.getProgress() >= seekBar.getMax()) {
                seekBar.setProgress(seekBar.getMax() - 50);//拖到最大值时回退50
            }
            seekProgress = seekBar.getProgress();
            String time = playUrl.substring(playUrl.indexOf("stime") + 6, playUrl.indexOf("&"));//获取stime字段
            String wholetime = time.substring(time.indexOf("T") + 1);
            long timeLong = VideoUtil.FromTimeStringToLong(wholetime, "HHmmss");//获取播放点的毫秒值 用于拖动后转换为时间字符串

            // duration / getMax() divides first, as integers, e.g. 1,800,000 / 1000 = 1800 ms per
            // step, so progress 500 gives 900,000 ms and remaindur "900".
            long seek = (long) seekProgress * (duration / seekBar.getMax());//当前拖动到的毫秒值
            String remaindur = String.valueOf((duration - seek) / 1000);//剩余时间

            String moveTime = new SimpleDateFormat("HHmmss").format(timeLong + seek);//拖动后的stime毫秒  xxxxxxx转换为HHmmss
            // Same literal-replace approach as buildHkSTime, applied to dur and the stime time
            // part.
            String playNewUrl = playUrl.replace("dur=" + duration / 1000, "dur=" + remaindur);//替换为dur的当前参数
            playNewUrl = playNewUrl.replace("T" + wholetime, "T" + moveTime);//替换stime
            try {
                playUrl(playNewUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other types seek in the player. Integer division happens before multiplying, e.g.
            // 100,000 / 1000 × 250 = 25,000 ms.
            mMediaPlayer.seekTo(mMediaPlayer.getDuration() / seekBar.getMax() * seekBar.getProgress());
        }
        // Restarts the timers stopped in beginSeek.
        startDismissTopBottomTimer();
        startUpdateProgressTimer();
    }

    /**
     * 获取拖动后的时间参数
     *
     * @return seekbar
     */
    public long getHkProgress() {
        // Bar per-mille becomes ms, multiplying in long before dividing.
        return (long) seekBar.getProgress() * duration / seekBar.getMax();
    }

    /**
     * For types other than 2, 4 and 5 this keeps its previous value.
     */
    private long maxPosition;
    private long targetPosition;

    /**
     * 调整进度
     *
     * @param deltaX
     */
    protected void adjustProgress(float deltaX, TextView tv_toast) {
        // Positive deltaX steps back 5 per-mille and negative steps forward 5, clamped to [0,
        // max]. Example for type 2: 3,600,000 / 1000 × 505 = 1,818,000 ms in the toast.
        if (videoType == 2) {
            maxPosition = liveWindow;
        } else if (videoType == 4 || videoType == 5) {
            maxPosition = duration;
        }
        targetPosition = seekBar.getProgress();
        if (deltaX > 0) {
            targetPosition = Math.max(0, targetPosition -= 5);
        } else if (deltaX < 0) {
            targetPosition = Math.min(seekBar.getMax(), targetPosition += 5);
        }
        long position = maxPosition / seekBar.getMax() * targetPosition;
        tv_toast.setText(VideoUtil.formatTime(position) + "/" + VideoUtil.formatTime(maxPosition));
        seekBar.setProgress((int) targetPosition);
        setCurrentTime((int) targetPosition);
    }

    /**
     * 设置当前播放的位置
     *
     * @param newPosition
     */
    protected void setCurrentTime(int newPosition) {
        // Bar value becomes ms against liveWindow (type 2), duration (4 and 5) or the player's
        // duration (others), the last multiplying first.
        if (videoType == 2) {
            currentTimeView.setText(VideoUtil.formatTime(liveWindow / seekBar.getMax() * newPosition));
        } else if (videoType == 4 || videoType == 5) {
            currentTimeView.setText(VideoUtil.formatTime(duration / seekBar.getMax() * newPosition));
        } else {
            currentTimeView.setText(VideoUtil.formatTime(mMediaPlayer.getDuration() * newPosition / seekBar.getMax()));
        }

    }
}
