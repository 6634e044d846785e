/*
 * Contract for the commands a client can issue to the heartbeat service: gateway frames, password
 * and permission changes, peer-phone control messages, and starting and stopping the local TCP
 * server. HeartBeatBinder implements it by routing each call to the service over the local link or
 * the cloud link.
 */
package com.pelvitor.smart.services;

import com.pelvitor.smart.util.IrFrame;

import java.util.List;

public interface HeartBeatApi {
    void closeDbServer();

    void sendSyncCommand();

    void setGatewayPassword(int password);

    LinkMode getLinkMode();

    void stopLearning();

    void stopDbServer();

    void setPowerState(boolean state);

    void deleteNode(byte address, int password);

    void syncClock(boolean flag);

    void offerData(String address);

    void sendResetCommand();

    void sendControlCode(byte cmd, byte arg);

    void startDbServer();

    void resetConnection();

    void sendPauseCommand();

    void sendIrFrame(IrFrame frame);

    void changePassword(byte address, int oldPassword, int newPassword);

    void answerOffer(boolean take, String address);

    /**
     * HeartBeatBinder overwrites byte 2 of buffer with value before sending it.
     */
    void sendRawFrame(byte[] buffer, int value);

    void resendLastFrame();

    boolean isConnected();

    void sendPlayCommand();

    void togglePower();

    void sendSecondaryIrFrame(IrFrame frame);

    void sendCopyReady(String address);

    List requestPhoneList();

    void requestPermission(byte address, int password);

    void sendPairCommand(byte cmd, byte arg);

    void selectGatewayById(int id);

    void pingPeer(String address);

    void sendTestIrCode(String formatString, short passwd, byte slave);
}
