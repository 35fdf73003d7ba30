/*
 * Process-wide holder for audio, video, log, UA and transport parameters, reached through with().
 * The JVM initializes HolderClass once, on first use, creating the single instance and all five
 * shared objects together. Getters return those shared objects, so changes made through one are
 * seen by every reader, such as makeCall reading the maximum call count.
 */
package com.valletra.sdk.pjsua2;

import com.valletra.sdk.pjsua2.transport.TransportConfig;

/**
 * 音频、视频、日志、UA、transport参数配置
 */
public class SipConfigSetting {

    private SipConfigSetting() {

    }

    /**
     * Class initialization runs once under the JVM's lock, so every caller of with() receives the
     * same objects.
     */
    private static class HolderClass {
        private static final SipConfigSetting INSTANCE = new SipConfigSetting();
        private static AudioParams audioParams = new AudioParams();
        private static VideoParams videoParams = new VideoParams();
        private static LogConfig logConfig = new LogConfig();
        private static UaConfig uaConfig = new UaConfig();
        private static final TransportConfig transportConfig = new TransportConfig();
    }

    public static SipConfigSetting with() {
        return HolderClass.INSTANCE;
    }

    public AudioParams getAudioParams() {
        return HolderClass.audioParams;
    }

    public VideoParams getVideoParams() {
        return HolderClass.videoParams;
    }

    public LogConfig getLogConfig() {
        return HolderClass.logConfig;
    }

    public UaConfig getUaConfig() {
        return HolderClass.uaConfig;
    }

    public TransportConfig getTransportConfig() {
        return HolderClass.transportConfig;
    }
}
