/*
 * Lets the user view and change audio-processing settings held in an ApmOption, and test direct IP
 * calls and text messages through SipStackHandler. onCreate builds the ApmOption, then initViews
 * binds the widgets and calls initSetting to copy the option's values into them, and only after
 * that registerClicks attaches the listeners. Clicks and radio changes write into the shared
 * apmOption. The Save button parses the two AGC number fields and calls save(), while Reset clears
 * the stored options and rebuilds the object. The IP section logs a local account in or out and
 * places voice calls, video calls or messages to the typed host and port.
 */
package com.valletra.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valletra.R;
import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.listener.SendMsgStatusListener;
import com.valletra.sdk.pjsua2.LocalAccountBuilder;
import com.valletra.sdk.pjsua2.Message;
import com.valletra.sdk.utils.NetUtils;

/**
 * The activity is its own listener for both clicks and radio-group changes, so each handler tells
 * its sources apart only by view id.
 */
public class SoundAdjustActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private CheckBox cbHighPassFilter;
    private CheckBox cbSpeechIntelligibilityEnhance;
    private CheckBox cbBeamForming;
    private CheckBox cbAec;
    private CheckBox cbAecExtendFilter;
    private CheckBox cbDelayAgnostic;
    private CheckBox cbNextGenerationAEC;
    private CheckBox cbNS;
    private CheckBox cbExperimentalNs;
    private CheckBox cbAgc;
    private CheckBox cbExperimentalAGC;
    private RadioGroup rgPcMode;
    private RadioGroup rgNsMode;
    private RadioGroup rgAgcMode;
    private EditText etAgcTargetLevel;
    private EditText etAgcCompressionGain;

    private View nsModeView;
    private View aecPcView;
    private View agcModeView;
    private View agcTlView;
    private View agcCgView;


    private Button btnBack;
    private Button btnSave;
    private Button btnReset;

    /**
     * Single settings object that every handler reads and writes. Reset swaps in a new instance,
     * so handlers must always go through this field rather than keep an older reference.
     */
    private ApmOption apmOption;
    private CheckBox cbIP;
    private LinearLayout llIpCall;
    private TextView tvIp;
    private EditText etPort;
    private EditText etIpCallee;
    private EditText etPortCallee;
    private Button btnCall;
    private Button mBtnVideoCall;
    private EditText mEtmessage;
    private Button mSendMsgBtn;
    /**
     * IP-call state kept apart from cbIP. The checkbox is always set from this flag, never read
     * back.
     */
    private boolean mIsIpCall;

    /**
     * initViews runs initSetting before registerClicks attaches listeners. Because of that, the
     * radio-group check() calls made while filling the screen do not reach onCheckedChanged during
     * creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_adjust);
        apmOption = new ApmOption(this);
        initViews();
        registerClicks();
    }

    /**
     * Every listener is this activity. The send-message button is not set here; initViews
     * registers it instead.
     */
    private void registerClicks() {
        cbHighPassFilter.setOnClickListener(this);
        cbSpeechIntelligibilityEnhance.setOnClickListener(this);
        cbBeamForming.setOnClickListener(this);

        cbAec.setOnClickListener(this);
        cbAecExtendFilter.setOnClickListener(this);
        cbDelayAgnostic.setOnClickListener(this);
        cbNextGenerationAEC.setOnClickListener(this);
        rgPcMode.setOnCheckedChangeListener(this);

        cbNS.setOnClickListener(this);
        cbExperimentalNs.setOnClickListener(this);
        rgNsMode.setOnCheckedChangeListener(this);

        rgAgcMode.setOnCheckedChangeListener(this);
        cbAgc.setOnClickListener(this);
        cbExperimentalAGC.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);

        cbIP.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        mBtnVideoCall.setOnClickListener(this);
    }

    /**
     * initSetting is called last because it dereferences nearly every field bound above. Calling
     * it earlier would hit null widgets.
     */
    private void initViews() {
        cbHighPassFilter = (CheckBox) findViewById(R.id.cbHighPassFilter);
        cbSpeechIntelligibilityEnhance = (CheckBox) findViewById(R.id.cbSpeechIntelligibilityEnhance);
        cbBeamForming = (CheckBox) findViewById(R.id.cbBeamForming);
        cbAec = (CheckBox) findViewById(R.id.cbAec);
        cbAecExtendFilter = (CheckBox) findViewById(R.id.cbAecExtendFilter);
        cbDelayAgnostic = (CheckBox) findViewById(R.id.cbDelayAgnostic);
        cbNextGenerationAEC = (CheckBox) findViewById(R.id.cbNextGenerationAEC);
        rgPcMode = (RadioGroup) findViewById(R.id.rgPcMode);
        cbNS = (CheckBox) findViewById(R.id.cbNS);
        cbExperimentalNs = (CheckBox) findViewById(R.id.cbExperimentalNs);
        rgNsMode = (RadioGroup) findViewById(R.id.rgNsMode);
        rgAgcMode = (RadioGroup) findViewById(R.id.rgAgcMode);
        cbAgc = (CheckBox) findViewById(R.id.cbAgc);
        cbExperimentalAGC = (CheckBox) findViewById(R.id.cbExperimentalAGC);
        btnBack = (Button) findViewById(R.id.btnBack);

        aecPcView = findViewById(R.id.aecPcView);
        nsModeView = findViewById(R.id.nsModeView);

        agcModeView = findViewById(R.id.agcModeView);
        agcTlView = findViewById(R.id.agcTlView);
        agcCgView = findViewById(R.id.agcCgView);

        etAgcTargetLevel = (EditText) findViewById(R.id.etAgcTargetLevel);
        etAgcCompressionGain = (EditText) findViewById(R.id.etAgcCompressionGain);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnReset = (Button) findViewById(R.id.btnReset);

        cbIP = (CheckBox) findViewById(R.id.cbIP);
        llIpCall = (LinearLayout) findViewById(R.id.llIpCall);
        tvIp = (TextView) findViewById(R.id.tvIp);
        etIpCallee = (EditText) findViewById(R.id.etIpCallee);
        etPortCallee = (EditText) findViewById(R.id.etPortCallee);
        btnCall = (Button) findViewById(R.id.btnCall);

        etPort = (EditText) findViewById(R.id.etPort);

        mBtnVideoCall = (Button) findViewById(R.id.btnVideoCall);
        mEtmessage = (EditText) findViewById(R.id.et_message);
        mSendMsgBtn = (Button) findViewById(R.id.btn_send);
        mSendMsgBtn.setOnClickListener(this);
        initSetting();
    }

    /**
     * Pushes apmOption into the widgets. It also runs after Reset, when listeners are attached, so
     * each check() call here fires onCheckedChanged and writes the same level back into the new
     * apmOption.
     */
    private void initSetting() {
        cbHighPassFilter.setChecked(apmOption.isHighPassFilter());
        cbSpeechIntelligibilityEnhance.setChecked(apmOption.isSpeechIntelligibilityEnhance());
        cbBeamForming.setChecked(apmOption.isBeamForming());
        cbAec.setChecked(apmOption.isAecPCEnable());
        cbAecExtendFilter.setChecked(apmOption.isAecExtendFilter());
        cbDelayAgnostic.setChecked(apmOption.isDelayAgnostic());
        cbNextGenerationAEC.setChecked(apmOption.isNextGenerationAEC());
        // Level 0 selects low and 1 selects moderate. Any other value, such as 2 or 7, falls
        // through to high suppression.
        rgPcMode.check(apmOption.getAecPCLevel() == 0 ? R.id.rbLowSuppression : (apmOption.getAecPCLevel() == 1 ? R.id.rbModerateSuppression : R.id.rbHighSuppression));
        // The suppression-level panel is shown only while AEC is on, matching the toggle in
        // onClick.
        aecPcView.setVisibility(apmOption.isAecPCEnable() ? View.VISIBLE : View.GONE);
        cbNS.setChecked(apmOption.isNsEnable());
        cbExperimentalNs.setChecked(apmOption.isExperimentalNS());
        // Levels 0, 1 and 2 map to low, moderate and high. Every other value selects very high.
        rgNsMode.check(apmOption.getNsLevel() == 0 ? R.id.rbLow : (apmOption.getNsLevel() == 1 ? R.id.rbModerate : (apmOption.getNsLevel() == 2 ? R.id.rbHigh : R.id.rbVeryHigh)));
        nsModeView.setVisibility(apmOption.isNsEnable() ? View.VISIBLE : View.GONE);
        cbAgc.setChecked(apmOption.isAgcEnable());
        cbExperimentalAGC.setChecked(apmOption.isExperimentalAGC());
        // Mode 0 selects adaptive analog and 1 selects adaptive digital. Anything else selects
        // fixed digital.
        rgAgcMode.check(apmOption.getAgcMode() == 0 ? R.id.rbAdaptiveAnalog : (apmOption.getAgcMode() == 1 ? R.id.rbAdaptiveDigital : R.id.rbFixedDigital));
        // Concatenating with an empty string turns the int into text, so a target level of 3 shows
        // as "3".
        etAgcTargetLevel.setText("" + apmOption.getAgcTargetLevel());
        etAgcCompressionGain.setText("" + apmOption.getAgcCompressionGain());
        agcModeView.setVisibility(apmOption.isAgcEnable() ? View.VISIBLE : View.GONE);
        tvIp.setText(NetUtils.getIpAddress(this));
    }

    @Override
    public void onClick(View v) {
        // A CheckBox flips its own state before this runs. Each branch below then overwrites that
        // state from the model, so the box always follows apmOption.
        int id = v.getId();
        if (id == R.id.cbHighPassFilter) {
            // The new box state is computed from the option before the setter runs. If the option
            // is false, the box is set to true and then the option becomes true, leaving both in
            // step.
            cbHighPassFilter.setChecked(!apmOption.isHighPassFilter());
            apmOption.setHighPassFilter(!apmOption.isHighPassFilter());
        } else if (id == R.id.cbSpeechIntelligibilityEnhance) {
            cbSpeechIntelligibilityEnhance.setChecked(!apmOption.isSpeechIntelligibilityEnhance());
            apmOption.setSpeechIntelligibilityEnhance(!apmOption.isSpeechIntelligibilityEnhance());
        } else if (id == R.id.cbBeamForming) {
            cbBeamForming.setChecked(!apmOption.isBeamForming());
            apmOption.setBeamForming(!apmOption.isBeamForming());
        } else if (id == R.id.cbAec) {
            cbAec.setChecked(!apmOption.isAecPCEnable());
            apmOption.setAecPCEnable(!apmOption.isAecPCEnable());
            // Visibility is decided after the setter, so it reflects the new AEC state.
            if (apmOption.isAecPCEnable()) {
                aecPcView.setVisibility(View.VISIBLE);
            } else {
                aecPcView.setVisibility(View.GONE);
            }
        } else if (id == R.id.cbAecExtendFilter) {
            cbAecExtendFilter.setChecked(!apmOption.isAecExtendFilter());
            apmOption.setAecExtendFilter(!apmOption.isAecExtendFilter());
        } else if (id == R.id.cbDelayAgnostic) {
            cbDelayAgnostic.setChecked(!apmOption.isDelayAgnostic());
            apmOption.setDelayAgnostic(!apmOption.isDelayAgnostic());
        } else if (id == R.id.cbNextGenerationAEC) {
            cbNextGenerationAEC.setChecked(!apmOption.isNextGenerationAEC());
            apmOption.setNextGenerationAEC(!apmOption.isNextGenerationAEC());
        } else if (id == R.id.cbNS) {
            cbNS.setChecked(!apmOption.isNsEnable());
            apmOption.setNsEnable(!apmOption.isNsEnable());
            // Turning NS off hides the experimental NS box as well as the mode panel. The AEC and
            // AGC branches hide only their panel.
            if (apmOption.isNsEnable()) {
                cbExperimentalNs.setVisibility(View.VISIBLE);
                nsModeView.setVisibility(View.VISIBLE);
            } else {
                cbExperimentalNs.setVisibility(View.GONE);
                nsModeView.setVisibility(View.GONE);
            }
        } else if (id == R.id.cbExperimentalNs) {
            cbExperimentalNs.setChecked(!apmOption.isExperimentalNS());
            apmOption.setExperimentalNS(!apmOption.isExperimentalNS());
        } else if (id == R.id.cbAgc) {
            cbAgc.setChecked(!apmOption.isAgcEnable());
            apmOption.setAgcEnable(!apmOption.isAgcEnable());
            if (apmOption.isAgcEnable()) {
                agcModeView.setVisibility(View.VISIBLE);
            } else {
                agcModeView.setVisibility(View.GONE);
            }
        } else if (id == R.id.cbExperimentalAGC) {
            cbExperimentalAGC.setChecked(!apmOption.isExperimentalAGC());
            apmOption.setExperimentalAGC(!apmOption.isExperimentalAGC());
        } else if (id == R.id.btnSave) {
            // Both fields are trimmed before parsing, so " 12 " is read as 12.
            String agcTrgetLevel = etAgcTargetLevel.getText().toString().trim();
            // An empty field leaves the stored value as it is. Text that is not an integer shows a
            // toast, and nothing is saved.
            try {
                if(!TextUtils.isEmpty(agcTrgetLevel)){
                    apmOption.setAgcTargetLevel(Integer.valueOf(agcTrgetLevel));
                }
                String agcCompressionGain = etAgcCompressionGain.getText().toString().trim();
                if(!TextUtils.isEmpty(agcCompressionGain)){
                    apmOption.setAgcCompressionGain(Integer.valueOf(agcCompressionGain));
                }
            } catch (NumberFormatException e) {
                showToast("请输入有效的整数");
                return;
            }
            // save() is reached only when both fields are empty or parse cleanly. The toggles and
            // radio choices made earlier are stored with them.
            apmOption.save();
            showToast("保存成功");
        } else if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btnReset) {
            // The stored options are cleared first, so the fresh ApmOption built next starts from
            // whatever it reads after clearing. initSetting then redraws the screen from it.
            ApmOption.clearApmOption(this);
            apmOption = new ApmOption(this);
            initSetting();
        } else if (id == R.id.cbIP) {
            // The port is checked before the flag flips. With an empty port, a click leaves both
            // the flag and the checkbox unchanged.
            String port = etPort.getText().toString().trim();
            if (TextUtils.isEmpty(port)) {
                showToast("请设置端口号");
                return;
            }
            // The flag and checkbox flip even when no SipStackHandler exists, in which case no
            // login or logout happens.
            mIsIpCall = !mIsIpCall;
            cbIP.setChecked(mIsIpCall);
            if (SipStackHandler.getDefault() != null) {
                if (mIsIpCall) {
                    try {
                        LocalAccountBuilder builder = new LocalAccountBuilder();
                        builder.setDisplayName("local 账户01");
                        // A non-numeric port such as "abc" throws NumberFormatException here. The
                        // catch below handles it like a failed login.
                        builder.setPort(Integer.valueOf(port));
                        SipStackHandler.getDefault().localAccountLogin(builder);
                        llIpCall.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        llIpCall.setVisibility(View.GONE);
                        mIsIpCall = !mIsIpCall;
                        cbIP.setChecked(mIsIpCall);
                        showToast("开启IP直呼异常,请检查端口");
                    }
                } else {
                    // Turning the flag off logs the local account out and hides the call panel.
                    SipStackHandler.getDefault().localAccountLogout();
                    llIpCall.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.btnCall) {//语音呼叫
            // Only the host is required. With an empty port the target becomes "host:"; with port
            // 5060 it is "host:5060".
            String ip = etIpCallee.getText().toString().trim();
            String port = etPortCallee.getText().toString().trim();
            if (!TextUtils.isEmpty(ip)) {
                if (SipStackHandler.getDefault() != null) {
                    // The false flag makes this a voice call; the video button passes true for the
                    // same target.
                    SipStackHandler.getDefault().makeCallByLocalAccount(ip + ":" + port, false);
                }
            }
        } else if (id == R.id.btnVideoCall) {
            String ip = etIpCallee.getText().toString().trim();
            String port = etPortCallee.getText().toString().trim();
            if (!TextUtils.isEmpty(ip)) {
                if (SipStackHandler.getDefault() != null) {
                    // Same target as the voice call, with true to request video.
                    SipStackHandler.getDefault().makeCallByLocalAccount(ip + ":" + port, true);
                }
            }
        } else if (id == R.id.btn_send) {
            //发送短信
            String msg = mEtmessage.getText().toString();
            // Unlike the call paths, these fields are not trimmed, so spaces are kept in the
            // address. Message, host and port must all be non-empty.
            String ip = etIpCallee.getText().toString();
            String port = etPortCallee.getText().toString();
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port) && SipStackHandler.getDefault() != null) {
                // The target gets a "sip:" scheme, so host h and port p give "sip:h:p". The
                // outcome is shown by a long toast from either callback.
                SipStackHandler.getDefault().sendMessage("sip:" + ip + ":" + port, msg, new SendMsgStatusListener() {
                    @Override
                    public void onSuccessful(String toUri, String msgid) {
                        Toast.makeText(SoundAdjustActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed(String toUri, String msgid, Message data) {
                        Toast.makeText(SoundAdjustActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                    }


                });
            }
        }
    }

    /**
     * Short toast used for input errors and status after save and the IP toggle.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is read from the group instead of the checkedId argument. One handler
        // serves all three groups, and their button ids are distinct, so at most one branch in the
        // three chains matches.
        int id = group.getCheckedRadioButtonId();

        // Suppression buttons map back to levels 0 to 2, reversing the mapping in initSetting.
        if (id == R.id.rbLowSuppression) {
            apmOption.setAecPCLevel(0);
        } else if (id == R.id.rbModerateSuppression) {
            apmOption.setAecPCLevel(1);
        } else if (id == R.id.rbHighSuppression) {
            apmOption.setAecPCLevel(2);
        }

        // Noise-suppression buttons map to levels 0 to 3. Picking rbHigh, for example, stores 2.
        if (id == R.id.rbLow) {
            apmOption.setNsLevel(0);
        } else if (id == R.id.rbModerate) {
            apmOption.setNsLevel(1);
        } else if (id == R.id.rbHigh) {
            apmOption.setNsLevel(2);
        } else if (id == R.id.rbVeryHigh) {
            apmOption.setNsLevel(3);
        }


        // AGC mode buttons map to 0, 1 and 2, in the same order initSetting reads them.
        if (id == R.id.rbAdaptiveAnalog) {
            apmOption.setAgcMode(0);
        } else if (id == R.id.rbAdaptiveDigital) {
            apmOption.setAgcMode(1);
        } else if (id == R.id.rbFixedDigital) {
            apmOption.setAgcMode(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
