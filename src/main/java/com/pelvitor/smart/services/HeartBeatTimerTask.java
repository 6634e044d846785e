package com.pelvitor.smart.services;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.util.AppState;

import java.util.TimerTask;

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
      this.service.wasOnWifi = true;
      if (!this.service.localGatewayFound)
      {
        this.service.localConnected = false;
        if (this.service.needsReset)
        {
          this.service.resetLocalLink();
          if (this.service.needsRegister)
            this.service.sendBroadcastPacket(this.service.broadcastAddress, this.service.broadcastPort, this.service.seqBuff);
        }
        this.service.linkMode = LinkMode.WIFI_REMOTE;
        if ((this.service.broadcastPoll.tick() == this.service.broadcastPoll.intervalMs) && (this.service.needsRegister))
          this.service.sendBroadcastPacket(this.service.broadcastAddress, this.service.broadcastPort, this.service.seqBuff);
        if ((this.service.gatewayId != null) && (!this.service.online))
        {
          if (!this.service.needServerIp)
          {
            if (this.service.remotePoll.tick() == this.service.remotePoll.intervalMs)
            {
              if (!this.service.usingBackupServer)
              {
                this.service.sendToServer(this.service.serverHost, this.service.serverPort, this.service.buildHeartBeat());
                this.service.remoteRetryCount++;
                if (this.service.remoteRetryCount > 5)
                {
                  this.service.remoteRetryCount = 0;
                  this.service.switchToBackupServer();
                }
              }
              else if (this.service.backupEnabled)
              {
                this.service.sendToServer(this.service.serverHost, this.service.serverPort, this.service.buildHeartBeat());
                this.service.remoteRetryCount++;
                if (this.service.remoteRetryCount > 5)
                {
                  String host = AppState.deviceManager.getServerAddress();
                  if (host != null)
                  {
                    if (host.equals("0"))
                    {
                      AppState.deviceManager.setServerAddress("203.0.113.10");
                      this.service.serverHost = "203.0.113.10";
                    }
                    else
                    {
                      this.service.serverHost = host;
                    }
                  }
                  this.service.remoteRetryCount = 0;
                  this.service.usingBackupServer = false;
                }
              }
            }
          }
          else if (this.service.ipPoll.tick() == this.service.ipPoll.intervalMs)
          {
            this.service.sendToServer(this.service.ipServerHost, this.service.ipServerPort, this.service.buildGetIpRequest());
          }
        }
      }
      else
      {
        if (this.service.firstLocalLink)
        {
          this.service.resetRemoteState();
          this.service.sendToGateway(HeartBeatService.buildLocalLoginPacket());
          String host = AppState.deviceManager.getServerAddress();
          if (host != null)
          {
            if (host.equals("0"))
            {
              AppState.deviceManager.setServerAddress("203.0.113.10");
              this.service.serverHost = "203.0.113.10";
            }
            else
            {
              this.service.serverHost = host;
            }
          }
        }
        if (this.service.keepAlivePoll.tick() == this.service.keepAlivePoll.intervalMs)
        {
          this.service.linkMode = LinkMode.WIFI_LOCAL;
          this.service.sendToGateway(this.service.keepAlivePacket);
          this.service.keepAliveMisses = this.service.keepAliveMisses + 1;
          if (this.service.keepAliveMisses >= 3)
          {
            this.service.keepAliveMisses = 0;
            this.service.localGatewayFound = false;
            this.service.localConnected = false;
          }
        }
      }
      if ((this.service.remoteOnline) && (!this.service.localConnected))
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
      if ((!this.service.localConnected) && (!this.service.remoteOnline))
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
      this.service.localGatewayFound = false;
      this.service.resetLocalLink();
      this.service.localConnected = false;
      if ((this.service.gatewayId != null) && (this.service.wasOnWifi))
      {
        this.service.wasOnWifi = false;
        this.service.sendToServer(this.service.serverHost, this.service.serverPort, this.service.buildHeartBeat());
      }
      this.service.linkMode = LinkMode.GPRS_REMOTE;
      if (this.service.remoteOnline)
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
        if (!this.service.needServerIp)
        {
          if (this.service.remotePoll.tick() == this.service.remotePoll.intervalMs)
          {
            if (!this.service.usingBackupServer)
            {
              this.service.sendToServer(this.service.serverHost, this.service.serverPort, this.service.buildHeartBeat());
              this.service.remoteRetryCount++;
              if (this.service.remoteRetryCount > 5)
              {
                this.service.remoteRetryCount = 0;
                this.service.switchToBackupServer();
                this.service.usingBackupServer = true;
              }
            }
            else if (this.service.backupEnabled)
            {
              this.service.sendToServer(this.service.serverHost, this.service.serverPort, this.service.buildHeartBeat());
              this.service.remoteRetryCount++;
              if (this.service.remoteRetryCount > 5)
              {
                String host = AppState.deviceManager.getServerAddress();
                if (host != null)
                {
                  if (host.equals("0"))
                  {
                    AppState.deviceManager.setServerAddress("203.0.113.10");
                    this.service.serverHost = "203.0.113.10";
                  }
                  else
                  {
                    this.service.serverHost = host;
                  }
                }
                this.service.remoteRetryCount = 0;
                this.service.usingBackupServer = false;
              }
            }
          }
        }
        else if (this.service.ipPoll.tick() == this.service.ipPoll.intervalMs)
        {
          this.service.sendToServer(this.service.ipServerHost, this.service.ipServerPort, this.service.buildGetIpRequest());
        }
      }
    }
    else
    {
      this.service.linkMode = LinkMode.INVALID;
    }
  }
}
