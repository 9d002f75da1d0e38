package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the iFlytek speech SDK's (msc) SpeechRecognizer: no microphone or cloud dictation. What is "said"
 * is the JVM system property iflytek.speech.transcript. startListening() returns at once; later, on the main
 * thread, the listener hears onBeginOfSpeech, then onEndOfSpeech and one last onResult holding the transcript as
 * dictation JSON ({"ws":[{"cw":[{"w":…}]}]}); with no transcript, onBeginOfSpeech then onError (no speech).
 * The parameters change nothing.
 */
public class SpeechRecognizer {

	/** 识别出的话 */
	public static final String TRANSCRIPT = "iflytek.speech.transcript";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean listening;

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		final String transcript = System.getProperty(TRANSCRIPT, "");
		listening = true;
		handler.post(new Runnable() {

			@Override
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		if (transcript.isEmpty()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					listening = false;
					listener.onError(new SpeechError("没有检测到说话声"));
				}
			});
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					listening = false;
					listener.onEndOfSpeech();
				}
			});
			handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":"
							+ JSONObject.quote(transcript) + "}]}]}"), true);
				}
			});
		}
		return ErrorCode.SUCCESS;
	}

	/** 停止录音：已说的话照常识别 */
	public void stopListening() {
		listening = false;
	}

	/** 取消：不再有回调 */
	public void cancel() {
		handler.removeCallbacksAndMessages(null);
		listening = false;
	}

	public boolean destroy() {
		cancel();
		return true;
	}

	public boolean isListening() {
		return listening;
	}
}
