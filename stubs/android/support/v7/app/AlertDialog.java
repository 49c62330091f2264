// Stand-in for android.support.v7.app.AlertDialog (support library, not served on Maven Central): wraps the framework dialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * This class holds a framework dialog instead of being one, unlike the support library's
 * AlertDialog, which is a Dialog subclass; only the methods below reach the wrapped dialog.
 */
public class AlertDialog {

	private final android.app.AlertDialog mDialog;

	AlertDialog(android.app.AlertDialog dialog) {
		mDialog = dialog;
	}

	public void setOnShowListener(DialogInterface.OnShowListener listener) {
		mDialog.setOnShowListener(listener);
	}

	public Button getButton(int whichButton) {
		return mDialog.getButton(whichButton);
	}

	public void show() {
		mDialog.show();
	}

	public static class Builder {

		private final android.app.AlertDialog.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new android.app.AlertDialog.Builder(context);
		}

		public Builder setTitle(CharSequence title) {
			mBuilder.setTitle(title);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mBuilder.setMessage(message);
			return this;
		}

		public Builder setView(View view) {
			mBuilder.setView(view);
			return this;
		}

		public Builder setIcon(int iconId) {
			mBuilder.setIcon(iconId);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mBuilder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mBuilder.setNegativeButton(text, listener);
			return this;
		}

		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mBuilder.setNeutralButton(text, listener);
			return this;
		}

		public AlertDialog create() {
			return new AlertDialog(mBuilder.create());
		}
	}
}
