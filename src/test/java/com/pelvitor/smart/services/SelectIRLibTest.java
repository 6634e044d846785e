/*
 * Checks the SelectIRLib screen in four ways: the order of its brands, its text filter, test codes
 * sent through HeartBeatService to a GatewayStub, and the result returned for the chosen model.
 * open() starts the screen with ADDR 2 and PASS 0x0102, and these values reappear inside the code
 * frames that are sent. brands() reads the names from the list adapter in the order shown. The
 * last test queries IRLibDBManager directly for a code that has no model.
 */
package com.pelvitor.smart.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitor.smart.R;
import com.pelvitor.smart.SelectIRLib;
import com.pelvitor.smart.TestRig;
import com.pelvitor.smart.sortlistview.SortModel;
import com.pelvitor.smart.util.FormatsTableData;
import com.pelvitor.smart.util.IRLibDBManager;
import com.pelvitor.smart.util.ModelTableData;
import com.pelvitor.stub.GatewayStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The IR library screen: brands from the shipped irlib.db, the filter, a brand's models and their test codes. */
@RunWith(RobolectricTestRunner.class)
public class SelectIRLibTest {

	static SelectIRLib open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectIRLib.class);
		// In the sent D1 frame, byte 2 is ADDR and bytes 3-4 are PASS, 01 02.
		intent.putExtra("ADDR", (byte) 2);
		intent.putExtra("PASS", (short) 0x0102);
		return Robolectric.buildActivity(SelectIRLib.class, intent).setup().get();
	}

	static List<String> brands(SelectIRLib activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.country_lvcountry)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((SortModel) adapter.getItem(i)).getName());
		}
		return names;
	}

	/**
	 * setText replaces the earlier text, so successive calls do not narrow each other.
	 */
	static List<String> filter(SelectIRLib activity, String text) {
		((EditText) activity.findViewById(R.id.filter_edit)).setText(text);
		return brands(activity);
	}

	@Test
	public void testCodesOfABrandReachTheGatewayAndTheChosenModelReturns() throws Exception {
		GatewayStub stub = TestRig.gateway(TestRig.tempDatabase(), 0x1234);
		TestRig.noNetwork();
		ServiceController<HeartBeatService> controller = TestRig.service(stub.port());
		try {
			TestRig.wifiUp();
			HeartBeatApi api = TestRig.bind(controller);
			// The link must be up before the dialog opens, since its codes have to reach the
			// gateway.
			assertTrue(TestRig.waitFor(api::isConnected));

			SelectIRLib activity = open();
			// Lets the main looper finish loading the list before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			// sorted by the first letter of the pinyin, '#' last
			assertEquals(List.of("Aurora", "Beacon", "北极星", "Cobalt", "海风", "3Sun"), brands(activity));

			ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
			// Row 3 is Cobalt in the order above; its dialog starts at code 1 of 3.
			list.performItemClick(null, 3, 3);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("1/3", ((TextView) dialog.findViewById(R.id.tv_test_title)).getText().toString());
			dialog.findViewById(R.id.btn_send_next).performClick();
			assertEquals("2/3", ((TextView) dialog.findViewById(R.id.tv_test_title)).getText().toString());
			// CB1 then CB2: D1 ctl carrier(ADDR) PASS code
			assertTrue(TestRig.waitFor(() -> stub.sent.size() == 2));
			assertArrayEquals(new byte[] { (byte) 0xd1, 0x70, 2, 1, 2, 0x26, 0, 0x5a, (byte) 0xa5, 1, 0, 0, 0 }, stub.sent.get(0));
			// The second frame differs at byte 9, where it has 02 and the first has 01.
			assertEquals(0x02, stub.sent.get(1)[9]);

			dialog.findViewById(R.id.btn_ok).performClick();
			// Confirming returns result code 26 along with the brand and the chosen model's data.
			assertEquals(26, shadowOf(activity).getResultCode());
			Intent result = shadowOf(activity).getResultIntent();
			assertEquals("Cobalt", result.getStringExtra("BRAND_NAME"));
			assertEquals(2, ((ModelTableData) result.getSerializableExtra("CURRENT_MODEL_DATA")).m_format_id);
			assertEquals("4-3", ((FormatsTableData) result.getSerializableExtra("CURRENT_FORMATS_DATA")).crv3);
		} finally {
			controller.destroy();
			stub.close();
		}
	}

	@Test
	public void filterMatchesNameOrPinyinStartCaseBlind() {
		SelectIRLib activity = open();
		assertEquals(List.of("Cobalt"), filter(activity, "cob"));
		// BeiJ matches 北极星 by the start of its pinyin, ignoring case.
		assertEquals(List.of("北极星"), filter(activity, "BeiJ"));
		// 风 matches through the name itself, even though it is not the first character.
		assertEquals(List.of("海风"), filter(activity, "风"));
		assertEquals(List.of("3Sun"), filter(activity, "sun"));
		// ji occurs inside 北极星's pinyin but not at its start, so nothing matches.
		assertEquals(List.of(), filter(activity, "ji"));
		// Empty text brings back all six brands.
		assertEquals(6, filter(activity, "").size());
	}

	@Test
	public void unknownModelCodeHasNoFormat() {
		IRLibDBManager manager = new IRLibDBManager(RuntimeEnvironment.getApplication());
		// an unknown code gives format 0, which has no row
		assertEquals(0, manager.getFormatId("NONE").m_format_id);
		// Format 0 has no row, so the returned object's format_string is null.
		assertEquals(null, manager.getFormatString(0).format_string);
	}
}
