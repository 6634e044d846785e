/*
 * Binder that lets bound clients drive HeartBeatService directly through its fields and frame
 * builders. Most commands go out only while localConnected is true, through sendToGateway. A few
 * fall back to the cloud link, through sendCheckPacket or sendKeepAlive, when cloudOnline is set,
 * and are dropped when neither flag holds. Peer-phone messages go through sendControl to a given
 * address on controlPort. resendLastFrame broadcasts nothing until setGatewayPassword has run.
 */
package com.pelvitor.smart.services;

import android.os.Binder;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.IrFrame;
import com.pelvitor.smart.util.DeviceData;

import java.util.List;

public final class HeartBeatBinder extends Binder implements HeartBeatApi {
    /**
     * Every call reads or writes this service's fields directly; the binder keeps no state of its
     * own.
     */
    final HeartBeatService service;

    public HeartBeatBinder(HeartBeatService service) {
        this.service = service;
    }

    @Override
     public final void sendPairCommand(byte cmd, byte arg) {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildCommandBytes(cmd, arg));
        }
    }

    @Override
     public final void selectGatewayById(int id) {
        // Linear search of the device list: the first entry whose id matches copies its key into
        // gatewayId. With no match, or an empty list, gatewayId keeps its old value.
        List<DeviceData> devices = AppState.deviceManager.getAllFromDevieList();
        int index = 0;
        while (true) {
            if (index >= devices.size()) {
                return;
            }
            DeviceData device = devices.get(index);
            if (device.id == id) {
                service.gatewayId = device.key;
                return;
            }
            index++;
        }
    }

    @Override
     public final void closeDbServer() {
        try {
            // If no server socket is open, this throws a NullPointerException, which is caught and
            // printed. If close fails, serverSocket stays non-null because the reset comes after
            // it.
            service.serverSocket.close();
            service.serverSocket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
     public final void sendSyncCommand() {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildSyncRequest());
        }
    }

    @Override
     public final void setGatewayPassword(int password) {
        // Setting this flag is what lets resendLastFrame broadcast the discovery frame.
        service.hasGatewayPassword = true;
        service.gatewayPassword = password;
        // Store the password big-endian in bytes 1 and 2 of the discovery frame
        service.discoveryBytes[1] = (byte) ((password & 0xFF00) >> 8);
        service.discoveryBytes[2] = (byte) (password & 0x00FF);
    }

    @Override
     public final LinkMode getLinkMode() {
        return service.linkMode;
    }

    @Override
     public final void stopLearning() {
        if (service.localConnected) {
            service.sendToGateway(service.buildCommand((byte) -75, (byte) 0));
        }
    }

    @Override
     public final void stopDbServer() {
        service.stopTcpServer();
    }

    @Override
     public final void setPowerState(boolean state) {
        // The flag is stored even when the request below cannot be sent because neither link is
        // up.
        service.gatewayOnline = state;
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildListRequest());
        } else if (service.cloudOnline) {
            service.sendCheckPacket(HeartBeatService.buildListRequest());
        }
    }

    @Override
     public final void deleteNode(byte address, int password) {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildDeleteNodeCommand(address, password));
        }
    }

    @Override
     public final void syncClock(boolean flag) {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildTimeSyncCommand(flag));
        } else if (service.cloudOnline) {
            service.sendCheckPacket(HeartBeatService.buildTimeSyncCommand(flag));
        }
    }

    @Override
     public final void offerData(String address) {
        // Goes to another phone at controlPort whether or not localConnected or cloudOnline is
        // set.
        service.sendControl(address, service.controlPort, service.offerBytes);
    }

    @Override
     public final void sendResetCommand() {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildPingRequest());
        }
    }

    @Override
     public final void sendControlCode(byte cmd, byte arg) {
        if (service.localConnected) {
            // Only codes -79 and -77 are sent: -79 always goes out with argument 0, -77 forwards
            // arg, and any other code is ignored.
            if (cmd == -79) {
                service.sendToGateway(service.buildCommand((byte) -79, (byte) 0));
            } else if (cmd == -77) {
                service.sendToGateway(service.buildCommand((byte) -77, arg));
            }
        }
    }

    @Override
     public final void startDbServer() {
        service.startTcpServer();
    }

    @Override
     public final void resetConnection() {
        // After this, every method that checks localConnected stops sending to the gateway, and
        // isConnected returns false.
        service.localConnected = false;
        service.paused = false;
    }

    @Override
     public final void sendPauseCommand() {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildInfoRequest());
        }
    }

    @Override
     public final void sendIrFrame(IrFrame frame) {
        if (service.localConnected) {
            // Two frames, both keyed by frame.index: first the timer-add command with the schedule
            // and name, then the data command with the code bytes.
            service.sendToGateway(HeartBeatService.buildTimerAddCommand(frame.index, frame.mode, frame.repeat, frame.hour, frame.minute, frame.name));
            service.sendToGateway(HeartBeatService.buildDataCommand(frame.index, frame.codeType, frame.code));
        }
    }

    @Override
     public final void changePassword(byte address, int oldPassword, int newPassword) {
        if (service.localConnected) {
            // Address 0 also replaces the cached gatewayPassword before the frame goes out; other
            // addresses only send the command. Nothing is sent or cached while the local link is
            // down.
            if (address == 0) {
                service.gatewayPassword = newPassword;
            }
            service.sendToGateway(HeartBeatService.buildChangePasswordCommand(address, oldPassword, newPassword));
        }
    }

    @Override
     public final void answerOffer(boolean take, String address) {
        if (take) {
            service.sendControl(address, service.controlPort, service.takenBytes);
        } else {
            service.sendControl(address, service.controlPort, service.declinedBytes);
        }
    }

    @Override
     public final void sendRawFrame(byte[] buffer, int value) {
        // A null buffer is ignored. Otherwise the buffer needs at least 3 bytes, and the caller's
        // array is changed in place: byte 2 becomes the low 8 bits of value.
        if (buffer != null) {
            buffer[2] = (byte) value;
            if (service.localConnected) {
                service.sendToGateway(buffer);
            } else if (service.cloudOnline) {
                // Unlike the other cloud fallbacks, raw frames go through sendKeepAlive rather
                // than sendCheckPacket.
                service.sendKeepAlive(buffer);
            }
        }
    }

    @Override
     public final void resendLastFrame() {
        if (service.hasGatewayPassword) {
            // Broadcasts the discovery frame, whose bytes 1 and 2 hold the password set by
            // setGatewayPassword, to broadcastAddress on gatewayPort.
            service.sendLocal(service.broadcastAddress, service.gatewayPort, service.discoveryBytes);
        }
    }

    @Override
     public final boolean isConnected() {
        return service.localConnected;
    }

    @Override
     public final void sendPlayCommand() {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildConfigRequest());
        }
    }

    @Override
     public final void togglePower() {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildStatusRequest());
        } else if (service.cloudOnline) {
            service.sendCheckPacket(HeartBeatService.buildStatusRequest());
        }
    }

    @Override
     public final void sendSecondaryIrFrame(IrFrame frame) {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildTimerEditCommand(frame.index, frame.mode, frame.repeat, frame.hour, frame.minute, frame.name));
        }
    }

    @Override
     public final void sendCopyReady(String address) {
        service.sendControl(address, service.controlPort, service.copyReadyBytes);
    }

    @Override
     public final List requestPhoneList() {
        if (service.localConnected) {
            service.sendToGateway(service.phoneListRequestBytes);
        }
        return null;
    }

    // 向另一台手机发 11，应答 12 时广播 ACK 18
    @Override
     public final void pingPeer(String address) {
        service.sendControl(address, service.controlPort, service.pingBytes);
    }

    @Override
     public final void requestPermission(byte address, int password) {
        if (service.localConnected) {
            service.sendToGateway(HeartBeatService.buildGetPermissionCommand(address, password));
        }
    }

    /**
     * Sends an IR-library code as a stored-code frame, D1 ctl carrier addrHi addrLo code..., the
     * code being the format string's comma-separated hex bytes and the target word the password.
     */
    @Override
     public final void sendTestIrCode(String formatString, short passwd, byte slave) {
        // Worked example: "01, 0A,ff" with passwd 0x0102 gives an 8-byte packet D1, ctl, 0, 01,
        // 02, 01, 0A, FF, and sendRawFrame then writes slave into byte 2. Items are trimmed, and a
        // non-hex item throws NumberFormatException.
        String[] items = formatString.split(",");
        byte[] packet = new byte[5 + items.length];
        packet[0] = (byte) 0xd1;
        // Moves slaveAddress into the high nibble, e.g. 3 becomes 0x30; bits shifted past bit 7
        // are lost in the byte cast.
        packet[1] = (byte) (AppState.slaveAddress << 4);
        packet[3] = (byte) ((passwd & 0xff00) >> 8);
        packet[4] = (byte) (passwd & 0x00ff);
        for (int i = 0; i < items.length; i++) {
            packet[5 + i] = (byte) Integer.parseInt(items[i].trim(), 16);
        }
        sendRawFrame(packet, slave);
    }
}
