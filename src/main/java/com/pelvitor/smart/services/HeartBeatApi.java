package com.pelvitor.smart.services;

import com.pelvitor.smart.util.IrFrame;

import java.util.List;

public interface HeartBeatApi {
    void closeConnection();

    void sendSyncCommand();

    void setGatewayPassword(int password);

    LinkMode getLinkMode();

    void stopLearning();

    void stopSession();

    void setPowerState(boolean state);

    void deleteNode(byte address, int password);

    void syncClock(boolean flag);

    void sendTextCommand(String text);

    void sendResetCommand();

    void sendControlCode(byte cmd, byte arg);

    void startSession();

    void resetConnection();

    void sendPauseCommand();

    void sendIrFrame(IrFrame frame);

    void changePassword(byte address, int oldPassword, int newPassword);

    void sendNamedCommand(boolean useFirst, String text);

    void sendRawFrame(byte[] buffer, int value);

    void resendLastFrame();

    boolean isConnected();

    void sendPlayCommand();

    void togglePower();

    void sendSecondaryIrFrame(IrFrame frame);

    void sendSecondaryText(String text);

    List getSceneList();

    void requestPermission(byte address, int password);

    void sendPairCommand(byte cmd, byte arg);

    void selectGatewayById(int id);

    void pingPeer(String text);

    void sendTestIrCode(String formatString, short passwd, byte slave);
}
