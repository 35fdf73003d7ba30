// Stand-in for pjsua2's AudioMediaPlayer: plays a sound file into a call; nothing is carried, so a started playback reaches its end at once (onEof2).
package org.pjsip.pjsua2;

import java.io.File;

public class AudioMediaPlayer extends AudioMedia {
    public void createPlayer(String fileName, long options) throws Exception {
        if (!new File(fileName).isFile()) {
            throw new Exception("createPlayer: no file " + fileName);
        }
    }

    public void setPos(long samples) throws Exception {
    }

    @Override
    public void startTransmit(AudioMedia sink) throws Exception {
        Endpoint.post(this::onEof2);
    }

    public void onEof2() {
    }

    public void delete() {
    }
}
