// Stand-in for pjsua2's Call: a call between two accounts of this process, going through the pjsip INVITE states (CALLING, INCOMING, EARLY, CONNECTING, CONFIRMED, DISCONNECTED) with onCallState and onCallMediaState on both sides; DTMF and INFO requests reach the other side; no audio or video is carried.
package org.pjsip.pjsua2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class Call {
    /** Calls placed or received and not yet disconnected. */
    static final List<Call> LIVE = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final AtomicLong POINTERS = new AtomicLong();
    /** Incoming calls whose callee has no Call object yet: callee call id to caller. */
    private static final Map<Integer, Call> ARRIVING = new ConcurrentHashMap<>();

    private final Account account;
    /**
     * Holds a counter value, not a native pointer; once delete sets it to 0, this object's
     * callbacks stop.
     */
    private volatile long cPtr = POINTERS.incrementAndGet();
    private volatile int id = pjsua2.INVALID_ID;
    private volatile Call peer;
    private volatile pjsip_role_e role = pjsip_role_e.PJSIP_ROLE_UAC;
    private volatile pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private volatile pjsip_status_code lastStatusCode = pjsip_status_code.PJSIP_SC_TRYING;
    private volatile String lastReason = "";
    private volatile String localUri = "";
    private volatile String remoteUri = "";
    private volatile int videoCount;
    private volatile int remVideoCount;
    private volatile boolean video;
    private volatile boolean localHold;
    private volatile boolean remoteHold;
    private volatile boolean videoTransmit = true;
    private volatile int capDev;

    public Call(Account account) {
        this(account, pjsua2.INVALID_ID);
    }

    /** For an incoming call: binds to the call of that id that reached the account. */
    public Call(Account account, int callId) {
        this.account = account;
        Call caller = callId == pjsua2.INVALID_ID ? null : ARRIVING.remove(callId);
        if (caller != null) {
            id = callId;
            role = pjsip_role_e.PJSIP_ROLE_UAS;
            state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
            localUri = account.getIdUri();
            remoteUri = caller.localUri;
            remVideoCount = caller.videoCount;
            peer = caller;
            caller.peer = this;
            LIVE.add(this);
        }
    }

    protected static long getCPtr(Call call) {
        return call == null ? 0 : call.cPtr;
    }

    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        if (cPtr == 0 || id != pjsua2.INVALID_ID) {
            throw new Exception("makeCall: call already placed or deleted");
        }
        String key = Endpoint.key(dstUri);
        if (key == null) {
            throw new Exception("makeCall: invalid URI " + dstUri);
        }
        // Ids come from one counter shared by callers and callees and never repeat, whereas pjsua
        // reuses call slot indices below its maximum call count.
        id = IDS.getAndIncrement();
        localUri = account.getIdUri();
        remoteUri = dstUri;
        videoCount = prm.getOpt().getVideoCount();
        state = pjsip_inv_state.PJSIP_INV_STATE_CALLING;
        lastReason = "Trying";
        LIVE.add(this);
        // The INVITE handed to the callee carries no SDP body (Content-Length 0), whereas a pjsua2
        // INVITE carries the media offer.
        StringBuilder invite = new StringBuilder("INVITE ").append(dstUri).append(" SIP/2.0\r\n")
                .append("From: ").append(localUri).append(";tag=").append(id).append("\r\n")
                .append("To: <").append(dstUri).append(">\r\n")
                .append("Call-ID: ").append(id).append("@pjsua2\r\n")
                .append("CSeq: 1 INVITE\r\n");
        for (SipHeader header : prm.getTxOption().getHeaders()) {
            invite.append(header.getHName()).append(": ").append(header.getHValue()).append("\r\n");
        }
        invite.append("Content-Length: 0\r\n\r\n");
        Endpoint.post(() -> {
            tell();
            Account callee = Endpoint.REGISTRAR.get(key);
            if (callee == null) {
                to(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_NOT_FOUND, reason(pjsip_status_code.PJSIP_SC_NOT_FOUND));
                return;
            }
            int calleeId = IDS.getAndIncrement();
            ARRIVING.put(calleeId, this);
            callee.onIncomingCall(new OnIncomingCallParam(calleeId, new SipRxData(invite.toString())));
        });
    }

    /** 1xx rings (EARLY), 2xx connects both sides, 3xx and up rejects. */
    public void answer(CallOpParam prm) throws Exception {
        if (cPtr == 0 || role != pjsip_role_e.PJSIP_ROLE_UAS || !ringing()) {
            throw new Exception("answer: no incoming call to answer");
        }
        pjsip_status_code code = prm.getStatusCode();
        if (code == null) {
            throw new Exception("answer: no status code");
        }
        int answerVideo = prm.getOpt().getVideoCount();
        Endpoint.post(() -> {
            Call caller = peer;
            if (!ringing()) {
                return;
            }
            int value = code.swigValue();
            if (value < 200) {
                to(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code, reason(code));
                caller.to(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code, reason(code));
            } else if (value < 300) {
                video = remVideoCount > 0 && answerVideo > 0;
                caller.video = video;
                caller.remVideoCount = answerVideo;
                // Both sides pass CONNECTING and reach CONFIRMED at once with no ACK exchanged; in
                // pjsua2 the callee is confirmed only when the ACK arrives.
                to(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, code, reason(code));
                caller.to(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, code, reason(code));
                caller.tellMedia();
                caller.to(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, code, reason(code));
                tellMedia();
                to(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, code, reason(code));
            } else {
                end(code, reason(code));
            }
        });
    }

    /** Ends the call: a BYE once connected, a reject by the callee, a cancel by the caller. */
    public void hangup(CallOpParam prm) throws Exception {
        if (!isActive()) {
            throw new Exception("hangup: call not active");
        }
        pjsip_status_code code = prm.getStatusCode();
        Endpoint.post(() -> {
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                return;
            }
            if (state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING || state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                end(pjsip_status_code.PJSIP_SC_OK, "Normal call clearing");
            } else if (role == pjsip_role_e.PJSIP_ROLE_UAS) {
                boolean given = code != null && code.swigValue() >= 300;
                pjsip_status_code reject = given ? code : pjsip_status_code.PJSIP_SC_DECLINE;
                end(reject, reason(reject));
            } else {
                end(pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED, reason(pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED));
            }
        });
    }

    public void setHold(CallOpParam prm) throws Exception {
        requireConfirmed("setHold");
        Endpoint.post(() -> hold(true));
    }

    /** A re-INVITE; with PJSUA_CALL_UNHOLD it takes the call off hold. */
    public void reinvite(CallOpParam prm) throws Exception {
        requireConfirmed("reinvite");
        boolean unhold = (prm.getOpt().getFlag() & pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue()) != 0;
        Endpoint.post(() -> hold(unhold ? false : localHold));
    }

    /**
     * pjsua2 sends a REFER here; in this class both transfer methods always throw, so
     * onCallTransferRequest and onCallTransferStatus are never called.
     */
    public void xfer(String dstUri, CallOpParam prm) throws Exception {
        throw new Exception("xfer: call transfer is not carried by the stand-in");
    }

    public void xferReplaces(Call destCall, CallOpParam prm) throws Exception {
        throw new Exception("xferReplaces: call transfer is not carried by the stand-in");
    }

    public void sendDtmf(CallSendDtmfParam param) throws Exception {
        requireConfirmed("sendDtmf");
        String digits = param.getDigits();
        Call other = peer;
        Endpoint.post(() -> {
            for (char digit : digits.toCharArray()) {
                if (getCPtr(other) != 0) {
                    other.onDtmfDigit(new OnDtmfDigitParam(String.valueOf(digit)));
                }
            }
        });
    }

    /** Sends a request such as INFO within the call; the other side gets it in onCallTsxState. */
    public void sendRequest(CallSendRequestParam param) throws Exception {
        requireConfirmed("sendRequest");
        SipTxOption option = param.getTxOption();
        String message = param.getMethod() + " " + remoteUri + " SIP/2.0\r\n"
                + "Call-ID: " + id + "@pjsua2\r\n"
                + "Content-Type: " + option.getContentType() + "\r\n\r\n"
                + option.getMsgBody();
        Call other = peer;
        Endpoint.post(() -> {
            if (getCPtr(other) != 0) {
                // Only the receiving side is told; the sender's onCallTsxState never fires and no
                // response comes back, while pjsua2 also reports the sender's own transaction
                // states.
                TsxStateEvent event = new TsxStateEvent(pjsip_event_id_e.PJSIP_EVENT_RX_MSG,
                        new TsxStateEventSrc(new SipRxData(message)));
                other.onCallTsxState(new OnCallTsxStateParam(new SipEvent(new SipEventBody(event))));
            }
        });
    }

    public CallInfo getInfo() throws Exception {
        if (cPtr == 0 || id == pjsua2.INVALID_ID) {
            throw new Exception("getInfo: call not found");
        }
        CallMediaInfoVector media = new CallMediaInfoVector();
        if (state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING || state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            pjsua_call_media_status status = localHold ? pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD
                    : remoteHold ? pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD
                    : pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE;
            media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, status, pjsua2.INVALID_ID, pjsua2.INVALID_ID));
            if (video) {
                media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_VIDEO, status, id, capDev));
            }
        }
        return new CallInfo(role, state, lastStatusCode, lastReason, remoteUri,
                role == pjsip_role_e.PJSIP_ROLE_UAS, remVideoCount, media);
    }

    /** The call's audio medium once connected (index 0); video media have no Media object. */
    public Media getMedia(int mediaIndex) {
        boolean connected = state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING || state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
        // A new AudioMedia on each call and tied to no bridge port, so transmitting to or from it
        // has no effect.
        return mediaIndex == 0 && cPtr != 0 && connected ? new AudioMedia() : null;
    }

    public StreamStat getStreamStat(int mediaIndex) throws Exception {
        if (mediaIndex < 0 || mediaIndex >= getInfo().getMedia().size()) {
            throw new Exception("getStreamStat: no medium " + mediaIndex);
        }
        return new StreamStat();
    }

    public void vidSetStream(pjsua_call_vid_strm_op op, CallVidSetStreamParam param) throws Exception {
        if (!video) {
            throw new Exception("vidSetStream: call has no video");
        }
        if (op == pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_CHANGE_CAP_DEV) {
            capDev = param.getCapDev();
        } else {
            videoTransmit = op == pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_START_TRANSMIT;
        }
    }

    public boolean vidStreamIsRunning(int medIdx, pjmedia_dir dir) {
        boolean running = video && state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED && medIdx == 1;
        return running && (dir != pjmedia_dir.PJMEDIA_DIR_ENCODING || videoTransmit);
    }

    public int vidGetStreamIdx() {
        return video ? 1 : -1;
    }

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return cPtr != 0 && id != pjsua2.INVALID_ID && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    /** Releases the object; callbacks for it stop. */
    public void delete() {
        // Unlike pjsua2, whose Call destructor hangs up an active call, this only silences
        // callbacks: the call stays in LIVE and its peer stays connected.
        cPtr = 0;
    }

    /** Ends both sides with the code (event thread, or posted by hangupAllCalls). */
    void end(pjsip_status_code code) {
        Endpoint.post(() -> end(code, reason(code)));
    }

    private void end(pjsip_status_code code, String reason) {
        Call other = peer;
        to(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, reason);
        if (other != null) {
            other.to(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, reason);
        }
    }

    private static String reason(pjsip_status_code code) {
        switch (code) {
            case PJSIP_SC_TRYING:
                return "Trying";
            case PJSIP_SC_RINGING:
                return "Ringing";
            case PJSIP_SC_PROGRESS:
                return "Session Progress";
            case PJSIP_SC_OK:
                return "OK";
            case PJSIP_SC_NOT_FOUND:
                return "Not Found";
            case PJSIP_SC_REQUEST_TIMEOUT:
                return "Request Timeout";
            case PJSIP_SC_BUSY_HERE:
                return "Busy Here";
            case PJSIP_SC_REQUEST_TERMINATED:
                return "Request Terminated";
            case PJSIP_SC_DECLINE:
                return "Decline";
            default:
                return code.name();
        }
    }

    private void hold(boolean hold) {
        Call other = peer;
        if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED || other == null) {
            return;
        }
        localHold = hold;
        other.remoteHold = hold;
        tellMedia();
        other.tellMedia();
    }

    private boolean ringing() {
        return state == pjsip_inv_state.PJSIP_INV_STATE_INCOMING || state == pjsip_inv_state.PJSIP_INV_STATE_EARLY;
    }

    private void requireConfirmed(String operation) throws Exception {
        if (cPtr == 0 || state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED || peer == null) {
            throw new Exception(operation + ": call not connected");
        }
    }

    /** Moves this side to a state and tells it (event thread). */
    private void to(pjsip_inv_state newState, pjsip_status_code code, String reason) {
        if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            return;
        }
        state = newState;
        lastStatusCode = code;
        lastReason = reason;
        if (newState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            LIVE.removeIf(call -> call == this);
            ARRIVING.values().removeIf(call -> call == this);
        }
        tell();
    }

    private void tell() {
        if (cPtr != 0) {
            onCallState(new OnCallStateParam());
        }
    }

    private void tellMedia() {
        if (cPtr != 0) {
            onCallMediaState(new OnCallMediaStateParam());
        }
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public void onCallTsxState(OnCallTsxStateParam prm) {
    }

    public void onDtmfDigit(OnDtmfDigitParam prm) {
    }

    public void onCallTransferRequest(OnCallTransferRequestParam prm) {
    }

    public void onCallTransferStatus(OnCallTransferStatusParam prm) {
    }

    public void onCallReplaced(OnCallReplacedParam prm) {
    }

    public void onCallReplaceRequest(OnCallReplaceRequestParam prm) {
    }

    public void onCallMediaEvent(OnCallMediaEventParam prm) {
    }

    public void onCallTxOffer(OnCallTxOfferParam prm) {
    }
}
