/*
 * Checks EditText input for forms and splits pasted text into a shop name and a URL. Most rule
 * methods read the field's trimmed text, hand the check to AppUtils or to a length or equality
 * test, and play the caller's shake animation on the failing field. They return whether the input
 * is acceptable, except editNullRule, which returns true when the field is empty. pwdRule and
 * surePwdRule also show a toast through the given Activity.
 */
package cn.calbenia.tuitui.Utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.Toast;

public class InputRule {
	
	public static String getReallyUrl(String str) {
		if (str.toUpperCase().contains("HTTP")) {
			str = str.substring(str.toUpperCase().indexOf("HTTP"));
		} else if (str.toUpperCase().contains("WWW")) {
			str = str.substring(str.toUpperCase().indexOf("WWW"));
		}
		return str;
	}

	public static String getReallyShopName(String str) {
		if (str.toUpperCase().contains("HTTP")) {
			str = str.substring(0, str.toUpperCase().indexOf("HTTP"));
		} else if (str.toUpperCase().contains("WWW")) {
			str = str.substring(0, str.toUpperCase().indexOf("WWW"));
		}
		return str;
	}

	/**
	 * Valid only if the trimmed text starts with http or www in any case; isCopyURL accepts those
	 * markers anywhere in the text.
	 */
	public static boolean isURL(EditText urlEditText, Animation shake) {
		String urlEdit = urlEditText.getText().toString().trim();
		boolean rst = AppUtils.isUrl(urlEdit);
		if (!rst) {
			urlEditText.startAnimation(shake);
		} else {
			rst = true;
		}
		return rst;
	}

	public static boolean isCopyURL(EditText urlEditText, Animation shake) {
		String urlEdit = urlEditText.getText().toString().trim();
		boolean rst = AppUtils.isCopeUrl(urlEdit);
		if (!rst) {
			urlEditText.startAnimation(shake);
		} else {
			rst = true;
		}
		return rst;
	}

	public static boolean reallyNameRule(EditText nameEdtext, Animation shake) {
		String nameEdit = nameEdtext.getText().toString().trim();
		boolean rst = AppUtils.isReallyName(nameEdit);
		if (!rst) {
			nameEdtext.startAnimation(shake);
		} else {
			rst = true;
		}
		return rst;
	}

	public static boolean mobileNubRule(EditText mobileEdText, Animation shake) {
		String mobileNO = mobileEdText.getText().toString().trim();
		boolean rst = AppUtils.isMobileNO(mobileNO);
		if (!rst) {
			mobileEdText.startAnimation(shake);
		} else {
			rst = true;
		}
		return rst;
	}

	public static boolean editCardRule(EditText cardEdiText, Animation shake) {
		String cardStr = cardEdiText.getText().toString().trim();
		boolean rst = AppUtils.isCard(cardStr);
		if (!rst) {
			cardEdiText.startAnimation(shake);
		} else {
			rst = true;
		}
		return rst;
	}

	// 输入为空时返回true
	public static boolean editNullRule(EditText mobileEdText, Animation shake) {
		boolean rst = false;
		if (TextUtils.isEmpty(mobileEdText.getText())) {
			mobileEdText.startAnimation(shake);
			rst = true;
		}
		return rst;
	}

	public static boolean pwdRule(Activity activity, EditText pwdEdText, Animation shake) {
		boolean rst = false;
		// Counts untrimmed characters, so spaces count toward the minimum of six.
		if (pwdEdText.getText().length() < 6) {
			pwdEdText.startAnimation(shake);
			Toast.makeText(activity, "密码不能少于6位", Toast.LENGTH_SHORT).show();
		} else {
			rst = true;
		}
		return rst;
	}

	public static boolean surePwdRule(Activity activity, EditText pwdEdText, EditText surePwdEdText, Animation shake) {
		boolean rst = false;
		String pwd = pwdEdText.getText().toString().trim();
		String surePwd = surePwdEdText.getText().toString().trim();
		// Compares the trimmed values, so a trailing space in just one field does not cause a
		// mismatch. Only the confirmation field shakes.
		if (!pwd.equals(surePwd)) {
			surePwdEdText.startAnimation(shake);
			Toast.makeText(activity, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			rst = true;
		}
		return rst;
	}
}
