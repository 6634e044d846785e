/*
 * Handles heartbeat broadcasts for DevicesList. Each broadcast carries an ack code and two value
 * bytes, and the code decides how items, the stored slave records and the dialogs change. Codes 3
 * and 12 rebuild items from HeartBeatService.deviceList with the header first, store each node,
 * cache its deviceList position by address, and then delete stored slaves that the heartbeat no
 * longer lists. Code 14 adds one node, 21 marks online nodes, 18 to 20 set the header state, and
 * 26 and 28 store a pending password. The remaining codes dismiss or show dialogs.
 */
package com.pelvitor.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.services.NodeInfo;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceData;

import java.util.List;

final class DevicesListActionReceiver extends BroadcastReceiver
{
	final DevicesList devicesList;
	
	DevicesListActionReceiver(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Intents with any other action are ignored.
		if (intent.getAction().equals(devicesList.heartbeatAction))
		{
			Bundle extras = intent.getExtras();
			
			// The value bytes carry per-code data: for code 14 they are an address and flags, and
			// for code 12 the first one selects a follow-up command.
			byte ack = extras.getByte("BROADCAST_ACK");
			byte ack_value = extras.getByte("BROADCAST_ACK_VALUE");
			byte ack_value2 = extras.getByte("BROADCAST_ACK_VALUE2");
		    
		    switch (ack)
		    {
			    case 14:
			    	{
			    		devicesList.dismissWaitDialog();
			    		
			    		// The label is the address in decimal, so address 7 gets the label "7".
			    		// Rows are added only when insertToSlaveList returns true.
			    		if (AppState.deviceManager
			    										.insertToSlaveList(ack_value,
			    										String.format("%d", ack_value),
			    										ack_value2,
			    										0, 0, 0) == true)
			    		{
			    			// The new row matches what was just stored: no password, unlocked, its
			    			// decimal address as label, and state 1.
			    			NodeInfo n = new NodeInfo();
			    			
			    			n.passwd = 0;
			    			n.locked = false;
			    			n.address = ack_value;
			    			n.label = String.format("%d", ack_value);
			    			n.flags = ack_value2;
			    			n.state = 1;
			    			
			    			devicesList.items.add(n);
			    			
			    			// Adding the node to HeartBeatService.deviceList as well means the
			    			// next rebuild by code 3 or 12 iterates over it.
			    			HeartBeatService.deviceList.add(n);
			    		}
			    		
			    		// The list is redrawn and dialog 0 shown even when no row was added.
			    		devicesList.adapter.notifyDataSetChanged();
			    		devicesList.showDialog(0);
			    	}
			    	break;
			    case 15:
			    	{
			    		devicesList.dismissWaitDialog();
			    		devicesList.showDialog(1);
			    	}
			    	break;
			    case 3:
					{
						devicesList.dismissWaitDialog();
						
						// cache is cleared along with items because it is refilled below and then
						// used to find stored slaves to prune.
						devicesList.cache.clear();
						devicesList.items.clear();
						
						// The header goes in first so that it sits at index 0, the row that codes
						// 18 to 21 update.
						devicesList.headerItem.state = 1;
						if (AppState.deviceManager.getChooseFromDevieList().passwd == 0)
							devicesList.headerItem.locked = false;
						else
							devicesList.headerItem.locked = true;
						devicesList.items.add(devicesList.headerItem);
						
						for (int i = 0; i < HeartBeatService.deviceList.size(); i++)
						{
							NodeInfo dest = HeartBeatService.deviceList.get(i);
							
							boolean saved = AppState.deviceManager.insertToSlaveList(dest.address,
																	String.format("%d", dest.address),
																	dest.flags,
																	0, (dest.locked == true ? 1 : 0), 0);
							
							// updateSlaveLock writes the current lock for the address whatever
							// insertToSlaveList returned.
							if (dest.locked == true)
								AppState.deviceManager.updateSlaveLock(dest.address, 1);
							else
								AppState.deviceManager.updateSlaveLock(dest.address, 0);
							
							if (saved == true)
							{
								dest.level = HeartBeatService.deviceList.get(i).level;
								devicesList.items.add(dest);
							}
							else
							{
								// When the insert returns false, the row shows the stored record
								// instead of the heartbeat copy; a heartbeat state of 1 is copied
								// onto it.
								NodeInfo stored = AppState.deviceManager.getOneFromSlaveList(dest.address);
								
								if (dest.state == 1 && stored != null)
									stored.state = 1;
								
								// A node with no stored record gets no row but is still cached
								// below.
								if (stored != null)
								{
									stored.level = HeartBeatService.deviceList.get(i).level;
									devicesList.items.add(stored);
								}
							}
							
							// The key is cast to int on both put and get so that both box to
							// Integer. Address 5 at deviceList position 2 maps 5 to 2, which is
							// not its row index in items.
							devicesList.cache.put((int) dest.address, i);
						}
						
						List<NodeInfo> nodes = AppState.deviceManager.getAllFromSlaveList();
						
						// Example: heartbeat addresses 3 and 5 with stored slaves 3, 5 and 9
						// delete only 9.
						for (int i = 0; i < nodes.size(); i++)
						{
							NodeInfo stored = nodes.get(i);
							Integer pos = devicesList.cache.get((int)stored.address);
							
							if (pos == null)
								AppState.deviceManager.deleteSlaveList(stored.address);
						}
						
						devicesList.adapter.notifyDataSetChanged();
					}
					break;
				case 12:
					{
						// Same rebuild as code 3, except that the heartbeat state is not copied
						// onto stored records.
						devicesList.dismissWaitDialog();
						
						devicesList.cache.clear();
						devicesList.items.clear();
						
						devicesList.headerItem.state = 1;
						if (AppState.deviceManager.getChooseFromDevieList().passwd == 0)
							devicesList.headerItem.locked = false;
						else
							devicesList.headerItem.locked = true;
						devicesList.items.add(devicesList.headerItem);
						
						for (int i = 0; i < HeartBeatService.deviceList.size(); i++)
						{
							NodeInfo dest = HeartBeatService.deviceList.get(i);
							
							boolean saved = AppState.deviceManager.insertToSlaveList(dest.address,
																	String.format("%d", dest.address),
																	dest.flags,
																	0, (dest.locked == true ? 1 : 0), 0);
							
							if (dest.locked == true)
								AppState.deviceManager.updateSlaveLock(dest.address, 1);
							else
								AppState.deviceManager.updateSlaveLock(dest.address, 0);
							
							if (saved == true)
							{
								dest.level = HeartBeatService.deviceList.get(i).level;
								devicesList.items.add(dest);
							}
							else
							{
								NodeInfo stored = AppState.deviceManager.getOneFromSlaveList(dest.address);
								
								if (stored != null)
								{
									stored.level = HeartBeatService.deviceList.get(i).level;
									devicesList.items.add(stored);
								}
							}
							
							devicesList.cache.put((int) dest.address, i);
						}
						
						List<NodeInfo> nodes = AppState.deviceManager.getAllFromSlaveList();
						
						for (int i = 0; i < nodes.size(); i++)
						{
							NodeInfo stored = nodes.get(i);
							Integer pos = devicesList.cache.get((int)stored.address);
							
							if (pos == null)
								AppState.deviceManager.deleteSlaveList(stored.address);
						}
						
						// ack_value picks a follow-up: 0 sends the sync command, 1 calls
						// togglePower, and each then shows the wait dialog; other values only
						// redraw.
						if (ack_value == 0)
						{
							devicesList.deviceService.sendSyncCommand();
							devicesList.showWaitDialog();
						}
						else if (ack_value == 1)
						{
							devicesList.deviceService.togglePower();
							devicesList.showWaitDialog();
						}
						devicesList.adapter.notifyDataSetChanged();
					}
					break;
			    case 21:
			    	{
			    		devicesList.dismissWaitDialog();
			    		
			    		// Marks the header with state 2 and refreshes its locked flag from the
			    		// selected room.
			    		devicesList.headerItem.state = 2;
						if (AppState.deviceManager.getChooseFromDevieList().passwd == 0)
							devicesList.headerItem.locked = false;
						else
							devicesList.headerItem.locked = true;
						
						// Index 0 is expected to hold the header placed there by the last rebuild.
						devicesList.items.get(0).locked = devicesList.headerItem.locked;
						
						// Starts at index 1 to skip the header. If several online-node entries share an
						// address, the last one's level wins.
						for (int i = 1; i < devicesList.items.size(); i++)
						{
							for (int j = 0; j < HeartBeatService.onlineNodes.size(); j++)
							{
								if (devicesList.items.get(i).address == HeartBeatService.onlineNodes.get(j).address)
								{
									devicesList.items.get(i).state = 2;
									devicesList.items.get(i).level = HeartBeatService.onlineNodes.get(j).level;
								}
							}
						}
						
						devicesList.adapter.notifyDataSetChanged();
			    	}
			    	break;
				case 13:
					{
						devicesList.dismissWaitDialog();
						devicesList.showDialog(2);
					}
					break;
				// Codes 18, 19 and 20 set the first row's state to 0, 1 and 2; items must not be
				// empty.
				case 18:
					{
						devicesList.items.get(0).state = 0;
						devicesList.adapter.notifyDataSetChanged();
					}
					break;
				case 19:
					{
						devicesList.items.get(0).state = 1;
						devicesList.adapter.notifyDataSetChanged();
					}
					break;
				case 20:
					{
						devicesList.items.get(0).state = 2;
						devicesList.adapter.notifyDataSetChanged();
					}
					break;
				case 27:
					{
						byte h = devicesList.selectedDevice.address;
						
						devicesList.showDialog(6);
					}
					break;
				case 26:
					{
						// Address 0 means the header, so the gateway record is updated and
						// re-read, and both the header lock and the service's gateway password
						// follow the stored value.
						if (devicesList.selectedDevice.address == 0)
						{
							DeviceData gateway = AppState.deviceManager.getChooseFromDevieList();
							
							AppState.deviceManager.updateDevicePasswd(gateway.id, devicesList.pendingNewPassword);
							gateway = AppState.deviceManager.getChooseFromDevieList();
							
							if (gateway.passwd == 0)	//重新设置显示效果
			    				devicesList.headerItem.locked = false;
			    			else
			    				devicesList.headerItem.locked = true;
							
							devicesList.adapter.notifyDataSetChanged();
							devicesList.deviceService.setGatewayPassword(gateway.passwd);
						}
						else
						{
							// For a slave, the row at selectedIndex is locked or unlocked from the
							// password just stored.
							AppState.deviceManager.updateSlavePasswd(devicesList.selectedDevice.address, devicesList.pendingNewPassword);
							
							NodeInfo stored = AppState.deviceManager.getOneFromSlaveList(devicesList.selectedDevice.address);
							// A stored password of 0 shows the row as unlocked.
							if (stored.passwd == 0)
								devicesList.items.get(devicesList.selectedIndex).locked = false;
							else
								devicesList.items.get(devicesList.selectedIndex).locked = true;
							
							devicesList.adapter.notifyDataSetChanged();
						}
						
						// Dialog 5 follows both the gateway and the slave path.
						devicesList.showDialog(5);
					}
					break;
				// Stores pendingPermissionPassword (the permission code) rather than pendingNewPassword and does not redraw the list.
				case 28:
					{
						// Address 0 again selects the gateway record; any other address updates
						// that slave's record.
						if (devicesList.selectedDevice.address == 0)
						{
							DeviceData gateway = AppState.deviceManager.getChooseFromDevieList();
							AppState.deviceManager.updateDevicePasswd(gateway.id, devicesList.pendingPermissionPassword);
						}
						else
						{
							AppState.deviceManager.updateSlavePasswd(devicesList.selectedDevice.address, devicesList.pendingPermissionPassword);			
						}
						
						devicesList.showDialog(7);
					}
			    	break;
				case 29:
					{
						devicesList.showDialog(8);
					}
					break;
			    // Codes not listed, including 0 when BROADCAST_ACK is missing since getByte then
			    // returns 0, change nothing.
			    default:
			    	break;
		    }
		}
	}
	
}
