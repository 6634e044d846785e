/*
 * Acts on the tab's broadcasts according to the byte extra BROADCAST_ACK, with two value bytes
 * read alongside it. Codes 3 and 12 rebuild the service list: the gateway node goes in first, then
 * rows built from HeartBeatService.deviceList, each synced into the device manager, and stored
 * services missing from that list are removed. Other codes set the gateway row's state, add a
 * reported node, mark online nodes, or store a pending name or password. Some codes only end the
 * loading view and show a numbered dialog.
 */
package com.pelvitor.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceInfo;

import java.util.List;

final class DevicesBroadcastReceiver extends BroadcastReceiver {
    final DevicesTab tab;

    DevicesBroadcastReceiver(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only intents whose action equals the tab's broadcastAction are handled; any other action
        // changes nothing.
        if (intent.getAction().equals(this.tab.broadcastAction)) {
            // Bundle.getByte returns 0 for a missing key, so an intent without BROADCAST_ACK falls
            // to the default branch and does nothing.
            byte ack = intent.getExtras().getByte("BROADCAST_ACK");
            byte arg = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
            // Only codes 12 and 14 read arg, and only code 14 reads arg2.
            byte arg2 = intent.getExtras().getByte("BROADCAST_ACK_VALUE2");
            switch (ack) {
                // The index map and visible list are cleared first, so a row from an earlier
                // rebuild or code 14 stays only if deviceList still holds its node.
                case 3:
                    this.tab.dismissLoading();
                    this.tab.deviceIndexMap.clear();
                    this.tab.serviceItems.clear();
                    this.tab.gatewayNode.state = 1;
                    DeviceInfo devData = AppState.deviceManager.getSelectedDevice();
                    // The gateway row is locked only when the selected device's kind is not 0.
                    if (devData.kind == 0) {
                        this.tab.gatewayNode.locked = false;
                    } else {
                        this.tab.gatewayNode.locked = true;
                    }
                    // Adding the gateway first makes it row 0. Codes 18 to 21, the service
                    // long-press menu choice and the device tap's relabel all address that row by
                    // index.
                    this.tab.serviceItems.add(this.tab.gatewayNode);
                    int i = 0;
                    while (i < HeartBeatService.deviceList.size()) {
                        // upsertService gets the address, its decimal text (address 12 gives
                        // "12"), the flags, and 1 or 0 for locked. Its boolean result decides
                        // which object becomes the row.
                        boolean exist = AppState.deviceManager.upsertService(HeartBeatService.deviceList.get(i).address, String.format("%d", HeartBeatService.deviceList.get(i).address), HeartBeatService.deviceList.get(i).flags, HeartBeatService.deviceList.get(i).locked ? 1 : 0);
                        // The manager's enabled value mirrors the live locked flag: 1 when locked,
                        // 0 otherwise.
                        if (HeartBeatService.deviceList.get(i).locked) {
                            AppState.deviceManager.setServiceEnabled(HeartBeatService.deviceList.get(i).address, 1);
                        } else {
                            AppState.deviceManager.setServiceEnabled(HeartBeatService.deviceList.get(i).address, 0);
                        }
                        // On true, the live heartbeat node itself is listed, so later changes made
                        // to that deviceList entry also show in this row.
                        if (exist) {
                            HeartBeatService.deviceList.get(i).level = HeartBeatService.deviceList.get(i).level;
                            this.tab.serviceItems.add(HeartBeatService.deviceList.get(i));
                        } else {
                            NodeInfo stored = AppState.deviceManager.findService(HeartBeatService.deviceList.get(i).address);
                            // Only code 3 copies a live state of 1 onto the stored record. Other
                            // live states leave the stored state unchanged.
                            if (HeartBeatService.deviceList.get(i).state == 1 && stored != null) {
                                stored.state = 1;
                            }
                            // When no stored record is found, the node gets no row. Its address
                            // still enters the index map below, so the prune step keeps it.
                            if (stored != null) {
                                stored.level = HeartBeatService.deviceList.get(i).level;
                                this.tab.serviceItems.add(stored);
                            }
                        }
                        // The map is keyed by address and holds the node's index in deviceList,
                        // not its row in serviceItems; rows are offset by the gateway and by
                        // skipped nodes. A repeated address keeps its last index.
                        this.tab.deviceIndexMap.put(Integer.valueOf(HeartBeatService.deviceList.get(i).address), Integer.valueOf(i));
                        i++;
                    }
                    List<NodeInfo> nodeList = AppState.deviceManager.getServiceList();
                    int i2 = 0;
                    while (i2 < nodeList.size()) {
                        NodeInfo service = nodeList.get(i2);
                        // Prune step: any stored service whose address did not appear in
                        // deviceList is removed. For example, stored 3, 5 and 9 against heartbeat
                        // 3 and 9 removes 5.
                        if (this.tab.deviceIndexMap.get(Integer.valueOf(service.address)) == null) {
                            AppState.deviceManager.removeService(service.address);
                        }
                        i2++;
                    }
                    this.tab.serviceAdapter.notifyDataSetChanged();
                    return;
                // Same rebuild as code 3, except that no live state is copied onto stored records.
                case 12:
                    this.tab.dismissLoading();
                    this.tab.deviceIndexMap.clear();
                    this.tab.serviceItems.clear();
                    this.tab.gatewayNode.state = 1;
                    DeviceInfo devData2 = AppState.deviceManager.getSelectedDevice();
                    if (devData2.kind == 0) {
                        this.tab.gatewayNode.locked = false;
                    } else {
                        this.tab.gatewayNode.locked = true;
                    }
                    this.tab.serviceItems.add(this.tab.gatewayNode);
                    int i3 = 0;
                    while (i3 < HeartBeatService.deviceList.size()) {
                        boolean exist = AppState.deviceManager.upsertService(HeartBeatService.deviceList.get(i3).address, String.format("%d", HeartBeatService.deviceList.get(i3).address), HeartBeatService.deviceList.get(i3).flags, HeartBeatService.deviceList.get(i3).locked ? 1 : 0);
                        if (HeartBeatService.deviceList.get(i3).locked) {
                            AppState.deviceManager.setServiceEnabled(HeartBeatService.deviceList.get(i3).address, 1);
                        } else {
                            AppState.deviceManager.setServiceEnabled(HeartBeatService.deviceList.get(i3).address, 0);
                        }
                        if (exist) {
                            HeartBeatService.deviceList.get(i3).level = HeartBeatService.deviceList.get(i3).level;
                            this.tab.serviceItems.add(HeartBeatService.deviceList.get(i3));
                        } else {
                            NodeInfo stored = AppState.deviceManager.findService(HeartBeatService.deviceList.get(i3).address);
                            if (stored != null) {
                                stored.level = HeartBeatService.deviceList.get(i3).level;
                                this.tab.serviceItems.add(stored);
                            }
                        }
                        this.tab.deviceIndexMap.put(Integer.valueOf(HeartBeatService.deviceList.get(i3).address), Integer.valueOf(i3));
                        i3++;
                    }
                    List<NodeInfo> nodeList2 = AppState.deviceManager.getServiceList();
                    int i4 = 0;
                    while (i4 < nodeList2.size()) {
                        NodeInfo service = nodeList2.get(i4);
                        if (this.tab.deviceIndexMap.get(Integer.valueOf(service.address)) == null) {
                            AppState.deviceManager.removeService(service.address);
                        }
                        i4++;
                    }
                    // After the rebuild, arg picks a follow-up. A value of 0 calls the
                    // controller's onSuccess and 1 calls its onRemoveConfirmed, each followed by
                    // refreshDevices; any other value calls neither.
                    if (arg == 0) {
                        this.tab.controller.onSuccess();
                        this.tab.refreshDevices();
                    } else if (arg == 1) {
                        this.tab.controller.onRemoveConfirmed();
                        this.tab.refreshDevices();
                    }
                    this.tab.serviceAdapter.notifyDataSetChanged();
                    return;
                // Codes 13 and 15 only end the loading view and show dialog 2 or 1 respectively.
                case 13:
                    this.tab.dismissLoading();
                    this.tab.showDialog(2);
                    return;
                // arg is the new node's address and arg2 its flags. A row is added to both the
                // visible and heartbeat lists only when the upsert returns true. It is added with
                // password 0, unlocked, and state 1. Dialog 0 is shown either way.
                case 14:
                    this.tab.dismissLoading();
                    // arg is a signed byte, so a raw 200 arrives as -56 and is passed and labelled
                    // as "-56".
                    if (AppState.deviceManager.upsertService(arg, String.format("%d", arg), arg2, 0)) {
                        NodeInfo node = new NodeInfo();
                        node.passwd = 0;
                        node.locked = false;
                        node.address = arg;
                        node.label = String.format("%d", arg);
                        node.flags = arg2;
                        node.state = 1;
                        this.tab.serviceItems.add(node);
                        // The same node object goes into both lists, so a later change to it
                        // through deviceList also shows in its row.
                        HeartBeatService.deviceList.add(node);
                    }
                    this.tab.serviceAdapter.notifyDataSetChanged();
                    this.tab.showDialog(0);
                    return;
                case 15:
                    this.tab.dismissLoading();
                    this.tab.showDialog(1);
                    return;
                // Codes 18, 19 and 20 set row 0's state to 0, 1 and 2 and leave the loading view
                // open. They need at least one row, and each rebuild supplies one with the
                // gateway.
                case 18:
                    this.tab.serviceItems.get(0).state = 0;
                    this.tab.serviceAdapter.notifyDataSetChanged();
                    return;
                case 19:
                    this.tab.serviceItems.get(0).state = 1;
                    this.tab.serviceAdapter.notifyDataSetChanged();
                    return;
                case 20:
                    this.tab.serviceItems.get(0).state = 2;
                    this.tab.serviceAdapter.notifyDataSetChanged();
                    return;
                // Marks the gateway state 2, then marks every listed node found in the online-node list
                // state 2 and gives it that node's level.
                case 21:
                    this.tab.dismissLoading();
                    this.tab.gatewayNode.state = 2;
                    DeviceInfo devData3 = AppState.deviceManager.getSelectedDevice();
                    if (devData3.kind == 0) {
                        this.tab.gatewayNode.locked = false;
                    } else {
                        this.tab.gatewayNode.locked = true;
                    }
                    this.tab.serviceItems.get(0).locked = this.tab.gatewayNode.locked;
                    // Row 0 is skipped. Each other row is checked against every online node. A row
                    // with no match keeps its state and level, and when an address appears twice,
                    // the later node's level wins.
                    for (int i5 = 1; i5 < this.tab.serviceItems.size(); i5++) {
                        for (int j = 0; j < HeartBeatService.onlineNodes.size(); j++) {
                            if (this.tab.serviceItems.get(i5).address == HeartBeatService.onlineNodes.get(j).address) {
                                this.tab.serviceItems.get(i5).state = 2;
                                this.tab.serviceItems.get(i5).level = HeartBeatService.onlineNodes.get(j).level;
                            }
                        }
                    }
                    this.tab.serviceAdapter.notifyDataSetChanged();
                    return;
                // Applies the pending name. Address 0 renames the selected device and passes its
                // kind to the controller. Otherwise the service is renamed, and its row is locked
                // only when the stored password is not 0.
                case 26:
                    if (this.tab.selectedService.address == 0) {
                        DeviceInfo device = AppState.deviceManager.getSelectedDevice();
                        AppState.deviceManager.setDeviceValue(device.id, this.tab.pendingName);
                        // The device is fetched again after setDeviceValue, so the lock flag and
                        // applyKind see the updated record.
                        DeviceInfo selectedDevice = AppState.deviceManager.getSelectedDevice();
                        if (selectedDevice.kind == 0) {
                            this.tab.gatewayNode.locked = false;
                        } else {
                            this.tab.gatewayNode.locked = true;
                        }
                        this.tab.serviceAdapter.notifyDataSetChanged();
                        this.tab.controller.applyKind(selectedDevice.kind);
                    } else {
                        AppState.deviceManager.setServiceValue(this.tab.selectedService.address, this.tab.pendingName);
                        // selectedIndex is the row saved by the last service long press, so the
                        // lock flag is set on that visible row.
                        if (AppState.deviceManager.findService(this.tab.selectedService.address).passwd == 0) {
                            this.tab.serviceItems.get(this.tab.selectedIndex).locked = false;
                        } else {
                            this.tab.serviceItems.get(this.tab.selectedIndex).locked = true;
                        }
                        this.tab.serviceAdapter.notifyDataSetChanged();
                    }
                    this.tab.showDialog(5);
                    return;
                // Only shows dialog 6; neither the lists nor the manager change.
                case 27:
                    byte address = this.tab.selectedService.address;
                    this.tab.showDialog(6);
                    return;
                case 28:
                    // Stores the pending password through the same setters used for names:
                    // setDeviceValue for address 0 and setServiceValue otherwise. Unlike code 26,
                    // it leaves lock flags as they are, then shows dialog 7.
                    if (this.tab.selectedService.address == 0) {
                        DeviceInfo device = AppState.deviceManager.getSelectedDevice();
                        AppState.deviceManager.setDeviceValue(device.id, this.tab.pendingPassword);
                    } else {
                        AppState.deviceManager.setServiceValue(this.tab.selectedService.address, this.tab.pendingPassword);
                    }
                    this.tab.showDialog(7);
                    return;
                // Codes 29 and 41 only show dialog 8 or 12.
                case 29:
                    this.tab.showDialog(8);
                    return;
                case 41:
                    this.tab.showDialog(12);
                    return;
                default:
                    return;
            }
        }
    }
}
