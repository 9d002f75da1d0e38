package com.iflytek.qrcode.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for iFlytek's QR scanner screen (com.iflytek.qrcode.android.CaptureActivity): no camera or decoder.
 * The "scanned" text is typed into the box; the button returns it as RESULT_OK with the extra codedContent.
 * Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText codeText = new EditText(this);
		codeText.setHint("二维码内容");
		Button doneButton = new Button(this);
		doneButton.setText("确定");
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("codedContent", codeText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(codeText);
		layout.addView(doneButton);
		setContentView(layout);
	}
}
