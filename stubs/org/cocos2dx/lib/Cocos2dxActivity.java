package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity: it sets the view of onCreateView as
 * content and tells the listener the soft keyboard's height, the height that the window's visible
 * frame lost (state 1 shown, 0 hidden). Nothing is rendered.
 */
public class Cocos2dxActivity extends Activity {
	private final static String TAG = Cocos2dxActivity.class.getSimpleName() + " ";

	public interface OnkeyboardHeightListen {
		void onKeyboardHeightChanged(int height, int keyboardHeightState);
	}

	private OnkeyboardHeightListen keyboardListener = null;
	private int keyboardHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		setContentView(onCreateView());
		Log.d(TAG, "onCreate() GL view set");

		final View root = getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect frame = new Rect();
				root.getWindowVisibleDisplayFrame(frame);
				int height = Math.max(0, root.getHeight() - frame.bottom);
				if (height != keyboardHeight && keyboardListener != null) {
					keyboardHeight = height;
					keyboardListener.onKeyboardHeightChanged(height, height > 0 ? 1 : 0);
				}
			}
		});
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void setOnKeyboardShowListener(OnkeyboardHeightListen listener) {
		Log.d(TAG, "setOnKeyboardShowListener()");
		keyboardListener = listener;
	}
}
