/*
 * Records a voice clip, lets the user replay it, and uploads it, all inside one dialog. The dialog
 * switches between four panels: recording, upload confirmation, upload progress and success. The
 * recorder listener stores the clip path and changes the option button's tag from 1 to 2, so the
 * same button first dismisses and later starts the upload; onClick routes every button by view
 * identity and that tag. The upload runs in an AsyncTask that copies the clip path, pushes
 * progress to the bar, and in onPostExecute shows the success panel or toasts and dismisses, based
 * on the last type and result the upload listener reported. setParam supplies the user and
 * activity ids placed in the request, so it must be called before an upload.
 */
package com.bririvio.main.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.iss.app.AbsDialog;
import com.bririvio.main.R;
import com.bririvio.main.common.interfaces.UploadProgressListener;
import com.bririvio.main.personalcenter.bean.UpImgResult;
import com.bririvio.main.personalcenter.utils.FileImageUpload;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTSDialog extends AbsDialog implements View.OnClickListener {

	private AudioRecorderImageView imageview_talk;
	private ProgressBar progressbar_playing;
	private LinearLayout linearlayout_replay_and_close;
	private FrameLayout framelayout_replay;
	private Button button_dialog_option;
	private ImageView imageview_close;
	private TextView textview_recorder_time;
	private ImageView imageview_playspeaker;
	private ImageView imageview_play;
	private ImageView imageview_speaker;
	private TextView mTxtTitle;
	/**
	 * Set only by the recorder's onFinish and null until a clip is recorded; the upload branch of
	 * onClick checks it for emptiness before reading the file size.
	 */
	String mCurrentFilePath;

	private Context mContext;

	// 上传部分
	private View mViewAudio;
	private View mViewUploadTips;
	private View mViewUploading;
	private View mViewSuccess;

	private TextView mTxtTotal;
	private Button mBtnCanle;
	private Button mBtnUpLoad;
	private TextView mTxtPress;
	private ProgressBar mProgressBar;
	private Button mBtnSuccess;
	private String userId;
	private String activityId;
	/**
	 * Self-reference assigned in onCreate so the inner task and the click handlers can dismiss
	 * this dialog.
	 */
	private TTSDialog dialog;
	/**
	 * The four panels added in onCreate; showView walks this list, so a panel left out of it is
	 * never shown or hidden there.
	 */
	private List<View> allViews = new ArrayList<View>();

	public void setParam(String userId, String activityId) {
		this.userId = userId;
		this.activityId = activityId;
	}

	public TTSDialog(Context context) {
		super(context, R.style.style_dialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = this;
		setContentView(R.layout.dialog_tsmain);
		mViewAudio = findViewById(R.id.dialog_tts);
		mViewUploadTips = findViewById(R.id.dialog_uploadtips);
		mViewUploading = findViewById(R.id.dialog_uploading);
		mViewSuccess = findViewById(R.id.dialog_success);
		// Every panel must be registered before onClick first calls showView.
		allViews.add(mViewAudio);
		allViews.add(mViewUploadTips);
		allViews.add(mViewUploading);
		allViews.add(mViewSuccess);
	}

	@Override
	protected void initView() {

		mTxtTitle = (TextView) findViewById(R.id.textview_dialog_title);

		imageview_talk = (AudioRecorderImageView) findViewById(R.id.imageview_talk);
		progressbar_playing = (ProgressBar) findViewById(R.id.progressbar_playing);
		linearlayout_replay_and_close = (LinearLayout) findViewById(R.id.linearlayout_replay_and_close);
		framelayout_replay = (FrameLayout) findViewById(R.id.framelayout_replay);
		button_dialog_option = (Button) findViewById(R.id.button_optrition);
		// onClick unboxes this tag with an Integer cast, so it must stay an Integer; onFinish
		// later sets 2 for the upload action and the close icon sets it back to 1.
		button_dialog_option.setTag(1); // 可以判断onClick的类型
		imageview_close = (ImageView) findViewById(R.id.imageview_close);
		textview_recorder_time = (TextView) findViewById(R.id.textview_recorder_time);
		imageview_playspeaker = (ImageView) findViewById(R.id.imageview_playspeaker);
		imageview_play = (ImageView) findViewById(R.id.imageview_play);
		imageview_speaker = (ImageView) findViewById(R.id.imageview_speaker); 

		// The replay and delete controls stay hidden until a recording finishes.
		linearlayout_replay_and_close.setVisibility(View.GONE);

		// 上传相关
		mTxtTotal = (TextView) findViewById(R.id.dialog_textview_filetotal);
		mBtnCanle = (Button) findViewById(R.id.dialog_button_canle);
		mBtnUpLoad = (Button) findViewById(R.id.dialog_button_upload);
		mTxtPress = (TextView) findViewById(R.id.dialog_textview_progress);
		mProgressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);
		mBtnSuccess = (Button) findViewById(R.id.dialog_button_conform);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		imageview_talk
				.setOnAudioRecordListenr(new AudioRecorderImageView.OnAudioRecordListener() {
					// Receives the duration in seconds and the saved file path, swaps the talk
					// button for the play button, and turns the option button into the upload
					// action.
					@Override
					public void onFinish(float time, String filePath) {
						imageview_talk.setVisibility(View.GONE);
						imageview_play.setVisibility(View.VISIBLE);
						mCurrentFilePath = filePath;
						// 隐藏按住说话的标题
						mTxtTitle.setVisibility(View.GONE);
						// 显示播放按钮和删除按钮
						linearlayout_replay_and_close.setVisibility(View.VISIBLE);
						// 说话的类型的值
						button_dialog_option.setTag(2);
						// 取消按钮的文本
						button_dialog_option.setText("上传");
						// 显示录音时长
						textview_recorder_time.setText((int) time + "''");
						// The bar grows with the clip length as 10 plus 1.5 per second; a 6.8 s
						// clip gives (int)(10 + 10.2) = 20, while the label shows 6''.
						progressbar_playing.setProgress((int) (10.0f + 1.5f * time));
					}

				});
		imageview_play.setOnClickListener(this);
		button_dialog_option.setOnClickListener(this);
		imageview_close.setOnClickListener(this);
		framelayout_replay.setOnClickListener(this);
		// 上传部分
		mBtnCanle.setOnClickListener(this);
		mBtnUpLoad.setOnClickListener(this);
		mBtnSuccess.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Branches compare the clicked view by identity, so one listener serves both the recording
		// panel and the upload panels.
		if (v == button_dialog_option) {
			// 按标签区分取消(1)和上传(2)
			int num = (Integer) button_dialog_option.getTag();
			if (num == 1) {
				dismiss();
			} else if (num == 2) {

				// Without a recorded path there is no size to show, so the dialog toasts and
				// closes instead of opening the confirmation panel.
				if(!TextUtils.isEmpty(mCurrentFilePath)){
					File file=new File(mCurrentFilePath);
					// The length is in bytes and FileUtil formats it for the confirmation panel;
					// File.length gives 0 for a file that does not exist.
					mTxtTotal.setText(FileUtil.byteToKbOrMb(file.length()));
					// 确认上传
					showView(mViewUploadTips);
				}else{
					Toast.makeText(mContext, "无法上传", Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			}
		} else if (v == imageview_close) {// 取消
			// Returns the panel to its pre-recording look and makes the option button dismiss
			// again.
			imageview_talk.setVisibility(View.VISIBLE);
			imageview_play.setVisibility(View.GONE);
			linearlayout_replay_and_close.setVisibility(View.GONE);
			mTxtTitle.setVisibility(View.VISIBLE);
			// 取消按钮的文本
			button_dialog_option.setTag(1); // 改变了类型
			button_dialog_option.setText("取消");

		} else if (v == framelayout_replay) {// 再听一次

			playVoice();
		} else if (v == mBtnCanle) {

			dismiss();
		} else if (v == mBtnUpLoad) {
			Log.d("wh","mBtnUpLoad");
			// The progress panel is shown before the task starts so that progress updates land on
			// a visible bar; the task takes userId and activityId as they are at this moment.
			showView(mViewUploading);

			new UpAudioImg(userId, activityId).execute();

		} else if (v == mBtnSuccess) {

			dismiss();

		} else if (v == imageview_play) {

			playVoice();
		}

	}
    
	/**
	 * Starts both frame animations, then plays the clip through MediaManager; the completion
	 * listener puts the static icons back in place of the animated drawables.
	 */
	private void playVoice(){
		imageview_play.setVisibility(View.VISIBLE);
		imageview_talk.setVisibility(View.GONE);
		imageview_speaker.setVisibility(View.GONE); 
		// 设置图片为动画
		 imageview_playspeaker.setImageResource(R.drawable.anim_speaker);
		 // The cast requires anim_speaker to be an animation-list drawable; any other drawable
		 // type throws ClassCastException here.
		 AnimationDrawable animationDrawable = (AnimationDrawable)  imageview_playspeaker.getDrawable();
		 animationDrawable.start();// 开始动画
		  
			// 设置图片为动画
				imageview_play.setImageResource(R.drawable.anim_play);
				AnimationDrawable animationDrawable1 = (AnimationDrawable)imageview_play.getDrawable();
				animationDrawable1.start();// 开始动画

				MediaManager.playSound(mCurrentFilePath,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {

								Toast.makeText(mContext, "播放完毕", Toast.LENGTH_LONG).show();
								imageview_playspeaker
										.setImageResource(R.drawable.icon_speaker);
								// 设置播放的语音的画面
								imageview_play.setImageResource(R.drawable.icon_tts);
							}
						});
	}
	/**
	 * Shows only the given panel and sets the others to INVISIBLE, which keeps their layout space,
	 * unlike GONE; a view not in allViews leaves all four hidden.
	 */
	private void showView(View current) {
		int count = allViews.size();
		for (int i = 0; i < count; i++) {
			View view = allViews.get(i);
			if (view == current)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.INVISIBLE);
		}
	}

	// 上传语音
	class UpAudioImg extends AsyncTask<Void, Integer, Void> {

		/**
		 * Last result string from the upload listener; it stays null if the listener never
		 * reports.
		 */
		String results = null;
		private String userid;
		private String activityId;
		AlertDialog dialogs;
		private String filepath;
		/**
		 * Last type code from the listener; onPostExecute treats 2 as finished with a response and
		 * 3 as failure, and any other value, including the initial 0, changes nothing.
		 */
		private int types;

		public UpAudioImg(String userid, String id) {
			this.userid = userid;
			this.activityId = id;
			// Copies the clip path when the task is built, so the upload uses the clip current at
			// the moment of the tap.
			this.filepath = mCurrentFilePath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The ids and the file suffix are serialized to a JSON object with userId, activityId
			// and suffix keys, which becomes the params query value.
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userid);
			map.put("activityId", activityId);
			map.put("suffix", "amr");
			Gson gson = new Gson();
			String json1 = gson.toJson(map);

			String url = "http://upload.example:6023/test" + "?sid=" + "1007" + "&" + "params=" + json1;

			// The listener forwards each percentage through publishProgress and records the type
			// and result that onPostExecute reads after doInBackground returns.
			FileImageUpload.uploadFileAudio(filepath, url, new UploadProgressListener() {
				@Override
				public void onClickProgress(int type, int press, String result) {
					publishProgress(press);
					types = type;
					results = result;
				}
				

			});
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Only the first value is used; each publishProgress call passes one percentage, shown
			// as, for example, 42 and "42%".
			int progerss = values[0];

			mProgressBar.setProgress(progerss);
			mTxtPress.setText(progerss + "%");
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// result is always null because doInBackground returns null; the outcome comes from
			// types and results instead.
			Log.d("wh","result=="+result);
			switch (types) {
			case 2:
				// Type 2 with an empty body counts as a failed upload.
				if(TextUtils.isEmpty(results)){
					Toast.makeText(mContext, "上传语音失败",Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					
				}else{
				Gson gson = new Gson();
				UpImgResult imgResult;
				try {
					imgResult = gson.fromJson(results, UpImgResult.class);
				} catch (JsonParseException e) {
					imgResult = null;
				}
				// Success requires errcode "0"; a parse failure or any other errcode toasts the
				// server's errmsg or the generic failure text, then closes the dialog.
				if(imgResult!=null&&"0".equals(imgResult.getErrcode())){
					showView(mViewSuccess);
				}else{
					Toast.makeText(mContext, imgResult != null ? imgResult.getErrmsg() : "上传语音失败",Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				}
				break;
			case 3:
				Toast.makeText(mContext, "上传语音失败",Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			}


		}

	}

}
