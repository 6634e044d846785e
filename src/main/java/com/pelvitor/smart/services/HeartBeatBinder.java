package com.pelvitor.smart.services;

import android.os.Binder;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.IrFrame;
import com.pelvitor.smart.util.NodeInfo;

import java.util.List;

public final class HeartBeatBinder extends Binder implements HeartBeatApi {
    final HeartBeatService service;

    public HeartBeatBinder(HeartBeatService service) {
        this.service = service;
    }

    @Override
     public final void sendPairCommand(byte cmd, byte arg) {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildControlCommand(cmd, arg));
        }
    }

    @Override
     public final void selectRoomById(int id) {
        List devices = AppState.deviceManager.getDeviceList();
        int index = 0;
        while (true) {
            if (index >= devices.size()) {
                return;
            }
            NodeInfo device = (NodeInfo) devices.get(index);
            if (device.id == id) {
                service.gatewayId = device.macAddress;
                return;
            }
            index++;
        }
    }

    @Override
     public final void closeConnection() {
        try {
            service.serverSocket.close();
            service.serverSocket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
     public final void sendSyncCommand() {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildSyncCommand());
        }
    }

    @Override
     public final void setPendingValue(int value) {
        service.hasSequence = true;
        service.currentSeq = value;
        // Store the value big-endian in bytes 1 and 2 of the sequence frame
        service.sequenceBytes[1] = (byte) ((value & 0xFF00) >> 8);
        service.sequenceBytes[2] = (byte) (value & 0x00FF);
    }

    @Override
     public final LinkMode getDeviceState() {
        return service.callback;
    }

    @Override
     public final void queryStatus() {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildStatusQuery(service));
        }
    }

    @Override
     public final void stopSession() {
        HeartBeatService.stopSession(service);
    }

    @Override
     public final void setPowerState(boolean state) {
        service.gatewayOnline = state;
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildPowerCommand());
        } else if (service.hasConfig) {
            service.sendCheckPacket(HeartBeatService.buildPowerCommand());
        }
    }

    @Override
     public final void sendCodeWithValue(byte cmd, int value) {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildValueCommand(cmd, value));
        }
    }

    @Override
     public final void setModeState(boolean state) {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildModeCommand(state));
        } else if (service.hasConfig) {
            service.sendCheckPacket(HeartBeatService.buildModeCommand(state));
        }
    }

    @Override
     public final void sendTextCommand(String text) {
        HeartBeatService.sendLocalPacket(service, text, service.controlPort, service.pollCmdABytes);
    }

    @Override
     public final void sendResetCommand() {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildResetCommand());
        }
    }

    @Override
     public final void sendControlCode(byte cmd, byte arg) {
        if (service.allowSend) {
            if (cmd == -79) {
                service.sendToGateway(service.buildCommand((byte) -79, (byte) 0));
            } else if (cmd == -77) {
                service.sendToGateway(service.buildCommand((byte) -77, arg));
            }
        }
    }

    @Override
     public final void startSession() {
        HeartBeatService.startSession(service);
    }

    @Override
     public final void resetConnection() {
        service.allowSend = false;
        service.paused = false;
    }

    @Override
     public final void sendPauseCommand() {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildPauseCommand());
        }
    }

    @Override
     public final void sendIrFrame(IrFrame frame) {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildIrHeader(frame.type, frame.device, frame.channel, frame.level, frame.mode, frame.payloadA));
            service.sendToGateway(HeartBeatService.buildIrPayload(frame.type, frame.extra, frame.payloadB));
        }
    }

    @Override
     public final void sendCodeWithRange(byte cmd, int start, int seq) {
        if (service.allowSend) {
            if (cmd == 0) {
                service.currentSeq = seq;
            }
            service.sendToGateway(HeartBeatService.buildRangeCommand(cmd, start, seq));
        }
    }

    @Override
     public final void sendNamedCommand(boolean useFirst, String text) {
        if (useFirst) {
            HeartBeatService.sendLocalPacket(service, text, service.controlPort, service.pollCmdBBytes);
        } else {
            HeartBeatService.sendLocalPacket(service, text, service.controlPort, service.pollCmdCBytes);
        }
    }

    @Override
     public final void sendRawFrame(byte[] buffer, int value) {
        if (buffer != null) {
            buffer[2] = (byte) value;
            if (service.allowSend) {
                service.sendToGateway(buffer);
            } else if (service.hasConfig) {
                service.sendKeepAlive(buffer);
            }
        }
    }

    @Override
     public final void resendLastFrame() {
        if (service.hasSequence) {
            HeartBeatService.resendFrame(service, service.deviceName, service.gatewayPort, service.sequenceBytes);
        }
    }

    @Override
     public final boolean isConnected() {
        return service.allowSend;
    }

    @Override
     public final void sendPlayCommand() {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildPlayCommand());
        }
    }

    @Override
     public final void togglePower() {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildToggleCommand());
        } else if (service.hasConfig) {
            service.sendCheckPacket(HeartBeatService.buildToggleCommand());
        }
    }

    @Override
     public final void sendSecondaryIrFrame(IrFrame frame) {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildSecondaryIrCommand(frame.type, frame.device, frame.channel, frame.level, frame.mode, frame.payloadA));
        }
    }

    @Override
     public final void sendSecondaryText(String text) {
        HeartBeatService.sendLocalPacket(service, text, service.controlPort, service.pollCmdDBytes);
    }

    @Override
     public final List getSceneList() {
        if (service.allowSend) {
            service.sendToGateway(service.ackBytes);
        }
        return null;
    }

    @Override
     public final void sendPairValue(byte cmd, int value) {
        if (service.allowSend) {
            service.sendToGateway(HeartBeatService.buildPairValueCommand(cmd, value));
        }
    }
}
