/*
 * Robolectric tests of the member profile screen. Each test logs a new member in through Screens,
 * opens CenterInfo from the me tab, drives its editors and pickers, and checks both the screen
 * text and the member record in Screens.member. Editors are started for a result, so each one is
 * built from the intent the profile started, and its result is handed back through Screens.back
 * before the profile text is read. The avatar test follows the gallery path and the camera path
 * through the crop request, then compares the cached picture with the bytes served at the stored
 * address.
 */
package com.pellalix.news.profile;

import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.TestSupport.click;
import static com.pellalix.news.profile.Screens.member;
import static com.pellalix.news.profile.Screens.nextForResult;
import static com.pellalix.news.TestSupport.open;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.TestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.pellalix.news.MainActivity;
import com.pellalix.news.R;
import com.pellalix.news.center_info.activity.CenterInfo;
import com.pellalix.news.center_info.activity.NickName;
import com.pellalix.news.fragment.MyFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void showsTheMembersProfileWithoutCompanyRowsForAPersonalMember() {
		MainActivity main = Screens.login("0");
		// The fields are set on the member record after login but before the profile opens, so the
		// screen can only show them by loading them when it starts.
		member.addProperty("realName", "王小明");
		member.addProperty("gender", "1");
		member.addProperty("eMail", "xm@example.com");
		CenterInfo info = Screens.profile(main);
		// The profile loads asynchronously, so the test waits for the real name and reads the
		// other labels once it is there.
		waitFor(() -> text(info, R.id.info_real_name).equals("王小明"));
		assertEquals(Store.str(member, "mobile"), text(info, R.id.info_tel));
		assertEquals("xm@example.com", text(info, R.id.info_mail));
		// Gender "1", set above, is expected to appear as this label.
		assertEquals("男", text(info, R.id.info_sex));
		// A member of type "0" must have all four company rows hidden: industry, company, company
		// info and address.
		for (int row : new int[] {R.id.center_industry, R.id.center_comp, R.id.conp_info, R.id.comp_addr}) {
			assertEquals(View.GONE, info.findViewById(row).getVisibility());
		}
	}

	@Test
	public void editsEachFieldAndTheGender() throws Exception {
		// Type "1" is used so that the company rows are visible and can be edited below.
		CenterInfo info = Screens.openProfile("1");
		assertEquals(View.VISIBLE, info.findViewById(R.id.center_comp).getVisibility());
		click(info, R.id.nick_name);
		NickName nick = open(NickName.class, nextForResult(info).intent);
		// Six characters exceed the nickname limit, so OK is refused with the toast checked next.
		type(nick, R.id.center_info_nickname, "一二三四五六");
		click(nick, R.id.base_ok);
		assertEquals("昵称超出长度", ShadowToast.getTextOfLatestToast());

		// Each row holds the profile row to click, the editor's input field, the text to type, the
		// member key that must store it, and the profile label that must show it.
		Object[][] edits = {
				{R.id.nick_name, R.id.center_info_nickname, "小明", "nickName", R.id.info_nick_name},
				{R.id.real_name, R.id.center_info_realname, "王小明", "realName", R.id.info_real_name},
				{R.id.center_comp, R.id.center_info_companyname, "红包科技", "compName", R.id.info_comp},
				{R.id.conp_info, R.id.et_company, "做广告的公司", "compProfile", R.id.info_comp_info},
				{R.id.comp_addr, R.id.center_info_compaddr, "北京市海淀区", "compAddr", R.id.info_comp_addr}};
		for (Object[] e : edits) {
			click(info, (Integer) e[0]);
			IntentForResult request = nextForResult(info);
			// The editor class is read from the started intent's component, so one loop drives
			// every kind of editor activity.
			@SuppressWarnings("unchecked")
			Activity editor = open((Class<Activity>) Class.forName(request.intent.getComponent().getClassName()),
					request.intent);
			type(editor, (Integer) e[1], (String) e[2]);
			click(editor, R.id.base_ok);
			// The result must reach the profile before its label is read, because the profile
			// updates the label from the editor's result.
			Screens.back(info, request, editor);
			assertEquals(e[2], text(info, (Integer) e[4]));
			assertEquals(e[2], Store.str(member, (String) e[3]));
		}
		// The new nickname also reaches the me tab's static nickname label in MyFragment.
		assertEquals("小明", MyFragment.my_nick_name.getText().toString());
		click(info, R.id.nick_name);
		// Reopening the nickname editor shows the current nickname already filled in.
		assertEquals("小明", text(open(NickName.class, nextForResult(info).intent), R.id.center_info_nickname));

		click(info, R.id.center_sex);
		// The label changes as soon as the popup button is pressed, while the stored gender "2"
		// arrives later, hence the waitFor.
		Screens.popup().getContentView().findViewById(R.id.woman).performClick();
		assertEquals("女", text(info, R.id.info_sex));
		waitFor(() -> Store.str(member, "gender").equals("2"));
	}

	@Test
	public void uploadsTheCroppedAvatarFromTheGalleryOrTheCamera() throws Exception {
		CenterInfo info = Screens.openProfile("0");
		click(info, R.id.user_photo);
		Screens.popup().getContentView().findViewById(R.id.second).performClick();
		IntentForResult pick = nextForResult(info);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery answers with a content URI, and the profile must follow it with a crop
		// request.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("com.android.camera.action.CROP", nextForResult(info).intent.getAction());

		click(info, R.id.head_pic);
		Screens.popup().getContentView().findViewById(R.id.first).performClick();
		IntentForResult take = nextForResult(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		// The camera answers with no data intent, and a crop request must still follow.
		shadowOf(info).receiveResult(take.intent, Activity.RESULT_OK, null);
		IntentForResult crop = nextForResult(info);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The crop returns its bitmap in the "data" extra, and that same instance must end up on
		// MyFragment's head picture.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) MyFragment.my_head_pic.getDrawable()).getBitmap());

		// The upload runs asynchronously. Once userPhoto is non-empty, the cached headpic.jpg must
		// match the bytes served at that address byte for byte.
		waitFor(() -> !Store.str(member, "userPhoto").isEmpty());
		byte[] saved = Files.readAllBytes(new File(info.getCacheDir(), "headpic.jpg").toPath());
		try (InputStream in = new URL(Store.str(member, "userPhoto")).openStream()) {
			assertArrayEquals(saved, in.readAllBytes());
		}
	}
}
