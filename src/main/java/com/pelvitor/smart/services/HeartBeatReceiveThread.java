/*
 * Runs a blocking loop that reads UDP datagrams from the service's local socket, keeps only frames
 * with the two-byte gateway header, and dispatches on the third byte. Each frame type either
 * updates state shared through HeartBeatService (static node, device and timer lists, connection
 * flags, gateway identity and password) or becomes an Intent broadcast on the service's action
 * name carrying a BROADCAST_ACK code and optional value bytes. Node reports rely on the device
 * list built by the device-list frame, and discovery replies fill in the host and password that
 * the timer task then uses. Once the service is marked destroyed, the loop ends and the socket is
 * closed.
 */
package com.pelvitor.smart.services;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.R;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceData;
import com.pelvitor.smart.util.IrFrame;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

/**
 * Receive-side worker that reads and writes service fields directly, so those fields are shared
 * with the timer task that also changes them.
 */
final class HeartBeatReceiveThread
    extends Thread
{
  final HeartBeatService service;

  HeartBeatReceiveThread(HeartBeatService service)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    // The destroyed flag is checked only between datagrams, so the loop can exit only after the
    // blocking receive returns or throws.
    while (!this.service.destroyed)
    {
      // A fresh buffer on each pass means bytes past the received length read as 0 rather than as
      // leftovers from an earlier frame. Datagrams longer than 1024 bytes are truncated.
      byte[] buffer = new byte[1024];
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      try
      {
        this.service.localSocket.receive(packet);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // If receive throws, a newly built DatagramPacket still has no address, so this check skips
      // it instead of parsing an empty buffer.
      if (packet.getAddress() == null)
        continue;
      byte[] data = packet.getData();
      // every gateway frame starts with 0xFF 0xEE
      if ((data[0] != -1) || (data[1] != -18))
        continue;
      Intent intent = new Intent(this.service.actionName);
      Bundle bundle = new Bundle();
      // The third byte selects the frame type. Most cases broadcast and continue, -28 and 114
      // break out to the shared tail below, and unknown types are dropped.
      switch (data[2])
      {
      case -94:
      {
        bundle.putByte("BROADCAST_ACK", (byte)-94);
        bundle.putByte("BROADCAST_ACK_VALUE", data[12]);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -92:
      {
        // Online-node report: a count at data[8], then four-byte records from offset 9 whose first
        // two bytes are address and signal level. Every known device is marked offline first, so
        // only the listed ones end up online.
        byte count = data[8];
        HeartBeatService.onlineNodes.clear();
        for (int k = 0; k < HeartBeatService.deviceList.size(); k++)
          HeartBeatService.deviceList.get(k).state = 0;
        // With count 2, records start at 9 and 13 and the loop stops at 17. The length check stops
        // early if the datagram is shorter than the count claims. A count byte above 127 is
        // negative, so no records are read.
        for (int m = 9; m < count * 4 + 9 && m + 1 < packet.getLength(); m += 4)
        {
          byte address = data[m];
          byte level = data[m + 1];
          NodeInfo node = new NodeInfo();
          node.address = address;
          node.state = 1;
          HeartBeatService.onlineNodes.add(node);
          for (int n = 0; n < HeartBeatService.deviceList.size(); n++)
            if (HeartBeatService.deviceList.get(n).address == address)
            {
              HeartBeatService.deviceList.get(n).state = 1;
              // The signed level byte is offset by 40, so a raw 60 becomes 20. Nodes missing from
              // the device list are still added to onlineNodes.
              HeartBeatService.deviceList.get(n).level = level - 40;
              break;
            }
        }
        bundle.putByte("BROADCAST_ACK", (byte)3);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -78:
      {
        // Frames shorter than 5 bytes are dropped because the payload size below would be
        // negative.
        if (packet.getLength() < 5)
          continue;
        if (AppState.studyMode == 1)
        {
          // In study mode, length minus 5 raw bytes starting at offset 2 are forwarded, so a
          // 20-byte frame yields data[2..16] as 15 bytes. Otherwise the whole frame goes to the
          // service with its paired code.
          byte[] payload = new byte[packet.getLength() - 5];
          System.arraycopy(data, 2, payload, 0, packet.getLength() - 5);
          bundle.putByteArray("DATA", payload);
        }
        else
        {
          this.service.handleIncoming(data, packet.getLength(), (byte)-79);
        }
        bundle.putByte("BROADCAST_ACK", (byte)1);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -76:
      {
        if (packet.getLength() < 5)
          continue;
        // Same layout and study-mode split as the -78 frame, with its own paired code and ack 2.
        if (AppState.studyMode == 1)
        {
          byte[] payload = new byte[packet.getLength() - 5];
          System.arraycopy(data, 2, payload, 0, packet.getLength() - 5);
          bundle.putByteArray("DATA", payload);
        }
        else
        {
          this.service.handleIncoming(data, packet.getLength(), (byte)-77);
        }
        bundle.putByte("BROADCAST_ACK", (byte)2);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -75:
      {
        bundle.putByte("BROADCAST_ACK", (byte)23);
        // Only the low nibble of data[3] is reported, so 0x35 gives 5.
        bundle.putByte("BROADCAST_ACK_VALUE", (byte)(data[3] & 0xF));
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -46:
      {
        // Takes the high nibble of data[3] after sign extension. 0x00–0x0F give 0 and ack 6.
        // 0x10–0x1F give 1, and bytes from 0x80 up give negative values, and all of these take the
        // ack 7 path.
        if ((byte)((0xFFFFFFF0 & data[3]) >> 4) == 0)
        {
          bundle.putByte("BROADCAST_ACK", (byte)6);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        bundle.putByte("BROADCAST_ACK", (byte)7);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -44:
      {
        // Same high-nibble test as the -46 frame, mapping to ack 8 or 9.
        if ((byte)((0xFFFFFFF0 & data[3]) >> 4) == 0)
        {
          bundle.putByte("BROADCAST_ACK", (byte)8);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        bundle.putByte("BROADCAST_ACK", (byte)9);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -30:
        // Subtypes 16, 17 and 18 in data[3] map to acks 13, 14 and 15, with data[4] and data[5] as
        // values. Any other subtype is ignored.
        if (data[3] == 16)
        {
          bundle.putByte("BROADCAST_ACK", (byte)13);
          bundle.putByte("BROADCAST_ACK_VALUE", data[4]);
          bundle.putByte("BROADCAST_ACK_VALUE2", data[5]);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        if (data[3] == 17)
        {
          bundle.putByte("BROADCAST_ACK", (byte)14);
          bundle.putByte("BROADCAST_ACK_VALUE", data[4]);
          bundle.putByte("BROADCAST_ACK_VALUE2", data[5]);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        if (data[3] == 18)
        {
          bundle.putByte("BROADCAST_ACK", (byte)15);
          bundle.putByte("BROADCAST_ACK_VALUE", data[4]);
          bundle.putByte("BROADCAST_ACK_VALUE2", data[5]);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
        }
        continue;
      case -28:
        // Both branches break rather than continue. A status of 0 or 1 sends ack 16 or 17 and then
        // the tail also sends ack 31, overwriting BROADCAST_ACK in this same bundle. Any other
        // status sends only the tail broadcast.
        if (data[8] == 0)
        {
          bundle.putByte("BROADCAST_ACK", (byte)16);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          break;
        }
        if (data[8] == 1)
        {
          bundle.putByte("BROADCAST_ACK", (byte)17);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
        }
        break;
      case -14:
      {
        // Device-list frame: a count at data[9], then two-byte records from offset 10 holding
        // flags and then address. The list is rebuilt from scratch, so devices the gateway no
        // longer reports disappear.
        byte count = data[9];
        // Copies the online nodes so each rebuilt device can take over its earlier online state.
        List<NodeInfo> previousOnline = new ArrayList<>();
        for (int i = 0; i < HeartBeatService.onlineNodes.size(); i++)
        {
          NodeInfo copy = new NodeInfo();
          copy.address = HeartBeatService.onlineNodes.get(i).address;
          copy.state = HeartBeatService.onlineNodes.get(i).state;
          previousOnline.add(copy);
        }
        HeartBeatService.deviceList.clear();
        for (int i = 10; i < count * 2 + 10 && i + 1 < packet.getLength(); i += 2)
        {
          NodeInfo node = new NodeInfo();
          node.address = data[i + 1];
          node.flags = data[i];
          // Bit 0 of the flags byte decides locked. The two tests cover both values of that bit,
          // so locked is always assigned.
          if ((byte)(0x1 & data[i]) == 1)
            node.locked = true;
          else if ((byte)(0x1 & data[i]) == 0)
            node.locked = false;
          // The label is the signed decimal address, so an address byte of 200 shows as -56.
          node.label = String.format("%d", node.address);
          node.state = 0;
          // A device starts offline and is online only if the copy holds the same address with
          // state 1.
          for (int j = 0; j < previousOnline.size(); j++)
            if ((node.address == previousOnline.get(j).address) && (previousOnline.get(j).state == 1))
              node.state = 1;
          HeartBeatService.deviceList.add(node);
        }
        bundle.putByte("BROADCAST_ACK", (byte)12);
        // The value is the inverse of the flag: 0 when gatewayOnline is true, 1 when it is false.
        if (this.service.gatewayOnline)
          bundle.putByte("BROADCAST_ACK_VALUE", (byte)0);
        else
          bundle.putByte("BROADCAST_ACK_VALUE", (byte)1);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -12:
      {
        if ((byte)((0xFFFFFFF0 & data[3]) >> 4) == 1)
        {
          bundle.putByte("BROADCAST_ACK", (byte)26);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        bundle.putByte("BROADCAST_ACK", (byte)27);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case -10:
      {
        if ((byte)((0xFFFFFFF0 & data[3]) >> 4) == 1)
        {
          bundle.putByte("BROADCAST_ACK", (byte)28);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        bundle.putByte("BROADCAST_ACK", (byte)29);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      case 18:
      {
        // For type 18, data[3] of -120 clears the online flag, 68 carries the gateway id, and any
        // other value is handled as a local discovery reply further down.
        if (data[3] == -120)
        {
          this.service.online = false;
        }
        else if (data[3] == 68)
        {
          this.service.online = true;
          // The 32 bytes at data[4..35] become the id in the platform default charset. Trailing
          // zero bytes stay in the string, so stored keys must match them exactly.
          byte[] idBytes = new byte[32];
          for (int i = 0; i < 32; i++)
            idBytes[i] = data[i + 4];
          this.service.gatewayId = new String(idBytes);
          List<DeviceData> gateways = AppState.deviceManager.getAllFromDevieList();
          boolean found = false;
          boolean registered = false;
          for (int i = 0; i < gateways.size(); i++)
          {
            DeviceData gateway = gateways.get(i);
            if (gateway.key.equals(this.service.gatewayId))
            {
              registered = gateway.choose == 1;
              found = true;
              break;
            }
          }
          // A stored but unchosen gateway sends nothing and leaves discovery broadcasting on. A
          // chosen or unknown one stops discovery and sends ack 25.
          if (found)
          {
            if (registered)
            {
              this.service.broadcastOn = false;
              bundle.putByte("BROADCAST_ACK", (byte)25);
              intent.putExtras(bundle);
              this.service.sendBroadcast(intent);
            }
            continue;
          }
          this.service.broadcastOn = false;
          bundle.putByte("BROADCAST_ACK", (byte)25);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        // Discovery reply: the same 32-byte field becomes lastGateway and is matched against the
        // stored gateway keys.
        byte[] tagBytes = new byte[32];
        for (int i = 0; i < 32; i++)
          tagBytes[i] = data[i + 4];
        HeartBeatService.lastGateway = new String(tagBytes);
        List<DeviceData> gateways = AppState.deviceManager.getAllFromDevieList();
        boolean known = false;
        for (int i = 0; i < gateways.size(); i++)
          if (gateways.get(i).key.equals(HeartBeatService.lastGateway))
          {
            known = true;
            break;
          }
        if (gateways.size() <= 0)
        {
          // first gateway seen: store it under the default device name
          int newId = AppState.deviceManager.insertToDeviceList(HeartBeatService.lastGateway, "0", 1, this.service.gatewayPassword);
          // The new row is named with the device_name resource plus its id, so id 3 gets that name
          // followed by 3.
          AppState.deviceManager.updateDeviceName(newId,
              this.service.getResources().getString(R.string.device_name) + newId);
          AppState.currentDevice = AppState.deviceManager.getChooseFromDevieList();
        }
        else if (!known && !HeartBeatService.connected)
        {
          // An unknown gateway is reported with ack 41 only once, because connected is set right
          // after and blocks later repeats.
          bundle.putByte("BROADCAST_ACK", (byte)41);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          HeartBeatService.connected = true;
        }
        List<DeviceData> updatedGateways = AppState.deviceManager.getAllFromDevieList();
        if (updatedGateways.size() > 0)
        {
          for (int i = 0; i < updatedGateways.size(); i++)
          {
            // Only a chosen entry that matches the replying gateway is adopted. Its password is
            // split big-endian into discoveryBytes[1] and [2], so 0x1234 gives 0x12 and 0x34.
            if ((updatedGateways.get(i).choose > 0)
                && updatedGateways.get(i).key.equals(HeartBeatService.lastGateway))
            {
              AppState.currentDevice = updatedGateways.get(i);
              this.service.gatewayId = updatedGateways.get(i).key;
              int password = updatedGateways.get(i).passwd;
              this.service.gatewayPassword = password;
              this.service.discoveryBytes[1] = ((byte)((0xFF00 & password) >> 8));
              this.service.discoveryBytes[2] = ((byte)(password & 0xFF));
              // InetAddress.toString() has the form host/literal, so the part after the slash is
              // the numeric address of the replying gateway.
              this.service.targetHost = packet.getAddress().toString().split("\\/")[1];
              this.service.localGatewayFound = true;
              this.service.localConnected = true;
              if (this.service.localConnected)
              {
                bundle.putByte("BROADCAST_ACK", (byte)19);
                intent.putExtras(bundle);
                this.service.sendBroadcast(intent);
                // Reports the local link with ack 19 and sends a time sync command to the gateway
                // just adopted.
                this.service.sendToGateway(HeartBeatService.buildTimeSyncCommand(true));
              }
              break;
            }
          }
          // When stored gateways exist but none is chosen and matching, the current local settings
          // are left unchanged.
          continue;
        }
        // Reached only when the store is still empty after the insert attempt. The gateway
        // identity, password bytes and local flags are then all reset.
        this.service.gatewayId = null;
        this.service.gatewayPassword = 0;
        this.service.discoveryBytes[1] = 0;
        this.service.discoveryBytes[2] = 0;
        this.service.localGatewayFound = false;
        this.service.localConnected = false;
        continue;
      }
      case 35:
        // Reply to the timer task's keepalive. Zeroing retryCount means three keepalives in a row
        // must go unanswered before the local link is dropped.
        this.service.localConnected = true;
        this.service.retryCount = 0;
        continue;
      case 37:
      {
        // Address-list frame: a count at data[3], then four-byte IPv4 addresses from offset 4.
        // Each is printed unsigned and followed by a semicolon, giving a.b.c.d;a.b.c.d; for two
        // entries.
        byte count = data[3];
        String addresses = "";
        for (int i = 4; i < count * 4 + 4 && i + 3 < packet.getLength(); i += 4)
        {
          String address = String.format("%d.%d.%d.%d", data[i] & 0xFF,
              data[i + 1] & 0xFF, data[i + 2] & 0xFF,
              data[i + 3] & 0xFF);
          addresses = addresses + address + ";";
        }
        // Sent on neighbourAction with a separate intent and bundle, not the shared ones.
        Intent ipIntent = new Intent(this.service.neighbourAction);
        Bundle ipBundle = new Bundle();
        ipBundle.putByte("BROADCAST_ACK", (byte)37);
        ipBundle.putString("BROADCAST_ACK_VALUE", addresses);
        ipIntent.putExtras(ipBundle);
        this.service.sendBroadcast(ipIntent);
        continue;
      }
      case 114:
        // Breaks to the tail, which forwards data[3] and data[4] with ack 31.
        break;
      case 122:
      {
        // Timer-entry frame: data[3] of 0 means there are no entries and is acked with value 0.
        // When data[3] equals data[4], the entry is added and then ack 33 with value 1 is sent.
        // Any other entry is added silently.
        if (data[3] == 0)
        {
          bundle.putByte("BROADCAST_ACK", (byte)33);
          bundle.putByte("BROADCAST_ACK_VALUE", (byte)0);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        if (data[3] == data[4])
        {
          IrFrame lastFrame = new IrFrame();
          lastFrame.index = data[5];
          lastFrame.mode = data[8];
          lastFrame.repeat = data[9];
          // A minute count is read big-endian from data[10..11], so 0x01 0x2C is 300, giving hour
          // 5 and minute 0. Counts above 32767 turn negative through the short cast.
          short minutes = (short)(((0xFF & data[10]) << 8) | (0xFF & data[11]));
          lastFrame.hour = (byte)(minutes / 60);
          lastFrame.minute = (byte)(minutes - lastFrame.hour * 60);
          // The 24 bytes data[12..35] are kept raw as the entry name.
          byte[] payload = new byte[24];
          for (int i = 12; i <= 35; i++)
            payload[i - 12] = data[i];
          lastFrame.name = payload;
          HeartBeatService.timerList.add(lastFrame);
          bundle.putByte("BROADCAST_ACK", (byte)33);
          bundle.putByte("BROADCAST_ACK_VALUE", (byte)1);
          intent.putExtras(bundle);
          this.service.sendBroadcast(intent);
          continue;
        }
        // An entry that is not the last one, parsed the same way but added without a broadcast.
        IrFrame frame = new IrFrame();
        frame.index = data[5];
        frame.mode = data[8];
        frame.repeat = data[9];
        short minutes = (short)(((0xFF & data[10]) << 8) | (0xFF & data[11]));
        frame.hour = (byte)(minutes / 60);
        frame.minute = (byte)(minutes - frame.hour * 60);
        byte[] payload = new byte[24];
        for (int i = 12; i <= 35; i++)
          payload[i - 12] = data[i];
        frame.name = payload;
        HeartBeatService.timerList.add(frame);
        continue;
      }
      case 123:
      {
        bundle.putByte("BROADCAST_ACK", (byte)32);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
        continue;
      }
      default:
        continue;
      }
      // reached from -28 and 114: forward the two status bytes
      bundle.putByte("BROADCAST_ACK", (byte)31);
      bundle.putByte("BROADCAST_ACK_VALUE", data[3]);
      bundle.putByte("BROADCAST_ACK_VALUE2", data[4]);
      intent.putExtras(bundle);
      this.service.sendBroadcast(intent);
    }
    try
    {
      // Reached only after destroyed is seen, so the socket is closed by the thread that read from
      // it.
      this.service.localSocket.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
