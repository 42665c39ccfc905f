// Stand-in for the cocos2d-x library's text input dialog.
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanbefen.minddz.cmge.minddz;

/**
 * A dialog with a title, one text field holding the initial text, and an OK button that closes it
 * and hands the text to the app's receiver, as the library hands it to the app's native side.
 */
public class Cocos2dxEditBoxDialog extends Dialog {
	/** maxLength above 0 limits the text's length; the input mode, flag and return type change nothing here. */
	public Cocos2dxEditBoxDialog(Context context, String title, String message, int inputMode, int inputFlag, int returnType, int maxLength) {
		super(context);
		setTitle(title);
		EditText input = new EditText(context);
		input.setText(message);
		if (maxLength > 0)
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(v -> {
			dismiss();
			minddz.setEditTextDialogResult(input.getText().toString());
		});
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.addView(input);
		box.addView(ok);
		setContentView(box);
	}
}
