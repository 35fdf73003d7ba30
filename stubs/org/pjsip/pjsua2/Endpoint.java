// Stand-in for pjsua2's Endpoint, the SIP library: no SIP goes on the wire and no audio or video is carried. Accounts register with one in-memory registrar of this process, calls and messages go between its accounts, and every callback comes in order on one event thread.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Endpoint {
    /** Registered accounts by "user@host" of their id URI. */
    static final Map<String, Account> REGISTRAR = new ConcurrentHashMap<>();
    /** Accounts created and not deleted. */
    static final List<Account> ACCOUNTS = new CopyOnWriteArrayList<>();
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "pjsua2-events");
        t.setDaemon(true);
        return t;
    });

    private pjsua_state state = pjsua_state.PJSUA_STATE_NULL;
    private final List<TransportInfo> transports = new ArrayList<>();
    private final Map<String, VidCodecParam> videoCodecs = new HashMap<>();
    private final AudDevManager audDevManager = new AudDevManager();
    private final VidDevManager vidDevManager = new VidDevManager();

    /** Runs a library event on the event thread, after those posted before it. */
    static void post(Runnable event) {
        EVENTS.execute(event);
    }

    /** "user@host" of a SIP URI such as "Name" &lt;sip:user@host;transport=tcp&gt;, or null. */
    static String key(String uri) {
        if (uri == null) {
            return null;
        }
        int start = uri.indexOf("sip:");
        if (start < 0) {
            return null;
        }
        String s = uri.substring(start + 4);
        for (char end : new char[]{'>', ';', ' '}) {
            int i = s.indexOf(end);
            if (i >= 0) {
                s = s.substring(0, i);
            }
        }
        return s.toLowerCase();
    }

    public void libCreate() throws Exception {
        if (state != pjsua_state.PJSUA_STATE_NULL) {
            throw new Exception("libCreate: library already created");
        }
        state = pjsua_state.PJSUA_STATE_CREATED;
    }

    public void libInit(EpConfig config) throws Exception {
        if (state != pjsua_state.PJSUA_STATE_CREATED) {
            throw new Exception("libInit: library not created");
        }
        state = pjsua_state.PJSUA_STATE_INIT;
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig config) throws Exception {
        if (state == pjsua_state.PJSUA_STATE_NULL) {
            throw new Exception("transportCreate: library not created");
        }
        long port = config.getPort() != 0 ? config.getPort() : 5060;
        TransportInfo info = new TransportInfo(transports.size(), type, "127.0.0.1:" + port);
        transports.add(info);
        return info.getId();
    }

    public IntVector transportEnum() throws Exception {
        IntVector ids = new IntVector();
        for (TransportInfo info : transports) {
            ids.add(info.getId());
        }
        return ids;
    }

    public TransportInfo transportGetInfo(int id) throws Exception {
        if (id < 0 || id >= transports.size()) {
            throw new Exception("transportGetInfo: no transport " + id);
        }
        return transports.get(id);
    }

    public void libStart() throws Exception {
        if (state != pjsua_state.PJSUA_STATE_INIT) {
            throw new Exception("libStart: library not initialised");
        }
        state = pjsua_state.PJSUA_STATE_RUNNING;
    }

    public pjsua_state libGetState() {
        return state;
    }

    public void codecSetPriority(String codecId, short priority) throws Exception {
    }

    public VidCodecParam getVideoCodecParam(String codecId) throws Exception {
        VidCodecParam param = videoCodecs.get(codecId);
        return param != null ? param : new VidCodecParam();
    }

    public void setVideoCodecParam(String codecId, VidCodecParam param) throws Exception {
        videoCodecs.put(codecId, param);
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    public VidDevManager vidDevManager() {
        return vidDevManager;
    }

    /** The address stays 127.0.0.1, so every registration stands as it is. */
    public void handleIpChange(IpChangeParam param) throws Exception {
    }

    public void hangupAllCalls() {
        for (Call call : Call.LIVE) {
            call.end(pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED);
        }
    }

    /** Ends every call and account of the process, as the library does when it is destroyed. */
    public void libDestroy() throws Exception {
        state = pjsua_state.PJSUA_STATE_CLOSING;
        hangupAllCalls();
        for (Account account : ACCOUNTS) {
            account.delete();
        }
        transports.clear();
        state = pjsua_state.PJSUA_STATE_NULL;
    }

    public void delete() {
    }
}
