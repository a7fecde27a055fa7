/*
 * Copies the player's friend code, or any text, to the system clipboard with a short toast, and
 * pastes a nine-digit code from the clipboard into three fields of three digits each, using the
 * older android.text.ClipboardManager text API.
 */
package jp.talveren.rpgplus.utils;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.EditText;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.ParsePosition;

import jp.talveren.rpgplus.RPGPlusApplication;

public class ClipboardUtil {

    private static final String TAG = ClipboardUtil.class.getSimpleName();

    public static void copyMyMafiaCode(Context context) {
		// The active player's friend ID is formatted by MafiaCodeUtil before copying.
		String formattedCode = MafiaCodeUtil.formatCode(RPGPlusApplication.gameModel().mActivePlayer.getFriendID());
		copyMafiaCode(context, formattedCode);
    }

	public static void copyMafiaCode(Context context, String mafiaCode) {
		copyText(context, mafiaCode);
		Toast.makeText(context, "Friend code copied to clipboard.", Toast.LENGTH_SHORT).show();
	}

	public static void copyText(Context context, String copyString) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(copyString);
	}

	public static void pasteMafiaCode(Context context, EditText codeEditText1, EditText codeEditText2, EditText codeEditText3) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		if( clipboard.hasText()) {
			String contents = String.valueOf(clipboard.getText());
			// Spaces and hyphens go first, so "123-456-789" becomes "123456789" and fills the
			// fields with "123", "456" and "789"; any other content leaves the fields unchanged.
			contents = contents.replaceAll("[ -]", "");
			if (contents.length() == 9 && isNumeric(contents)) {
				codeEditText1.setText(contents.subSequence(0, 3));
				codeEditText2.setText(contents.subSequence(3, 6));
				codeEditText3.setText(contents.subSequence(6, 9));
			}
		}
	}

	/**
	 * True only when the integer parser consumes the whole string, stopping at its length.
	 */
	private static boolean isNumeric(String string){
		NumberFormat formatter = NumberFormat.getIntegerInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(string, pos);
		return string.length() == pos.getIndex();
	}
}
