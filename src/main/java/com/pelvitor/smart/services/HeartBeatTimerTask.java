/*
 * Runs one polling step per call and picks how the service reaches the gateway based on the
 * current network type. On Wi-Fi it either keeps discovering a local gateway while logging in
 * through a server, or, once a local gateway is found, sends keepalives and falls back to
 * discovery after three unanswered ones. On mobile data it clears local state and uses only the
 * server path. Both of these branches end by broadcasting ack 19, 20 or 18 for a local link,
 * cloudOnline only, or neither.
 */
package com.pelvitor.smart.services;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.util.AppState;

import java.util.TimerTask;

/**
 * Each run advances only the counters it actually reaches through tick(), so a branch that is
 * skipped also pauses its intervals.
 */
public final class HeartBeatTimerTask
  extends TimerTask
{
  final HeartBeatService service;

  public HeartBeatTimerTask(HeartBeatService service)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    NetworkType networkType = this.service.getNetworkType();
    if (networkType == NetworkType.WIFI)
    {
      // Records that Wi-Fi was seen, so the mobile-data branch sends one login right after a
      // switch.
      this.service.wasOnWifi = true;
      if (!this.service.localGatewayFound)
      {
        this.service.localConnected = false;
        // Leaving an active local session first deactivates it and, if broadcasting is on, sends
        // one discovery broadcast at once instead of waiting for the interval.
        if (this.service.active)
        {
          this.service.deactivate();
          if (this.service.broadcastOn)
            this.service.sendLocal(this.service.broadcastAddress, this.service.gatewayPort, this.service.discoveryBytes);
        }
        this.service.linkMode = LinkMode.WIFI_REMOTE;
        // tick() runs even when broadcastOn is false, so the interval keeps counting while
        // broadcasting is off.
        if ((this.service.broadcastCmd.tick() == this.service.broadcastCmd.intervalMs) && (this.service.broadcastOn))
          this.service.sendLocal(this.service.broadcastAddress, this.service.gatewayPort, this.service.discoveryBytes);
        if ((this.service.gatewayId != null) && (!this.service.online))
        {
          // With a known server host, a login packet goes out each check interval. After more than
          // five unanswered sends, that is on the sixth, the backup server is resolved and used.
          if (this.service.serverHostKnown)
          {
            if (this.service.checkCmd.tick() == this.service.checkCmd.intervalMs)
            {
              if (!this.service.usingBackupServer)
              {
                this.service.sendViaBroadcast(this.service.serverHost, this.service.cloudPort, this.service.buildLoginPacket());
                this.service.unansweredHeartbeats++;
                if (this.service.unansweredHeartbeats > 5)
                {
                  this.service.unansweredHeartbeats = 0;
                  this.service.resolveBackupServer();
                  this.service.usingBackupServer = true;
                }
              }
              else if (this.service.backupServerResolved)
              {
                // Backup sends wait until resolution has finished. Six more unanswered sends
                // restore the stored host, with a stored "0" replaced by and saved as the default
                // host setting, and switch back to the primary.
                this.service.sendViaBroadcast(this.service.serverHost, this.service.cloudPort, this.service.buildLoginPacket());
                this.service.unansweredHeartbeats++;
                if (this.service.unansweredHeartbeats > 5)
                {
                  String host = AppState.deviceManager.getDeviceListMac();
                  if (host != null)
                  {
                    if (host.equals("0"))
                    {
                      AppState.deviceManager.updateDeviceListMac(this.service.hostSetting("203.0.113.10"));
                      this.service.serverHost = this.service.hostSetting("203.0.113.10");
                    }
                    else
                    {
                      this.service.serverHost = host;
                    }
                  }
                  this.service.unansweredHeartbeats = 0;
                  this.service.usingBackupServer = false;
                }
              }
            }
          }
          else if (this.service.getIpCmd.tick() == this.service.getIpCmd.intervalMs)
          {
            // Without a server host, a register packet goes to the lookup host on each getIp
            // interval instead.
            this.service.sendViaBroadcast(this.service.lookupHost, this.service.lookupPort, this.service.buildRegisterPacket());
          }
        }
      }
      else
      {
        // keepAliveActive being set means the local link was lost earlier, so finding the gateway
        // again triggers a local login and reloads the server host before keepalives resume.
        if (this.service.keepAliveActive)
        {
          this.service.stopKeepAlive();
          this.service.sendToGateway(this.service.buildLocalLoginPacket());
          String host = AppState.deviceManager.getDeviceListMac();
          if (host != null)
          {
            if (host.equals("0"))
            {
              AppState.deviceManager.updateDeviceListMac(this.service.hostSetting("203.0.113.10"));
              this.service.serverHost = this.service.hostSetting("203.0.113.10");
            }
            else
            {
              this.service.serverHost = host;
            }
          }
        }
        if (this.service.keepAliveCmd.tick() == this.service.keepAliveCmd.intervalMs)
        {
          this.service.linkMode = LinkMode.WIFI_LOCAL;
          // Each keepalive raises retryCount, and the receive thread's type-35 reply resets it.
          // Three keepalives in a row without a reply drop the local gateway and re-arm the login
          // path above.
          this.service.sendToGateway(this.service.keepAliveBytes);
          this.service.retryCount = this.service.retryCount + 1;
          if (this.service.retryCount >= 3)
          {
            this.service.retryCount = 0;
            this.service.localGatewayFound = false;
            this.service.localConnected = false;
            this.service.keepAliveActive = true;
          }
        }
      }
      // When localConnected and cloudOnline are both true, only ack 19 is sent, because the first
      // and last tests exclude that case.
      if ((this.service.cloudOnline) && (!this.service.localConnected))
      {
        Intent intent = new Intent(this.service.actionName);
        Bundle bundle = new Bundle();
        bundle.putByte("BROADCAST_ACK", (byte)20);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
      }
      if (this.service.localConnected)
      {
        Intent intent = new Intent(this.service.actionName);
        Bundle bundle = new Bundle();
        bundle.putByte("BROADCAST_ACK", (byte)19);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
      }
      if ((!this.service.localConnected) && (!this.service.cloudOnline))
      {
        Intent intent = new Intent(this.service.actionName);
        Bundle bundle = new Bundle();
        bundle.putByte("BROADCAST_ACK", (byte)18);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
      }
    }
    else if (networkType == NetworkType.GPRS)
    {
      // Local state is cleared on every run while on mobile data.
      this.service.localGatewayFound = false;
      this.service.deactivate();
      this.service.localConnected = false;
      // wasOnWifi turns this into a single immediate login on the first run after leaving Wi-Fi.
      if ((this.service.gatewayId != null) && (this.service.wasOnWifi))
      {
        this.service.wasOnWifi = false;
        this.service.sendViaBroadcast(this.service.serverHost, this.service.cloudPort, this.service.buildLoginPacket());
      }
      this.service.linkMode = LinkMode.GPRS_REMOTE;
      if (this.service.cloudOnline)
      {
        Intent intent = new Intent(this.service.actionName);
        Bundle bundle = new Bundle();
        bundle.putByte("BROADCAST_ACK", (byte)20);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
      }
      else
      {
        Intent intent = new Intent(this.service.actionName);
        Bundle bundle = new Bundle();
        bundle.putByte("BROADCAST_ACK", (byte)18);
        intent.putExtras(bundle);
        this.service.sendBroadcast(intent);
      }
      if (this.service.gatewayId != null)
      {
        // Same primary and backup login rotation as the Wi-Fi branch, but without the online
        // check.
        if (this.service.serverHostKnown)
        {
          if (this.service.checkCmd.tick() == this.service.checkCmd.intervalMs)
          {
            if (!this.service.usingBackupServer)
            {
              this.service.sendViaBroadcast(this.service.serverHost, this.service.cloudPort, this.service.buildLoginPacket());
              this.service.unansweredHeartbeats++;
              if (this.service.unansweredHeartbeats > 5)
              {
                this.service.unansweredHeartbeats = 0;
                this.service.resolveBackupServer();
                this.service.usingBackupServer = true;
              }
            }
            else if (this.service.backupServerResolved)
            {
              this.service.sendViaBroadcast(this.service.serverHost, this.service.cloudPort, this.service.buildLoginPacket());
              this.service.unansweredHeartbeats++;
              if (this.service.unansweredHeartbeats > 5)
              {
                String host = AppState.deviceManager.getDeviceListMac();
                if (host != null)
                {
                  if (host.equals("0"))
                  {
                    AppState.deviceManager.updateDeviceListMac(this.service.hostSetting("203.0.113.10"));
                    this.service.serverHost = this.service.hostSetting("203.0.113.10");
                  }
                  else
                  {
                    this.service.serverHost = host;
                  }
                }
                this.service.unansweredHeartbeats = 0;
                this.service.usingBackupServer = false;
              }
            }
          }
        }
        else if (this.service.getIpCmd.tick() == this.service.getIpCmd.intervalMs)
        {
          this.service.sendViaBroadcast(this.service.lookupHost, this.service.lookupPort, this.service.buildRegisterPacket());
        }
      }
    }
    else
    {
      // Any other network type only marks the link invalid: no status broadcast is sent and no
      // counter advances.
      this.service.linkMode = LinkMode.INVALID;
    }
  }
}
