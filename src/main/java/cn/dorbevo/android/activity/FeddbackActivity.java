/*
 * Shows a feedback screen where the back button closes the activity and the submit button only
 * shows the feedback_mag string as a toast.
 */
package cn.dorbevo.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;

import com.tallevo.android.core.base.BaseActivity;

/**
 * 意见反馈
 * 
 */
public class FeddbackActivity extends BaseActivity<AppApplication> implements View.OnClickListener {
	
	ImageButton go_backs;
	Button fed_submit;
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_feddback);
		go_backs=(ImageButton) findViewById(R.id.fed_back);
		fed_submit=(Button) findViewById(R.id.fed_submit);
	}

	@Override
	protected void initEvents() {
		go_backs.setOnClickListener(this);
		fed_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fed_back:
			finish();
			break;
		// No text is read or sent here; submitting only displays the toast.
		case R.id.fed_submit:
			showToast(R.string.feedback_mag);
		default:
			break;
		}
	}
}
