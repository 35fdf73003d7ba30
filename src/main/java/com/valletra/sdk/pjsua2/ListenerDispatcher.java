/*
 * Fans out SIP events to registered listeners on the Android main thread. Each listener type has
 * its own list, created on the first add. The process* methods take a copy of the matching list
 * through getListeners and post the callbacks to a Handler bound to the main looper. Send-status
 * listeners are kept in a map keyed by message tag instead. processMessageState takes them off one
 * at a time, oldest first, as status reports arrive, and only the methods that touch that map hold
 * the instance lock.
 */
package com.valletra.sdk.pjsua2;

import android.os.Handler;
import android.os.Looper;

import com.valletra.sdk.listener.CallInfoMessageListener;
import com.valletra.sdk.listener.CallListener;
import com.valletra.sdk.listener.ReceiveDTMFListener;
import com.valletra.sdk.listener.ReceiveMsgListener;
import com.valletra.sdk.listener.RegistrationListener;
import com.valletra.sdk.listener.SendMsgStatusListener;
import com.valletra.sdk.pjsua2.exception.SipExceptionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pjsip.pjsua2.pjsip_status_code;

public class ListenerDispatcher {
    /**
     * All callbacks from the process* methods and from runOnUiThread go through this handler, so
     * listeners always run on the UI thread, whichever thread raised the event.
     */
    private final Handler mUIHandler;
    /**
     * Each list stays null until its first add, which is why every remove, clear and lookup checks
     * for null first; getListeners treats null and empty the same way.
     */
    private ArrayList<RegistrationListener> mRegListeners;
    private ArrayList<ReceiveDTMFListener> mReceiveDTMFListeners;
    private ArrayList<ReceiveMsgListener> mReceiveMsgListeners;
    private ArrayList<CallListener> mCallListeners;
    private ArrayList<CallInfoMessageListener> mCallInfoMessageListener;
    /**
     * Maps a message tag to a queue of listeners. Each status report for a tag takes the oldest
     * listener off its queue, and the tag is dropped once its queue is empty.
     */
    private HashMap<String, List<SendMsgStatusListener>> mMsgStatusListeners;

    public ListenerDispatcher() {
        mUIHandler = new Handler(Looper.getMainLooper());
    }
    
    /*******************
     * Register listeners
     ********************/
    
    public void addRegistrationListener(RegistrationListener l) {
        if (mRegListeners == null) {
            mRegListeners = new ArrayList<>();
        }
        // The contains check, which uses equals, makes adding the same listener twice do nothing,
        // so each listener is called once per event.
        if (!mRegListeners.contains(l)) {
            mRegListeners.add(l);
        }
    }
    
    public void removeRegistrationListener(RegistrationListener l) {
        if (mRegListeners != null) {
            if (mRegListeners.contains(l)) {
                mRegListeners.remove(l);
            }
        }
    }
    
    public void addReceiveMsgListener(ReceiveMsgListener l) {
        if (mReceiveMsgListeners == null) {
            mReceiveMsgListeners = new ArrayList<>();
        }
        if (!mReceiveMsgListeners.contains(l)) {
            mReceiveMsgListeners.add(l);
        }
    }
    
    public void removeReceiveMsgListener(ReceiveMsgListener l) {
        if (mReceiveMsgListeners != null) {
            if (mReceiveMsgListeners.contains(l)) {
                mReceiveMsgListeners.remove(l);
            }
        }
    }
    
    public void addCallListener(CallListener l){
        if (mCallListeners == null) {
            mCallListeners = new ArrayList<>();
        }
        if (!mCallListeners.contains(l)) {
            mCallListeners.add(l);
        }
    }
    
    public void removeCallListener(CallListener l){
        if (mCallListeners != null) {
            if (mCallListeners.contains(l)) {
                mCallListeners.remove(l);
            }
        }
    }

    public void addCallInfoMessageListener(CallInfoMessageListener l) {
        if (mCallInfoMessageListener == null) {
            mCallInfoMessageListener = new ArrayList<>();
        }
        if (!mCallInfoMessageListener.contains(l)) {
            mCallInfoMessageListener.add(l);
        }
    }

    public void removeCallInfoMessageListener(CallInfoMessageListener l) {
        if (mCallInfoMessageListener != null) {
            if (mCallInfoMessageListener.contains(l)) {
                mCallInfoMessageListener.remove(l);
            }
        }
    }
    
    /**
     * Adding to an existing tag appends to its queue, so several sends that share a tag are
     * answered in the order their listeners were added. A listener already waiting under that tag
     * is not queued a second time.
     */
    public synchronized void addMsgStatusListener(String key, SendMsgStatusListener l) {
        if (mMsgStatusListeners == null) {
            mMsgStatusListeners = new HashMap<>();
        }
        List<SendMsgStatusListener> listeners = null;
        if (mMsgStatusListeners.containsKey(key)) {
            listeners = mMsgStatusListeners.get(key);
        } else {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
        // For a new tag this put stores the new list; for an existing tag it puts back the same
        // list object.
        mMsgStatusListeners.put(key, listeners);
    }
    
    /**
     * Drops every listener still waiting on the tag in one step, whereas processMessageState
     * removes them one per status report.
     */
    public synchronized void removeMsgStatusKey(String key) {
        if (mMsgStatusListeners != null) {
            mMsgStatusListeners.remove(key);
        }
    }
    
    public synchronized void clearMsgStatusListener() {
        if (mMsgStatusListeners != null) {
            mMsgStatusListeners.clear();
        }
    }
    
    /**
     * Only the registration list is emptied; every other listener list keeps its entries.
     */
    public void clearRegListener() {
        if (mRegListeners != null) {
            mRegListeners.clear();
        }
    }
    
    /**
     * Lists are emptied in place rather than set to null, so later adds reuse the same list
     * objects.
     */
    public synchronized void clearAllListener() {
        if (mRegListeners != null) {
            mRegListeners.clear();
        }
        if (mReceiveMsgListeners != null) {
            mReceiveMsgListeners.clear();
        }
        if (mMsgStatusListeners != null) {
            mMsgStatusListeners.clear();
        }
        
        if (mReceiveDTMFListeners != null) {
            mReceiveDTMFListeners.clear();
        }
        if (mCallListeners != null) {
            mCallListeners.clear();
        }
        
        if (mCallInfoMessageListener != null) {
            mCallInfoMessageListener.clear();
        }
    }

    /***********************
     * DTMF
     ************************/

    public void addDTMFReceiveListener(ReceiveDTMFListener l) {
        if (mReceiveDTMFListeners == null) {
            mReceiveDTMFListeners = new ArrayList<>();
        }
        if (!mReceiveDTMFListeners.contains(l)) {
            mReceiveDTMFListeners.add(l);
        }
    }

    public void removeDTMFReceiveListener(ReceiveDTMFListener l) {
        if (mReceiveDTMFListeners != null) {
            if (mReceiveDTMFListeners.contains(l)) {
                mReceiveDTMFListeners.remove(l);
            }
        }
    }
    
    /*******************
     * Process call event and dispatch to listener
     ********************/
    public void processIncomingCall(final SipCall sipCall) {
        // getListeners hands back a copy, so adds and removes made while this loop runs, or before
        // the posted tasks execute, don't change who gets this event.
        List l = getListeners(CallListener.class);
        if (l != null) {
        	for (final Object o : l) {
        	    final CallListener listener = (CallListener) o;
        	    // One Runnable is posted per listener, in list order, and the main looper runs
        	    // them in that order.
        	    mUIHandler.post(new Runnable() {
        	        @Override
        	        public void run() {
        	            listener.onIncomingCall(sipCall);;
        	        }
        	    });
            }
        }
    }
    
    public void processOutgoingCall(final SipCall sipCall) {
        List l = getListeners(CallListener.class);
        if (l != null) {
        	for (final Object o : l) {
        	    final CallListener listener = (CallListener) o;
        	    mUIHandler.post(new Runnable() {
        	        @Override
        	        public void run() {
        	            listener.onOutgoingCall(sipCall);
        	        }
        	    });
            }
        }
    }
    
    public void processStateChanged(final SipCall sipCall, final int state, final int stateCode, final String message) {
        final List list = getListeners(CallListener.class);
        if (list != null) {
            // Unlike the other call events, one Runnable walks the whole copy. The status is
            // parsed once on the UI thread, and every listener receives the same parsed result.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Listeners get the code and message from SipExceptionParser's result, not the
                    // raw stateCode and message passed in.
                    SipExceptionParser parser = new SipExceptionParser(stateCode, message);
                    SipExceptionParser.ExceptionResult result = parser.parse(message);
                    for (Object o : list) {
                        CallListener listener = (CallListener) o;
                        listener.onStateChanged(sipCall, state, result.getCode(), result.getMessage());
                    }
                }
            });
        }
    }
    
    public void processDtmfDigit(final String digit) {
    	final List l = getListeners(ReceiveDTMFListener.class);
    	if (l != null) {
    		for (final Object o : l){
    			final ReceiveDTMFListener listener = (ReceiveDTMFListener) o;
    			try {
    				mUIHandler.post(new Runnable() {
    					
    					@Override
    					public void run() {
    						listener.onReceiveDTMF(digit);
    					}
    				});
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
    		}
    	}
    }
    
    /*******************
     * Process message and dispatch to listener
     ********************/
    public void processInstantMessage(final String from, final String to, final String message) {
        // Each message listener is given the sender and the message body on the UI thread.
        List l = getListeners(ReceiveMsgListener.class);
        if (l != null) {
        	for (final Object o : l) {
        	    final ReceiveMsgListener listener = (ReceiveMsgListener)o;
            	    mUIHandler.post(new Runnable() {
    					@Override
    					public void run() {
    					    listener.onReceiveMessage(from, message);;
    					    
    					}
    				});
            }
	    }
    }
    
    /**
     * Answers one pending send for the tag with exactly one callback to the oldest listener queued
     * under it. Example: two sends with tag "t" queue A and then B. The first report for "t" calls
     * A, and the second calls B and removes "t" from the map.
     */
    public synchronized void processMessageState(final int code, final String reason, String to, final String tag) {
        // A report is ignored when no send-status listeners are registered at all, or when none
        // are waiting under this tag.
        if (mMsgStatusListeners != null && mMsgStatusListeners.size() > 0) {
            // The recipient is converted with Utils.parseSipContact before posting, so callbacks
            // receive the converted value rather than the raw one.
            final String toStr = Utils.parseSipContact(to);
            List<SendMsgStatusListener> l = mMsgStatusListeners.get(tag);
            if (l != null && l.size() > 0) {
                final SendMsgStatusListener listener = l.get(0);
                // A null entry at the head makes the method return before the removal below, so
                // that entry stays at the head of the tag's queue.
                if (listener == null) {
                    return;
                }
                // Only 200 OK and 202 Accepted count as success. Any other code goes to onFailed,
                // with the reason and code wrapped in a Message.
                if (code == pjsip_status_code.PJSIP_SC_OK.swigValue() || code == pjsip_status_code.PJSIP_SC_ACCEPTED.swigValue()) {
                    // Message sent OK
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccessful(toStr, tag);
                        }
                    });
                } else {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(toStr, tag, new Message(reason, code));
                        }
                    });
                }
                
                
                // The listener leaves the queue straight after its callback is posted, still under
                // the instance lock and before the callback has run.
                l.remove(0);
                if (l.size() == 0) {
                    mMsgStatusListeners.remove(tag);
                }
            }
        }
    }
    
    /***********************
     * Process registration event and dispatch to listener
     ***********************/
    public void processRegistrationState(final String username, final int registrationStateCode, final String registrationStateReason, final boolean success) {
        // The success flag chooses the callback; the code and reason are passed on only through
        // onFailed.
        List l = getListeners(RegistrationListener.class);
        if (l != null) {
        	for (final Object o : l) {
        	    final RegistrationListener listener = (RegistrationListener)o;
        	    if (listener != null) {
                        if (success) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccessful(username);
                                }
                            });
                        } else {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed(username, new Message(registrationStateReason, registrationStateCode));
                                }
                            });
                        }
        	    }
        	}
        }
    }
    
    /***********************
     * Process call info message and dispatch to listener
     ***********************/
    public void processCallInfoMessage(final String message) {
        // Each call-info listener receives the message text unchanged, posted as one task per
        // listener.
        List l = getListeners(CallInfoMessageListener.class);
        if (l != null) {
        	for (final Object o : l) {
        	    final CallInfoMessageListener listener = (CallInfoMessageListener)o;
                	    mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCallInfoMessage(message);
                            }
                        });
        	}
        }
    }
    
    /**
     * Picks a list by comparing class names and returns a shallow ArrayList clone of it. It
     * returns null when the class is null, is not one of the five listener types handled here, or
     * its list is null or empty, so callers test for null, not emptiness. The send-status map is
     * never served here.
     */
    @SuppressWarnings("unchecked")
    private <T> List getListeners(Class<T> tCls) {
        if (tCls == null) {
            return null;
        }
        String className = tCls.getName();
    	
        if (className.equals(RegistrationListener.class.getName())) {
            if (mRegListeners != null && !mRegListeners.isEmpty()) {
                return (ArrayList<RegistrationListener>)mRegListeners.clone();
            }
        } else if (className.equals(ReceiveDTMFListener.class.getName())) {
            if (mReceiveDTMFListeners != null && !mReceiveDTMFListeners.isEmpty()) {
                return (ArrayList<ReceiveDTMFListener>)mReceiveDTMFListeners.clone(); 
            }
        } else if (className.equals(ReceiveMsgListener.class.getName())) {
            if (mReceiveMsgListeners != null && !mReceiveMsgListeners.isEmpty()) {
                return (ArrayList<ReceiveMsgListener>)mReceiveMsgListeners.clone();
            }
        } else if (className.equals(CallListener.class.getName())) {
            if (mCallListeners != null && !mCallListeners.isEmpty()) {
                return (ArrayList<CallListener>)mCallListeners.clone();
            }
        } else if (className.equals(CallInfoMessageListener.class.getName())) {
            if (mCallInfoMessageListener != null && !mCallInfoMessageListener.isEmpty()) {
                return (ArrayList<CallInfoMessageListener>)mCallInfoMessageListener.clone();
            }
        } 
        return null;
    }

    /**
     * Run the task on UI thread
     *
     * @param runnable the task to post
     */
    public void runOnUiThread(Runnable runnable) {
        // This always posts, even when called from the main thread, so the task runs after any
        // callbacks already in the queue.
        mUIHandler.post(runnable);
    }
}
