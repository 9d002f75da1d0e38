/*
 * A popup that takes speech input through the cloud SpeechRecognizer and writes the recognized
 * text into an EditText the caller supplies. The constructor creates and configures the
 * recognizer, inflates the layout and wires the quit and microphone buttons. Tapping the
 * microphone calls speech(), which starts or stops a listening session. recognizerListener
 * collects result chunks in searchText, shows the input volume, and on the final chunk fills the
 * EditText and dismisses the window. Dismissing the window cancels and destroys the recognizer, so
 * it cannot be used again on this instance.
 */
package com.iflytek.traffic.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.util.JsonParserUtil;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.utils.CommUtils;

public class VoiceDialog extends PopupWindow {
    
    Context context;
    
    EditText editText;
    
    // 语音识别对象
    SpeechRecognizer mIat;
    
    private CommUtils commUtils;
    
    /**
     * Holds the recognized text for the current session, appended chunk by chunk; onBeginOfSpeech
     * replaces it so each session starts empty.
     */
    StringBuffer searchText;
  
    private SZApplication ap;
    
    private ImageView quit;
    
    private ImageView voice;
    
    private TextView tipText;
    
    /**
     * Status line: cleared when speech begins, shows a "recognizing" message once the end of
     * speech is detected, and is cleared again on error.
     */
    TextView tipText0;
    
    /**
     * Volume indicators on each side of the microphone; onVolumeChanged swaps their images.
     */
    ImageView leftVoice;
    ImageView rightVoice;
    
    private View mMenuView;
    
    private String tip;
    
    /**
     * Return code of the most recent startListening call, checked against ErrorCode.SUCCESS in
     * speech().
     */
    int ret = 0;
    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {
        
        @Override
        public void onInit(int code) {
            // Only a failed initialization is reported, as a toast with the error code; success
            // does nothing.
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(context, "初始化失败,错误码：" + code,
                        2000);
            }
            
        }
    };
    
    /**
     * 识别监听器。
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            searchText = new StringBuffer();
            tipText0.setText("");
        }
        
        // On an error the target EditText is emptied as well as the status line, so no partial
        // text is left behind.
        public void onError(SpeechError error) {
          BaseToast.showToastNotRepeat(context, error.getErrorDescription(),
                    1000);
            editText.setText("");
            tipText0.setText("");
        }
        
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            tipText0.setText("正在识别中...");
        }
        
        public void onResult(RecognizerResult results, boolean isLast) {
            
            // Empty result strings are skipped; any other chunk is parsed from its JSON form by
            // JsonParserUtil and added to the buffer.
            if (!results.getResultString().equals("")) {
                String text = JsonParserUtil.parseIatResult(results.getResultString());
                searchText.append(text);
            }
            
            // Intermediate chunks only accumulate; the text is used only when the SDK marks the
            // final chunk.
            if (isLast) {
                // 最后的结果
                String textString = searchText.toString() ;
                Log.d("dbqiu",textString);
                // A result that is blank or only a Chinese full stop counts as silence: a toast
                // appears, and the EditText and the window stay unchanged.
                if(!"。".equals(textString)&&!StringUtils.isBlank(textString)){
                // A lone Chinese numeral from one to nine is replaced by its digit, e.g. "五"
                // becomes "5". Any other text, such as "十" or "五个", passes through unchanged.
                if("一".equals(searchText.toString())){
                    textString="1";
                }
                else if("二".equals(searchText.toString())){
                    textString="2";
                }
                else if("三".equals(searchText.toString())){
                    textString="3";
                }
                else if("四".equals(searchText.toString())){
                    textString="4";
                }
                else if("五".equals(searchText.toString())){
                    textString="5";
                }
                else if("六".equals(searchText.toString())){
                    textString="6";
                }
                else if("七".equals(searchText.toString())){
                    textString="7";
                   
                }
                else if("八".equals(searchText.toString())){
                    textString="8";
                   
                }
                else if("九".equals(searchText.toString())){
                    textString="9";
                    
                }
                editText.setText(textString);
                // Puts the cursor after the inserted text. The dismiss that follows runs the
                // dismiss listener, which releases the recognizer.
                editText.setSelection(textString.length());
                dismiss();   
                }
                else
                {
                    BaseToast.showToastNotRepeat(context, "您好像没有说话哦",
                            2000);
                }
            }
        }
        
        public void onVolumeChanged(int volume, byte[] data) {
            // Volume is bucketed into five image levels: below 5 gives 00, 5–9 gives 25, 10–19
            // gives 50, 20–29 gives 75, and 30 or more gives 100. For example, a volume of 12
            // shows the 50 images.
            if(volume<5)
            {
                leftVoice.setImageResource(R.drawable.voice_left00);
                rightVoice.setImageResource(R.drawable.voice_right00);
                
            }
            else if(volume>=5&&volume<10)
            {
                leftVoice.setImageResource(R.drawable.voice_left25);
                rightVoice.setImageResource(R.drawable.voice_right25);
            }
            else if(volume>=10&&volume<20)
            {
                leftVoice.setImageResource(R.drawable.voice_left50);
                rightVoice.setImageResource(R.drawable.voice_right50);
            }
            else if(volume>=20&&volume<30)
            {
                leftVoice.setImageResource(R.drawable.voice_left75);
                rightVoice.setImageResource(R.drawable.voice_right75);
            }
            else{
                leftVoice.setImageResource(R.drawable.voice_left100);
                rightVoice.setImageResource(R.drawable.voice_right100);
            }
        }
        
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    
    /**
     * The recognizer is created and setParam runs before the views are inflated. setParam reads
     * preferences through ap, so ap must be non-null. The tip string is shown in tipText.
     */
    public VoiceDialog(Context context,
            EditText editText,SZApplication ap,String tip) {
        this.ap=ap;
        this.context=context;
        this.editText = editText;
        commUtils = new CommUtils(context);
        this.tip=tip;
        mIat = SpeechRecognizer.createRecognizer(context,
                mInitListener);
        setParam();
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.voice_dialog, null);
        quit = (ImageView) mMenuView
                .findViewById(R.id.voice_quit);
        voice = (ImageView) mMenuView
                .findViewById(R.id.image_voice);
        leftVoice = (ImageView) mMenuView
                .findViewById(R.id.left_voice);
        rightVoice = (ImageView) mMenuView
                .findViewById(R.id.right_voice);
        tipText = (TextView) mMenuView
                .findViewById(R.id.tip2);
        tipText0 = (TextView) mMenuView
                .findViewById(R.id.tip0);
        tipText.setText(tip);
        // 设置按钮监听
        quit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VoiceDialog.this.dismiss();
    
            }
    
        });
        // Each tap shows a "start speaking" toast and then toggles listening through speech().
        voice.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                
               
                    BaseToast.showToastNotRepeat(context, "开始说话", 2000);
                  speech();
               
                
            }
    
    
    
        });
        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
       
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
       
        // Every dismissal, whether from the quit button, a final result or the window closing some
        // other way, cancels any active session and destroys the recognizer.
        this.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss() {
                mIat.cancel();
                mIat.destroy();
            }
        });   
    }
    
    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        
        // The language preference decides the mode. "en_us" selects English with no accent. Any
        // other value, including the default "mandarin", selects zh_cn and is passed on as the
        // accent. The endpoint timeouts are millisecond strings (4000 before speech, 1000 after
        // it), punctuation defaults to "0" (off), and the raw audio is saved to a file under
        // external storage.
        String lag = ap.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE,
                    "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE,
                    "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS,
                ap.getString("iat_vadbos_preference", "4000"));
        
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS,
                ap.getString("iat_vadeos_preference", "1000"));
        
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT,
                ap.getString("iat_punc_preference", "0"));
        
        // 设置音频保存路径
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,
                Environment.getExternalStorageDirectory()
                        + "/iflytek/wavaudio.pcm");
    }
    
    final void speech() {
       
        // A second tap while listening calls stopListening. This ends recording, but recognition
        // still finishes and delivers its results through onResult.
        if (mIat.isListening()) {
            mIat.stopListening();
        }
        else
        {
            // Listening starts only with a network connection; without one the tap does nothing
            // beyond the earlier toast.
            if (commUtils.isNetworkConnected()) {

                ret = mIat.startListening(recognizerListener);
            
            // A failed start is reported as a toast with the SDK error code; no listener callbacks
            // are expected in that case.
            if (ret != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(context, "听写失败,错误码：" + ret, 2000);
            }

            }
        }
        
    }
    /**
     * Closes the popup and releases the recognizer in one call.
     */
    private void voiceDismiss(){
        dismiss();
        mIat.cancel();
        mIat.destroy();
    }
   
    
}
