/*
 * Robolectric tests of sending envelopes from the home tab and paying for them, checked against
 * the records in the server's store. Merchant and personal sends go through Steps.sendMerchant and
 * Steps.sendPersonal. The failure cases drive the send screens directly and check that a toast
 * appears and that nothing reaches the store. Payment completes only after the store marks the
 * envelope paid.
 */
package com.pellalix.news.send;

import static com.pellalix.news.TestSupport.loginNewMember;
import static com.pellalix.news.TestSupport.server;
import static com.pellalix.news.TestSupport.waitFor;
import static com.pellalix.news.send.Steps.envelope;
import static com.pellalix.news.send.Steps.next;
import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellalix.news.TestSupport;
import android.app.Activity;
import com.google.gson.JsonObject;
import com.pellalix.news.PayWayActivity;
import com.pellalix.news.R;
import com.pellalix.news.SendActivity;
import com.pellalix.news.SendPersonActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Sending an envelope, and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class SendEnvelopeTest {

	@Before
	public void start() {
		// Starts the server before each test so the app's requests can be answered.
		server();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures are decoded as the start command does
	public void aMerchantSendsAnEnvelopeWithBothAdverts() throws Exception {
		JsonObject me = loginNewMember("1");
		JsonObject e = Steps.sendMerchant("恭喜发财");
		// The stored envelope belongs to the logged-in member. Member type "1" is stored as
		// userProp "2", and the count of 5 and the total of 50.00 are the values sendMerchant
		// typed.
		assertEquals(Store.str(me, "id"), Store.str(e, "memId"));
		assertEquals("2", Store.str(e, "userProp"));
		assertEquals("5", Store.str(e, "redEnveNum"));
		assertEquals("50.00", Store.str(e, "redEnveMoney"));
		assertEquals("恭喜发财", Store.str(e, "redEnveLeaveword"));
		assertEquals("http://shop.example.com/", Store.str(e, "userWap"));
		assertEquals("0", Store.str(e, "payStatus"));
		// The gallery pick was cropped into small.jpg on external storage. The envelope advert
		// served at grabRedEnveAd must equal those bytes, while the full-page advert only has to
		// be non-empty.
		byte[] cropped = Files.readAllBytes(Paths.get(android.os.Environment.getExternalStorageDirectory().getPath(), "small.jpg"));
		assertTrue(java.util.Arrays.equals(cropped, Steps.served(Store.str(e, "grabRedEnveAd"))));
		assertTrue(Steps.served(Store.str(e, "busiAdPage")).length > 0);
	}

	@Test
	public void aLimitBrokenIsToldAndNothingIsSent() {
		loginNewMember("0");
		Steps.tab(R.id.rb_home).findViewById(R.id.ll_send_red).performClick();
		SendPersonActivity send = next(SendPersonActivity.class);
		type(send, R.id.num, "5");
		type(send, R.id.singleprice, "200000");
		// The count before the attempt proves that the refused send adds no envelope.
		int before = server().store.envelopes.size();
		// the limits of redEnveParams replace the screen's own (100000) when they arrive
		waitFor(() -> {
			// Clicks made before the limits arrive are refused under the screen's own limit with a
			// different toast, so the test keeps clicking until the server's limit is the one
			// applied.
			send.findViewById(R.id.send).performClick();
			return "红包最大限额为50000".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(before, server().store.envelopes.size());
	}

	@Test
	public void aCropCancelledLeavesNoAdvertToSend() throws Exception {
		loginNewMember("0");
		Steps.tab(R.id.rb_home).findViewById(R.id.ll_send_red).performClick();
		SendPersonActivity person = next(SendPersonActivity.class);
		type(person, R.id.num, "3");
		type(person, R.id.singleprice, "2");
		person.findViewById(R.id.checkbox).performClick();
		// The crop is cancelled, so no image is set and the send is refused for the missing
		// advert.
		Steps.pickImage(person, R.id.adImg, false, Activity.RESULT_CANCELED);
		type(person, R.id.address, "http://shop.example.com/");
		person.findViewById(R.id.send).performClick();
		assertEquals("请插入广告图", ShadowToast.getTextOfLatestToast());

		// A merchant then cancels the company image crop but completes the full-page one, so the
		// toast names the missing envelope advert.
		loginNewMember("1");
		Steps.tab(R.id.rb_home).findViewById(R.id.ll_send_red).performClick();
		SendActivity send = next(SendActivity.class);
		type(send, R.id.num, "5");
		type(send, R.id.singleprice, "50");
		Steps.pickTime(send, R.id.three, 2);
		Steps.pickImage(send, R.id.companyImg, false, Activity.RESULT_CANCELED);
		Steps.pickImage(send, R.id.fulladImg, true);
		type(send, R.id.wap, "http://shop.example.com/");
		send.findViewById(R.id.send).performClick();
		assertEquals("请插入红包广告图", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPersonSendsAnEnvelopeOfEqualShares() {
		loginNewMember("0");
		// sendPersonal sends 3 equal shares of 2, stored as mode "0" with 2.00 each and a
		// remainder of 6.00, with no advert.
		PayWayActivity pay = Steps.sendPersonal("新年快乐");
		JsonObject e = envelope(pay.getIntent().getStringExtra("redCode"));
		assertEquals("1", Store.str(e, "userProp"));
		assertEquals("0", Store.str(e, "redEnveMode"));
		assertEquals("2.00", Store.str(e, "redEnveMoney"));
		assertEquals("6.00", Store.str(e, "remainMoney"));
		assertEquals("新年快乐", Store.str(e, "redEnveLeaveword"));
		assertEquals("", Store.str(e, "grabRedEnveAd"));
	}

	@Test
	public void theEnvelopeStaysUnpaidUntilTheBillingServicePays() throws Exception {
		loginNewMember("0");
		PayWayActivity pay = Steps.sendPersonal("");
		String code = pay.getIntent().getStringExtra("redCode");
		// Waits for the loaded total of 3 × 2 = 6.00 before paying.
		waitFor(() -> text(pay, R.id.payway_money).equals("¥6.00"));
		pay.findViewById(R.id.payway_pay).performClick();
		// While unpaid, pressing pay shows a toast, keeps the screen open and leaves the envelope
		// out of the grab list.
		TestSupport.waitToast("支付未完成");
		assertTrue(!pay.isFinishing());
		assertFalse(Steps.listedForGrabbing(code));

		// Marking the envelope paid in the store lets the second press succeed: the screen
		// finishes and the envelope becomes listed.
		server().store.markPaid(code);
		pay.findViewById(R.id.payway_pay).performClick();
		TestSupport.waitToast("支付成功");
		assertTrue(pay.isFinishing());
		assertTrue(Steps.listedForGrabbing(code));
	}
}
