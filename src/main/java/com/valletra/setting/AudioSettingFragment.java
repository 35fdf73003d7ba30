/*
 * Shows and edits the SIP audio settings. When the view is created it fills the fields from
 * AudioSettings and from the system music volume. A confirmed save checks the fields, writes them
 * back and relaunches the app. Three listeners keep the dependent panels in step: the echo switch
 * shows the echo options, the plain WebRTC choice shows its flags, and the strength checkbox shows
 * the level group. Saving builds one integer echo option from the chosen algorithm plus OR-ed
 * WebRTC flags, gives it to SipConfigSetting's audio params and stores it with the other values.
 */
package com.valletra.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valletra.R;
import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.pjsua2.SipConfigSetting;
import com.valletra.setting.utils.ActivityUtils;

public class AudioSettingFragment extends Fragment {
	private EditText et_mic_volume, et_speaker_volume, et_jitter_buffer_init, et_pre_init, et_pre_max,
			et_jitter_buffer_max, et_tail_length;
	private Switch switch_save_audio, switch_clear_echo;
	private SeekBar sb_system_volume;
	private Switch mFecSwitch;

	private View view_echo_option;
	private RadioButton rb_echo_speex, rb_echo_simple, rb_echo_web_rtc_apm, rb_echo_web_rtc;
	private RadioGroup rg_echo_algorithm;


	private View view_web_rtc_option;
    private CheckBox  cb_web_rtc_fifo, cb_web_rtc_reduce_noise, cb_web_rtc_echo_strength;
	private RadioButton rb_web_rtc_echo_low, rb_web_rtc_echo_middle, rb_web_rtc_echo_high;
	private RadioGroup rg_clear_echo_strength;

	/**
	 * The activity's base context, set in onViewCreated and used for toasts, the audio service and
	 * the SoundAdjustActivity intent.
	 */
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so it is not attached here; the returned view
		// becomes the fragment's view.
		return inflater.inflate(R.layout.activity_audio_setting, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity().getBaseContext();
		// initView registers the listeners before initData sets the checked states, so those
		// setChecked calls can fire the listeners; initData then sets each visibility and the tail
		// text itself.
		initView(view);
		initData();
	}

	private void initView(View view) {

		sb_system_volume = (SeekBar) view.findViewById(R.id.sb_system_volume);
		et_mic_volume = (EditText) view.findViewById(R.id.et_mic_volume);
		et_speaker_volume = (EditText) view.findViewById(R.id.et_speaker_volume);
		switch_save_audio = (Switch) view.findViewById(R.id.switch_save_audio);
		et_jitter_buffer_init = (EditText) view.findViewById(R.id.et_jitter_buffer_init);
		et_pre_init = (EditText) view.findViewById(R.id.et_pre_init);
		et_pre_max = (EditText) view.findViewById(R.id.et_pre_max);
		et_jitter_buffer_max = (EditText) view.findViewById(R.id.et_jitter_buffer_max);
		switch_clear_echo = (Switch) view.findViewById(R.id.switch_clear_echo);
		view_echo_option = view.findViewById(R.id.view_echo_option);
		et_tail_length = (EditText) view.findViewById(R.id.et_tail_length);
		rb_echo_speex = (RadioButton) view.findViewById(R.id.rb_echo_speex);
		rb_echo_simple = (RadioButton) view.findViewById(R.id.rb_echo_simple);
		rg_echo_algorithm = (RadioGroup) view.findViewById(R.id.rg_echo_algorithm);
		rb_echo_web_rtc_apm = (RadioButton) view.findViewById(R.id.rb_echo_web_rtc_apm);
		rb_echo_web_rtc = (RadioButton) view.findViewById(R.id.rb_echo_web_rtc);
		view_web_rtc_option = view.findViewById(R.id.view_web_rtc_option);
		rg_clear_echo_strength = (RadioGroup)view.findViewById(R.id.rg_clear_echo_strength);
		cb_web_rtc_fifo = (CheckBox) view.findViewById(R.id.cb_web_rtc_fifo);
		cb_web_rtc_reduce_noise = (CheckBox) view.findViewById(R.id.cb_web_rtc_reduce_noise);
		cb_web_rtc_echo_strength = (CheckBox) view.findViewById(R.id.cb_web_rtc_echo_strength);
		rb_web_rtc_echo_low = (RadioButton) view.findViewById(R.id.rb_web_rtc_echo_low);
		rb_web_rtc_echo_middle = (RadioButton) view.findViewById(R.id.rb_web_rtc_echo_middle);
		rb_web_rtc_echo_high = (RadioButton) view.findViewById(R.id.rb_web_rtc_echo_high);
		mFecSwitch = (Switch) view.findViewById(R.id.switch_fec);

		// Turning echo clearing on resets the tail field to AudioSettings.DEFAULT_ECHO_TAIL and
		// discards any typed value. Turning it off only hides the options, and
		// checkAndSaveSettings then saves a tail of 0.
		switch_clear_echo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					view_echo_option.setVisibility(View.VISIBLE);
					et_tail_length.setText(String.valueOf(AudioSettings.DEFAULT_ECHO_TAIL));
				} else {
					view_echo_option.setVisibility(View.GONE);
				}
			}
		});

		// The WebRTC flag panel is visible only for the plain WebRTC button, not for the WebRTC
		// APM one.
		rg_echo_algorithm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_echo_web_rtc) {
					view_web_rtc_option.setVisibility(View.VISIBLE);
				} else {
					view_web_rtc_option.setVisibility(View.GONE);
				}
			}
		});

		cb_web_rtc_echo_strength.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rg_clear_echo_strength.setVisibility(View.VISIBLE);
				} else {
					rg_clear_echo_strength.setVisibility(View.GONE);
				}
			}
		});

		// When the finger lifts, this opens SoundAdjustActivity only if SipStackHandler has a
		// default instance, then clicks the button so it is selected either way. Returning false
		// leaves the event to the button's own touch handling.
		rb_echo_web_rtc_apm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (SipStackHandler.getDefault() != null) {
						getActivity().startActivity(new Intent(mContext, SoundAdjustActivity.class));
                    }
                    rb_echo_web_rtc_apm.performClick();
                }
                return false;
            }
        });

		// Save first asks in a yes/no dialog whether to save and restart. Only the positive button
		// calls checkAndSaveSettings; the negative one just dismisses the dialog.
		view.findViewById(R.id.btn_save_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								checkAndSaveSettings();
							}
						}).setTitle("确定保存并重启应用嘛？").create();
				dialog.show();
				Window window = dialog.getWindow();
				if (window != null && getActivity() != null) {
					WindowManager.LayoutParams lp = window.getAttributes();
					// The dialog is 80% of the screen width: a 1080 px wide screen gives 864 px,
					// and the int cast drops any fraction.
					lp.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.8f);
					window.setAttributes(lp);
				}
			}
		});


	}

	/**
	 * Loaded in initData and written by checkAndSaveSettings, so calling a save before the view is
	 * created would meet null here.
	 */
	private AudioSettings initSettings;

	private void initData() {
		initSettings = AudioSettings.getInstance(mContext);
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			// The seek bar range follows the music stream's own volume steps. If the audio service
			// is unavailable, the bar keeps its layout defaults.
			sb_system_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			sb_system_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		}

		et_mic_volume.setText(String.valueOf(initSettings.getMicVolume()));

		et_speaker_volume.setText(String.valueOf(initSettings.getSpeakerVolume()));
		switch_save_audio.setChecked(initSettings.isSaveAudio());

		mFecSwitch.setChecked(initSettings.isFecOpen());
		Log.d("Fec result", "" + initSettings.isFecOpen());

		et_jitter_buffer_init.setText(String.valueOf(initSettings.getJitterInit()));
		et_pre_init.setText(String.valueOf(initSettings.getJbMinPre()));
		et_pre_max.setText(String.valueOf(initSettings.getJbMaxPre()));
		et_jitter_buffer_max.setText(String.valueOf(initSettings.getJitterMax()));

		int tailLength = initSettings.getEchoClearTail();

		boolean isEchoOpen = initSettings.isEchoClear();
		switch_clear_echo.setChecked(isEchoOpen);

		if (isEchoOpen) {
			view_echo_option.setVisibility(View.VISIBLE);
		} else {
			view_echo_option.setVisibility(View.GONE);
		}

		// This is set after setChecked because, with echo clearing on, that call fires the switch
		// listener, which writes the default tail; this line puts the stored value back.
		et_tail_length.setText(String.valueOf(tailLength));

		// Maps the stored option to a button: 1 is Speex, 2 is simple, 4 is WebRTC APM, and every
		// other value, including 3 and the flag-bearing values above 4, is WebRTC. For example, 35
		// (3 | 32) checks WebRTC and shows its panel, while a plain 3 checks WebRTC but the step
		// below hides the panel.
		int algorithmMode = initSettings.getEchoOption();
		if (algorithmMode == 1)	{
			rb_echo_speex.setChecked(true);
		} else if (algorithmMode == 2) {
			rb_echo_simple.setChecked(true);
		} else if (algorithmMode == 4) {
			rb_echo_web_rtc_apm.setChecked(true);
		}  else if (algorithmMode > 4) {
			rb_echo_web_rtc.setChecked(true);
		} else {
			rb_echo_web_rtc.setChecked(true);
		}

		// Only values above 4 show the panel, so it appears only when WebRTC flags were saved.
		// This replaces whatever visibility the group listener set when a button was checked
		// above.
		if (algorithmMode > 4) {
			view_web_rtc_option.setVisibility(View.VISIBLE);
		} else {
			view_web_rtc_option.setVisibility(View.GONE);
		}

		boolean webRTCFifo = initSettings.isEchoWebRtcFifo();
        cb_web_rtc_fifo.setChecked(webRTCFifo);
        boolean webRTCReduceNoise = initSettings.isEchoWebRtcReduceNoise();
        cb_web_rtc_reduce_noise.setChecked(webRTCReduceNoise);
        boolean webRTCStrength = initSettings.isEchoWebRtcClearStrength();
        cb_web_rtc_echo_strength.setChecked(webRTCStrength);
        if (webRTCStrength) {
			rg_clear_echo_strength.setVisibility(View.VISIBLE);
		} else {
			rg_clear_echo_strength.setVisibility(View.GONE);
        }
        int echoStrength = initSettings.getEchoWebRtcECLevel();
        // A stored level that matches none of the three constants leaves every level button
        // unchecked.
        if (echoStrength == AudioSettings.ECHO_STRONG_LEVEL_1) {
        	rb_web_rtc_echo_low.setChecked(true);
		} else if (echoStrength == AudioSettings.ECHO_STRONG_LEVEL_2) {
        	rb_web_rtc_echo_middle.setChecked(true);
		} else if (echoStrength == AudioSettings.ECHO_STRONG_LEVEL_3) {
        	rb_web_rtc_echo_high.setChecked(true);
		}
	}

	/**
	 * Parses each field in order and stops at the first failure with a toast, before anything is
	 * applied. A bad entry therefore leaves the system volume, the SIP params and the stored
	 * settings unchanged. It relies on initData having loaded initSettings.
	 */
	public void checkAndSaveSettings() {
		float micVolume;
		float speakerVolume;
		int jitterInit;
		int jbPre;
		int jbMaxPre;
		int jitterMax;
		int tail;
		int systemVolume = sb_system_volume.getProgress();

		String micStr = et_mic_volume.getText().toString();
		try {
			// Values such as "1.5" or "2" parse; an empty or non-numeric field throws and is
			// rejected.
			micVolume = Float.parseFloat(micStr);
		} catch (Exception e) {
			Toast.makeText(mContext, "mic参数有误", Toast.LENGTH_SHORT).show();
			return;
		}
		String speakerStr = et_speaker_volume.getText().toString();
		try {
			speakerVolume = Float.parseFloat(speakerStr);
		} catch (Exception e) {
			Toast.makeText(mContext, "speaker参数有误", Toast.LENGTH_SHORT).show();
			return;
		}

		String jbInitStr = et_jitter_buffer_init.getText().toString();
		try {
			jitterInit = Integer.parseInt(jbInitStr);
		} catch (Exception e) {
			Toast.makeText(mContext, "jitter buffer init参数有误", Toast.LENGTH_SHORT).show();
			return;
		}

		String jbMinPreStr = et_pre_init.getText().toString();
		try {
			jbPre = Integer.parseInt(jbMinPreStr);
		} catch (Exception e) {
			Toast.makeText(mContext, "jitter buffer init pre参数有误", Toast.LENGTH_SHORT).show();
			return;
		}

		String jbMaxPreStr = et_pre_max.getText().toString();
		try {
			jbMaxPre = Integer.parseInt(jbMaxPreStr);
		} catch (Exception e) {
			Toast.makeText(mContext, "jitter buffer max pre参数有误", Toast.LENGTH_SHORT).show();
			return;
		}

		String jbMaxStr = et_jitter_buffer_max.getText().toString();
		try {
			jitterMax = Integer.parseInt(jbMaxStr);
		} catch (Exception e) {
			Toast.makeText(mContext, "jitter buffer max参数有误", Toast.LENGTH_SHORT).show();
			return;
		}
		// The tail is checked only while echo clearing is on, and then it must be above 0; with
		// echo clearing off, 0 is saved.
		if (switch_clear_echo.isChecked()) {
			String echoTailStr = et_tail_length.getText().toString();
			try {
				tail = Integer.parseInt(echoTailStr);
			} catch (Exception e) {
				Toast.makeText(mContext, "尾长参数有误", Toast.LENGTH_SHORT).show();
				return;
			}
			if (tail <= 0) {
				Toast.makeText(mContext, "尾长参数需大于0", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			tail = 0;
		}

		// Starts from the current SIP option value, which stays as it is if no algorithm button is
		// checked. WebRTC maps to 3 here, and the flags below can raise it above 4.
		int options = SipConfigSetting.with().getAudioParams().getOptions();
		int selectAlgorithm = rg_echo_algorithm.getCheckedRadioButtonId();
		if (selectAlgorithm == R.id.rb_echo_speex) {
			options = 1;
		} else if (selectAlgorithm == R.id.rb_echo_simple) {
			options = 2;
		} else if (selectAlgorithm == R.id.rb_echo_web_rtc_apm) {
			options = 4;
		} else if (selectAlgorithm == R.id.rb_echo_web_rtc) {
			options = 3;
		}

		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			// Flags of 0 change the music volume without showing the system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);
		} else {
			Toast.makeText(mContext, "由于系统限制，请在系统设置界面设置音量", Toast.LENGTH_SHORT).show();
		}

		// WebRTC echo canceller flags are OR-ed into the options value
		if (rg_echo_algorithm.getCheckedRadioButtonId() == R.id.rb_echo_web_rtc) {
			// FIFO adds 32 and noise reduction adds 128, so WebRTC with both gives 3 | 32 | 128 =
			// 163. These checkbox states are stored only in this branch, so with another algorithm
			// the previously stored WebRTC choices remain.
			if (cb_web_rtc_fifo.isChecked()) {
				options |= 32;
			}
			initSettings.setEchoWebRtcFifo(cb_web_rtc_fifo.isChecked());
			if (cb_web_rtc_reduce_noise.isChecked()) {
				options |= 128;
			}
			initSettings.setEchoWebRtcReduceNoise(cb_web_rtc_reduce_noise.isChecked());

			if (cb_web_rtc_echo_strength.isChecked()) {
                // The levels add 256, 512 or 768, and 768 is both of the lower bits; WebRTC with
                // FIFO and high gives 3 | 32 | 768 = 803. If no level button is checked, no bits
                // are added and the stored level is left as it was.
                int id = rg_clear_echo_strength.getCheckedRadioButtonId();
                if (id == R.id.rb_web_rtc_echo_low) {
                    options |= 256;
                    initSettings.setEchoWebRtcECLevel(AudioSettings.ECHO_STRONG_LEVEL_1);
                } else if (id == R.id.rb_web_rtc_echo_middle) {
                    options |= 512;
                    initSettings.setEchoWebRtcECLevel(AudioSettings.ECHO_STRONG_LEVEL_2);
                } else if (id == R.id.rb_web_rtc_echo_high) {
                    options |= 768;
                    initSettings.setEchoWebRtcECLevel(AudioSettings.ECHO_STRONG_LEVEL_3);
                }
			}
            initSettings.setEchoWebRtcClearStrength(cb_web_rtc_echo_strength.isChecked());
		}

		// Stores the checked button's view id, not the option number.
		initSettings.setEchoAlgorithmId(rg_echo_algorithm.getCheckedRadioButtonId());
		// The SIP audio params receive the same options value that setEchoOption saves below.
		SipConfigSetting.with().getAudioParams().setOptions(options);

		// The setters return the settings object so they chain, and apply() runs last, after every
		// value is set.
		initSettings.setMicVolume(micVolume)
				.setSpeakerVolume(speakerVolume)
				.setSaveAudio(switch_save_audio.isChecked())
				.setJitterInit(jitterInit)
				.setJbMinPre(jbPre)
				.setJitterMax(jitterMax)
				.setJbMaxPre(jbMaxPre)
				.setEchoClearTail(tail)
				.setEchoOption(options)
				.setFecOpen(mFecSwitch.isChecked())
				.apply();

		Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
		// After the success toast, the app is relaunched, as the confirmation dialog announced.
		ActivityUtils.relaunchApp(mContext, true);

	}
}
