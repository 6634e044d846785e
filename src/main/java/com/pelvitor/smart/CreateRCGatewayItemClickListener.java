/*
 * Handles a gateway pick: it shows the label, looks up that label's address in activity.nodes,
 * closes the chooser and calls refreshAddColor.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.services.NodeInfo;

/*
 * 用户选择了某一个网关
 */
final class CreateRCGatewayItemClickListener implements
		AdapterView.OnItemClickListener {
	final CreateRC activity;

	CreateRCGatewayItemClickListener(CreateRC activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.gatewayText.setText(activity.gatewayNames[position]);

		for (int i = 0; i < activity.nodes.size(); i++) {
			NodeInfo node = activity.nodes.get(i);

			// The first node with an equal label wins; if no label matches, gatewayAddress keeps
			// its old value.
			if (node.label.equals(activity.gatewayNames[position])) {
				activity.gatewayAddress = node.address;
				break;
			}
		}
		// Row 0 always maps to address 0, overriding any match found above.
		if (position == 0) {
			activity.gatewayAddress = 0;
		}

		activity.chooseDialog.dismiss();
		activity.refreshAddColor();
	}
}
