/*
 * Robolectric tests of the security screens reached from the profile: binding an email, changing
 * the phone number, changing the login password, and resetting and then changing the pay password.
 * Verification codes are read back with TestSupport.code for the address or number they were sent
 * to. Results are checked through toasts and the stored member record, and after a phone or
 * password change through a fresh login with the new credentials. The pay password test ends by
 * entering the changed password in the red balance withdrawal check.
 */
package com.pellalix.news.profile;

import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.TestSupport.code;
import static com.pellalix.news.profile.Screens.member;
import static com.pellalix.news.TestSupport.next;
import static com.pellalix.news.TestSupport.open;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.TestSupport.type;
import static com.pellalix.news.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.TestSupport;
import com.pellalix.news.aview.Login_regrist_Activity;
import com.pellalix.news.center.activity.AccountAll;
import com.pellalix.news.center.activity.RedBalance;
import com.pellalix.news.center_info.activity.BoundMail;
import com.pellalix.news.center_info.activity.CenterInfo;
import com.pellalix.news.center_info.activity.ModifTel;
import com.pellalix.news.center_info.activity.ModifTelNext;
import com.pellalix.news.center_info.activity.ModifyPaypwd;
import com.pellalix.news.center_info.activity.Modifypwd;
import com.pellalix.news.center_info.activity.PayForgetPwd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	/** the login screen the app opens after a change takes the member's mobile and this password */
	private static void logsIn(Login_regrist_Activity login, String mobile, String password) {
		// Fills the login screen the app opened after the change, then waits for the success
		// toast, because the login answers asynchronously.
		type(login, R.id.my_et_login_phone, mobile);
		type(login, R.id.my_et_login_psw, password);
		click(login, R.id.my_tv_login);
		waitToast("登录成功");
	}

	@Test
	public void bindsAnEmailWithItsCodeButNotAnEmptyOne() {
		CenterInfo info = Screens.openProfile("0");
		click(info, R.id.user_mail);
		IntentForResult request = Screens.nextForResult(info);
		BoundMail mail = open(BoundMail.class, request.intent);
		// With the field empty, the code button must be refused with a toast.
		click(mail, R.id.info_code_bt);
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());

		// nanoTime makes the address different on every call.
		String email = "小明" + System.nanoTime() + "@example.com";
		type(mail, R.id.info_mail, email);
		click(mail, R.id.info_code_bt);
		type(mail, R.id.info_code, code(email));
		click(mail, R.id.info_ok);
		waitToast("修改成功");
		// BoundMail was started for a result, so its result goes back to the profile before the
		// mail label is read.
		Screens.back(info, request, mail);
		assertEquals(email, text(info, R.id.info_mail));
		assertEquals(email, Store.str(member, "eMail"));
	}

	@Test
	public void changesThePhoneNumberWithCodesToTheOldAndTheNewOne() {
		CenterInfo info = Screens.openProfile("0");
		String old = Store.str(member, "mobile");
		click(info, R.id.center_tel);
		ModifTel step1 = open(ModifTel.class, next(info));
		// Step one shows the member's current mobile.
		assertEquals(old, text(step1, R.id.tel_modif));
		click(step1, R.id.tel_code);
		// The code sent to the old number is what lets the first step move on to the second.
		type(step1, R.id.tel_checkcode, code(old));
		click(step1, R.id.info_midiftel_next);
		ModifTelNext step2 = open(ModifTelNext.class, next(step1));

		String mobile = TestSupport.newMobile();
		type(step2, R.id.newtel_modif, mobile);
		click(step2, R.id.newtel_codebt);
		type(step2, R.id.newtel_code, code(mobile));
		click(step2, R.id.newtel_ok);
		waitToast("修改成功");
		// The new mobile is paired with "abc123", the password the later test accepts as a new
		// member's current password, because changing the phone leaves the password unchanged.
		logsIn(open(Login_regrist_Activity.class, next(step2)), mobile, "abc123");
	}

	@Test
	public void changesTheLoginPasswordOnlyWithTheRightOldOne() {
		CenterInfo info = Screens.openProfile("0");
		click(info, R.id.modifypwd);
		Modifypwd pwd = open(Modifypwd.class, next(info));
		// A wrong old password comes first. The retry then retypes only the old field, and the
		// new-password fields keep their text.
		type(pwd, R.id.modifpwd_oldpwd, "abc999");
		type(pwd, R.id.modifpwd_newpwd, "abc456");
		type(pwd, R.id.modifpwd_newpwd1, "abc456");
		click(pwd, R.id.modifpwd_ok);
		waitToast("原密码错误");

		type(pwd, R.id.modifpwd_oldpwd, "abc123");
		click(pwd, R.id.modifpwd_ok);
		waitToast("修改成功");
		// Logging in with "abc456" proves the change was stored.
		logsIn(open(Login_regrist_Activity.class, next(pwd)), Store.str(member, "mobile"), "abc456");
	}

	@Test
	public void resetsAForgottenPayPasswordThenChangesIt() {
		// The main screen is kept because the account screens are opened from it later.
		MainActivity main = Screens.login("0");
		CenterInfo info = Screens.profile(main);
		click(info, R.id.modifpaypwd);
		ModifyPaypwd pay = open(ModifyPaypwd.class, next(info));
		click(pay, R.id.paypwd_forget);
		PayForgetPwd forget = open(PayForgetPwd.class, next(pay));
		String mobile = Store.str(member, "mobile");
		type(forget, R.id.pay_inputel, mobile);
		click(forget, R.id.pay_code);
		type(forget, R.id.pay_fcode, code(mobile));
		// Four digits must be refused, because the screen requires six.
		type(forget, R.id.pay_fpwd1, "1234");
		type(forget, R.id.pay_fpwd2, "1234");
		click(forget, R.id.pay_ok);
		assertEquals("请输入6位数字密码1", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.pay_fpwd1, "123456");
		type(forget, R.id.pay_fpwd2, "123456");
		click(forget, R.id.pay_ok);
		waitToast("设置成功");

		// ModifyPaypwd is still open behind the reset screen, so the password that was just reset
		// now serves as the old one.
		type(pay, R.id.paypwd_old, "123456");
		type(pay, R.id.paypwd_new, "654321");
		type(pay, R.id.paypwd_new1, "654321");
		click(pay, R.id.paypwd_ok);
		waitToast("修改成功");

		click(main, R.id.my_account);
		AccountAll account = open(AccountAll.class, next(main));
		click(account, R.id.accountall_red);
		RedBalance balance = open(RedBalance.class, next(account));
		click(balance, R.id.center_redbalance_extract);
		// The pay check popup appears only after the balance screen responds, so the test waits
		// for it.
		waitFor(() -> Screens.popup() != null);
		View check = Screens.popup().getContentView();
		((TextView) check.findViewById(R.id.et_xxx)).setText("654321");
		// The changed pay password typed into the popup must be accepted as correct.
		check.findViewById(R.id.btn_payway_commit).performClick();
		waitToast("验证成功");
	}
}
