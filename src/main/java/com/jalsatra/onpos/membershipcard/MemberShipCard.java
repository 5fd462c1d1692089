/*
 * Reads membership card numbers through a native reader library and delivers them to a listener.
 * startGetMemberCardNumber powers the reader via triggerOn with device node paths, then starts a
 * read thread that polls getStatus and fetches the number once status is 0. Results and error
 * strings are posted to a Handler, which calls the listener on the Handler's thread and flags a
 * separate buzzer thread after each successful read. The running and working flags, the read
 * thread and the listener are static, so every instance shares them. Trigger and restart calls act
 * only between a successful start and stopGetMemberCardNumber.
 */
package com.jalsatra.onpos.membershipcard;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.jalsatra.onpos.utils.Nodes;
import com.jalsatra.onpos.utils.Util;
import com.jalsatra.onpos.utils.Values;

public class MemberShipCard
{
    private static final boolean DEBUG                = false;
    private static final String  TAG                  = "MemberShipCard";
    private static final int     LEN_MAX_BUFFER_LENGTH                    = 1024;
    private static final int     BUZZER_ACTIVE_TIMES                      = 100;
    private static final int     TRIGGER_ACTIVE_TIMES                     = 100;
    private static final int     LEN_MEMBERSHIP_STRING                    = 32;
    /**
     * Status codes returned by getStatus; 0 means a number is ready to fetch.
     */
    private static final int     STATUS_RESULT_IDLE                       = -101;
    private static final int     STATUS_RESULT_READING                    = -102;
    private static final int     STATUS_RESULT_FAIL                       = -103;
    private static final int     STATUS_RESULT_DEAL_TRIGGEROFF            = -104;
    /**
     * Error codes from getMemberShipNumber or getStatus, grouped into labels by mapToErrorString.
     */
    private static final int     ERROR_NFC_SEEK_CARD_TIMEOUT              = -1;
    private static final int     ERROR_NFC_AUTHENTICATION_FAILED          = -2;
    private static final int     ERROR_NFC_READ_CARD_FAILED               = -3;
    private static final int     ERROR_PSAM_POWERONCARD                   = -5;
    private static final int     ERROR_PSAM_SELECTMENU                    = -6;
    private static final int     ERROR_PSAM_INIT_SKEY                     = -7;
    private static final int     ERROR_PSAM_CALCULATE_SKEY                = -8;
    private static final int     ERROR_PSAM_GET_REPONSE                   = -9;
    private static final int     ERROR_PSAM_INIT_DECRYPT                  = -11;
    private static final int     ERROR_PSAM_CALCULATE_MEMBER_NUMBER       = -12;
    private static final int     ERROR_PSAM_GET_MEMBERSHIP_CARD_NUMBER    = -13;
    private static final int     ERROR_PSAM_OPEN_PSAM_FAILED              = -14;
    private static final int     ERROR_NFC_OPEN_NFC_FAILED                = -15;
    private static final int     ERROR_OPEN_NFC_AND_PSAM_RESET_FAILED     = -16;
    private static final int     ERROR_NFC_BOARD_FAILED                   = -21;
    private static final int     ERROR_PSAM_CARD_DOES_NOT_EXIST           = -20;
    private static final int     ERROR_PSAM_CHECKSUM_FAILED               = -28;
    private static final int     ERROR_PSAM_OVER_CURRENT                  = -29;
    private static final int     RESULT_GETNUMBER_SUCCESS                 = 0;
    private static final int     RESULT_GETNUMBER_FAIL                    = -1;
    private static final int     MEMBERSHIPCARD_SUCCESS                   = 0;
    private static final int     RESULT_TRIGGER_ON_SUCCESS                = 0;
    private static final int     RESULT_TRIGGER_ON_FAIL                   = -2;
    private static final int     RESULT_TRIGGER_ON_WAITING                = -1;
    private static final int     STATUS_RESULT_SUCCESS                    = 0;
    private static final String  STRING_STATUS_IDLE                       = "ERROR_STATUS_IDLE",
                                 STRING_STATUS_READING                    = "ERROR_STATUS_READING",
                                 STRING_STATUS_FAIL                       = "ERROR_STATUS_FAIL",
                                 STRING_STATUS_DEAL_TRIGGEROFF            = "ERROR_DEAL_TRIGGEROFF",
                                 STRING_STATUS_SUCCESS                    = "STATUS_SUCCESS",
                                 STRING_ERROR_NFC_BOARD_FAILED            = "ERROR_NFC_BOARD_FAILED",
                                 STRING_ERROR_PSAM_BOARD_FAILED           = "ERROR_PSAM_BOARD_FAILED",
                                 STRING_ERROR_PSAM_CARD_DOES_NOT_EXIST    = "ERROR_PSAM_CARD_DOES_NOT_EXIST",
                                 STRING_ERROR_NFC_SEEK_CARD_TIMEOUT       = "ERROR_NFC_SEEK_CARD_TIMEOUT",
                                 STRING_ERROR_NFC_CARD_MATCH_FAILED       = "ERROR_NFC_CARD_MATCH_FAILED";

    /**
     * Message codes dispatched in handleMessage; each must stay distinct.
     */
    private static int           MEMBERCARD_HANDLE_RESULT = 101;
    private static int           MEMBERCARD_HANDLE_STRING = 102;
    private static int           MEMBERCARD_CONFIG_TRIGGER = 103;

    private static ReadThread mReadThread;
    /**
     * readThreadRunning pauses polling without ending the thread, while memberCardWorking gates
     * the thread's start and all trigger methods.
     */
    private static boolean readThreadRunning;
    private static boolean memberCardWorking;
    /**
     * Set by the handler after a successful read and cleared by the buzzer thread once it has
     * buzzed.
     */
    private static boolean buzzerThreadRing;
    /**
     * Defaults to true and is restored to true by stopGetMemberCardNumber.
     */
    private static boolean mBuzzedEnable = true;

    /**
     * Millisecond sleeps for the polling loops.
     */
    private static final int	READ_THREAD_INTERVAL = 120;
    private static final int	READ_THREAD_INTERVAL_WAIT = 500;
    private static final int	BUZZER_THREAD_INTERVAL = 60;

    private MemberCardBuzzerThread mMemberCardBuzzerThread;

    private static MemberCardNumberListener mMemberCardNumberListener;

    /**
     * A Handler built without a Looper argument binds to the constructing thread's Looper, so
     * listener callbacks and delayed restarts run there; construct on a thread that has a Looper.
     */
    private Handler mMemberCardHandle = new Handler() {
    	    
    	@Override
        public void handleMessage(Message msg) {
    		if(msg.what == MEMBERCARD_HANDLE_RESULT){
    			onDataReceived((String)msg.obj);
    			// The buzzer is flagged only for a real number, never for error strings.
    			buzzerThreadRing = true;
    		} else if(msg.what == MEMBERCARD_HANDLE_STRING){
				onDataReceived((String)msg.obj);
    		} else if(msg.what == MEMBERCARD_CONFIG_TRIGGER){
    			dealWithConfigTriggerTime(msg.arg1);
    		} else {
    			Log.w(TAG, "mMemberCardHandle message unknown.");
    		}
    	}
    };
    
    public boolean getBuzzedEnable(){
    	return mBuzzedEnable;
    }

    /**
     * Static, so the setting applies to every instance.
     */
    public static void enableHardwareBuzzer(boolean bBuzzed){
    	if (bBuzzed){
    			mBuzzedEnable = true;
    	}
    	else{
    			mBuzzedEnable = false;
    	}
    }
    
    private class MemberCardBuzzerThread extends Thread {

    	 @Override
    	 public void run() {
    		 super.run();

    		 // SystemClock.sleep defers an interrupt by restoring the interrupted flag, so this
    		 // check ends the loop within about 60 ms of interrupt().
    		 while(!isInterrupted()){
    			 if(true == buzzerThreadRing){
    				 doMemberShipCardBuzzer();
    				 buzzerThreadRing = false;
    			 }
    			 SystemClock.sleep(BUZZER_THREAD_INTERVAL);
    		 }
    	 }
    }
    
    /**
     * A Thread can be started only once, so a new one is built when none exists or the last one
     * has ended; readThreadRunning is set first so the new loop polls at once.
     */
    private void startReadThread(){
    	if(mReadThread == null || mReadThread.isAlive() == false){
    		mReadThread = new ReadThread();	
    	}
    	readThreadRunning = true;
    	if(mReadThread != null && mReadThread.isAlive() == false){
    		mReadThread.start();
    	}
    }
    
    /**
     * The buzzer thread is reused while alive; stopGetMemberCardNumber nulls it so the next start
     * builds a fresh one.
     */
    private void startMemberCardBuzzerThread(){
    	if(mMemberCardBuzzerThread == null){
    		mMemberCardBuzzerThread = new MemberCardBuzzerThread();
    	}
    	if(mMemberCardBuzzerThread != null && mMemberCardBuzzerThread.isAlive() == false){
    		mMemberCardBuzzerThread.start();
    	}
    }

    private class ReadThread extends Thread
    {
    	@Override
    	public void run()
    	{
    		super.run();
    		int status, result, readLength, i;
            byte[] buffer = new byte[LEN_MAX_BUFFER_LENGTH];
            // memberCardWorking is checked only once; if it is false the thread ends immediately,
            // and the next startReadThread replaces it.
            if(memberCardWorking == false){
            	return;
            }
            while(!isInterrupted())
    		{
    			if(true == readThreadRunning){
    			    status = getStatus();
    			    switch(status){
    			    case 0:
    			    	result = getMemberShipNumber(buffer);
    			    	if(RESULT_GETNUMBER_SUCCESS == result) {
    			    		// cut the string at the terminating zero byte
    			    		for(i = 0; buffer[i] != 0; i++){
    			    		}
    			    		readLength = i;
    			    		String bufferString = new String(buffer, 0, readLength );
    			            handleMemberCardResult(bufferString);
    			            SystemClock.sleep(READ_THREAD_INTERVAL);
    			    	}
    			    	else{
    			    		handleMemberCardString(mapToErrorString(result));
    			    		SystemClock.sleep(READ_THREAD_INTERVAL);
    			    	}
    			    	break;
    				// While the native side is reading or handling triggerOff, polling backs off
    				// to 500 ms.
    				case STATUS_RESULT_READING:
    				case STATUS_RESULT_DEAL_TRIGGEROFF:
    					SystemClock.sleep(READ_THREAD_INTERVAL_WAIT);
    					break;
    				case STATUS_RESULT_IDLE:
    					SystemClock.sleep(READ_THREAD_INTERVAL);
    					break;
    				// Any other status is reported as an error; e.g. STATUS_RESULT_FAIL (-103) has
    				// no case in mapToErrorString and becomes "ERROR_CODE_UNKNOWN(-103)". A
    				// lasting error is re-sent every 120 ms.
    				default:
    					handleMemberCardString(mapToErrorString(status));
    					SystemClock.sleep(READ_THREAD_INTERVAL);
    					break;
    				}
    			}
    			else{
    				// Paused by releaseGetMemberCardNumber; the thread stays alive until
    				// interrupted.
    				SystemClock.sleep(READ_THREAD_INTERVAL_WAIT);
    			}
    		}
    	}
    }

    /**
     * Posting hands the value from the read thread to the Handler's thread, where the listener is
     * called.
     */
    private  void handleMemberCardResult(String result){

    		mMemberCardHandle.sendMessage(mMemberCardHandle.obtainMessage(
    				 MEMBERCARD_HANDLE_RESULT, result));
    }

    private void handleMemberCardString(String string){
		mMemberCardHandle.sendMessage(mMemberCardHandle.obtainMessage(
   				 MEMBERCARD_HANDLE_STRING, string));    
    }
    
    /**
     * The remaining delay travels in arg1 and is consumed by dealWithConfigTriggerTime.
     */
    private void handleConfigTrigger(int times){
    	mMemberCardHandle.sendMessage(mMemberCardHandle.obtainMessage(
				 MEMBERCARD_CONFIG_TRIGGER, times, 0)); 
    }
    
    /**
     * Formats a status as its label followed by the code in parentheses, e.g. -102 becomes
     * "ERROR_STATUS_READING(-102)".
     */
    private String mapToStatusString(int status){
    	if(status == 0){
    		return STRING_STATUS_SUCCESS + "(" + status + ")";
    	}
    	else if(STATUS_RESULT_IDLE == status){
    		return STRING_STATUS_IDLE + "(" + status + ")";
    	}
    	else if(STATUS_RESULT_READING == status){
    		return STRING_STATUS_READING + "(" + status + ")";
    	}
    	else if(STATUS_RESULT_FAIL == status){
    		return STRING_STATUS_FAIL + "(" + status + ")"; 
    	}
    	else if(STATUS_RESULT_DEAL_TRIGGEROFF == status){
    		return STRING_STATUS_DEAL_TRIGGEROFF + "(" + status + ")";
    	}
    	Log.w(TAG, "mapToStatusString statusCode: (" + status + ") unknown.");
		return "ERROR_STATUS_CODE_UNKNOWN" + "(" + status + ")";
    }
    
    /**
     * Collapses many native codes into a few labels; e.g. -16 becomes
     * "ERROR_NFC_BOARD_FAILED(-16)", and -7 (ERROR_PSAM_INIT_SKEY) is grouped with the card match
     * failures.
     */
    private String mapToErrorString(int error){
    	if((ERROR_NFC_BOARD_FAILED == error) || (ERROR_OPEN_NFC_AND_PSAM_RESET_FAILED == error) || (ERROR_NFC_OPEN_NFC_FAILED == error)){
    		return STRING_ERROR_NFC_BOARD_FAILED  + "(" +error + ")";
    	}
    	else if((ERROR_PSAM_POWERONCARD == error) || (ERROR_PSAM_SELECTMENU == error) || (ERROR_PSAM_CALCULATE_SKEY == error) 
    			|| (ERROR_PSAM_GET_REPONSE == error)	|| (ERROR_PSAM_INIT_DECRYPT == error) || (ERROR_PSAM_CALCULATE_MEMBER_NUMBER == error) 
    			|| (ERROR_PSAM_GET_MEMBERSHIP_CARD_NUMBER == error) || (ERROR_PSAM_OPEN_PSAM_FAILED == error) || (ERROR_PSAM_CHECKSUM_FAILED == error) || (ERROR_PSAM_OVER_CURRENT == error)){
    		return STRING_ERROR_PSAM_BOARD_FAILED  + "(" +error + ")";
    	}
    	else if(ERROR_PSAM_CARD_DOES_NOT_EXIST == error){
    		return STRING_ERROR_PSAM_CARD_DOES_NOT_EXIST  + "(" +error + ")";
    	}
    	else if(ERROR_NFC_SEEK_CARD_TIMEOUT == error){
    		return STRING_ERROR_NFC_SEEK_CARD_TIMEOUT + "(" +error + ")";
    	}
    	else if((ERROR_NFC_AUTHENTICATION_FAILED == error) || (ERROR_NFC_READ_CARD_FAILED == error) || (ERROR_PSAM_INIT_SKEY == error)){
    		return STRING_ERROR_NFC_CARD_MATCH_FAILED + "(" +error + ")";
    	}
    	Log.w(TAG, "mapToErrorString errorCode: (" + error + ") unknown.");
		return "ERROR_CODE_UNKNOWN" + "(" + error + ")";
    }
    
    public interface MemberCardNumberListener
    {
    	void onMemberCardValue(String memberCardNumber);
    }


    /**
     * With the buzzer disabled it still sleeps 100 ms, so the buzzer thread's timing is unchanged.
     */
    private void doMemberShipCardBuzzer(){
    	if(mBuzzedEnable){
    		Util.doNfcBuzzer(true, BUZZER_ACTIVE_TIMES);
    	}else{
    		SystemClock.sleep(BUZZER_ACTIVE_TIMES);
    	}
    }

     // Native methods
    public native int triggerOn(String i2cNode, String devPath, String nfcReset, String psamRestet);
    public native int triggerOff();
    public native int getStatus();
    /**
     * Fills the array with the number's bytes; the read thread expects a zero byte after them.
     */
    public native int getMemberShipNumber(byte[] membershipNumber);
     
    static{
        System.loadLibrary("membershipcard");
    }

    public MemberShipCard(){
    	Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
    }
     
    // API methods: start/stop read
    public int startGetMemberCardNumber(final MemberCardNumberListener memberCardNumberListener)
    {
        // The working flag is set before triggerOn and stays true even if it fails. The listener
        // and threads are installed only when the result is 0, and the raw native result is
        // returned.
        memberCardWorking = true;
        int result = triggerOn(Nodes.getMemberCardI2CDev(), Nodes.getMemberCardTTYDev(), Nodes.getMemberCardResetNFC(), Nodes.getMemberCardResetPSAM());
        if(result == RESULT_TRIGGER_ON_SUCCESS){
            mMemberCardNumberListener = memberCardNumberListener;
            startReadThread();//start read thread
            startMemberCardBuzzerThread();// start buzzer thread 
        }
        return result;
    }
     
    public int releaseGetMemberCardNumber()
    {
        // Pauses polling first so the read thread stops asking for status while the reader is
        // switched off.
        readThreadRunning = false;
        return triggerOff();
    }
     
    public int stopGetMemberCardNumber()
    {
        // Flags are cleared before the threads are interrupted; each thread exits at its next loop
        // check, and triggerOff runs last.
        memberCardWorking = false;
    	mBuzzedEnable = true;
    	buzzerThreadRing = false;
    	if(mMemberCardBuzzerThread != null){
    		 mMemberCardBuzzerThread.interrupt();
    		 mMemberCardBuzzerThread = null;
    	}
    	if(mReadThread != null){
           mReadThread.interrupt();
           mReadThread = null;
    	}
        return releaseGetMemberCardNumber();
    }
     
    public int restartGetMemberCardNumber()
    {
        // Resumes polling on the existing read thread without starting new threads.
        readThreadRunning = true;
        return triggerOn(Nodes.getMemberCardI2CDev(), Nodes.getMemberCardTTYDev(), Nodes.getMemberCardResetNFC(), Nodes.getMemberCardResetPSAM());
    }

	public void doGetMemberCardNumberTrigger(){

		// Switches the reader off for about 100 ms and back on, blocking the calling thread for
		// that time.
		if(true == memberCardWorking){
			releaseGetMemberCardNumber();
			SystemClock.sleep(TRIGGER_ACTIVE_TIMES);
			restartGetMemberCardNumber();
		}
	}
	
	public void doGetMemberCardNumberTrigger(int delayTime){

		// Returns at once; the delay runs on the Handler's thread through
		// dealWithConfigTriggerTime.
		if(true == memberCardWorking){
			releaseGetMemberCardNumber();
			handleConfigTrigger(delayTime);
		}
	}
	
	/**
	 * Splits the delay into sleeps of at most 100 ms by reposting the rest, e.g. 250 gives sleep
	 * 100 and repost 150, sleep 100 and repost 50, then sleep 50 and restart. memberCardWorking is
	 * rechecked at each step, so a stop cancels the remaining delay, but each step still blocks
	 * the Handler's thread for up to 100 ms.
	 */
	public void dealWithConfigTriggerTime(int delayTime){
		
		if(true == memberCardWorking){
			if(delayTime <= TRIGGER_ACTIVE_TIMES){
				SystemClock.sleep(delayTime);
				restartGetMemberCardNumber();
			}else{
				SystemClock.sleep(TRIGGER_ACTIVE_TIMES);
				handleConfigTrigger(delayTime - TRIGGER_ACTIVE_TIMES);
			}
		}
	}
	 /**
	 * Delivers a received value to the registered listener
	 * @param ms
	 */
    
    private void onDataReceived(final String ms)
    {
        // The listener is static and set on the last successful start, so every instance delivers
        // to it.
        mMemberCardNumberListener.onMemberCardValue(ms);
    }
}
