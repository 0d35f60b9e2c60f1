package com.zalrinix.ucars.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.widget.LoadingMaskView;

/**
 * Every screen of the app: it gives the screen its loading mask before the screen sets its content.
 */
public class BaseActivity extends Activity {

	public LoadingMaskView progress;

	/** A call to the server, made on a worker thread. */
	public interface Request<D> {
		ResultData<D> send(AppContext ac) throws AppException;
	}

	/** What the screen does, on the main thread, with the Data of an answer that is OK. */
	public interface Answer<D> {
		void take(D data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progress = new LoadingMaskView(this);
	}

	/**
	 * Sends the request on a worker thread, behind the loading mask when masked. msg.what is 1 with
	 * the answer's Data, handed to the answer; 0 with the server's message and -1 with an
	 * AppException, each toasted.
	 */
	protected <D> void fetch(final boolean masked, final Request<D> request, final Answer<D> answer) {
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				if (masked) {
					progress.hide();
				}
				if (msg.what == 1) {
					answer.take((D) msg.obj);
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(BaseActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(BaseActivity.this);
				}
			}
		};
		if (masked) {
			progress.show("正在加载...");
		}
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ResultData<D> result = request.send((AppContext) getApplication());
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getData();
					} else {
						msg.what = 0;
						msg.obj = result.getMessage();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
