package com.pelvitor.smart;

import android.content.Context;

import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.IrFrame;

import java.util.List;

/**
 * 定时器发送器：把定时器写到网关，并同步本地的ALARM_DATA。
 * 73 头帧（id 模式 重复 时间 名称[24]）加 73 数据帧（id 类型 编码）新建，75 修改，
 * 77 id op 开关（op 0/1）或删除（op 3），79 请求列表（网关逐条回 7A）。
 */
public class DeviceManager {

	/** 数据帧类型：0 发送编码，1 执行情景 */
	static final byte TYPE_CODEC = 0, TYPE_SCENE = 1;

	final Context context;
	final SmartHome home;
	final HeartBeatApi service;
	/** 最近一次addTimer的设备地址，timingCodecSend写进每个编码 */
	byte device;

	public DeviceManager(Context context, SmartHome home, HeartBeatApi service) {
		this.context = context;
		this.home = home;
		this.service = service;
	}

	/**
	 * New timer that sends one code (or none when codec is null) to deviceId; returns its index.
	 * command is the type of its data frame (TYPE_CODEC).
	 */
	public byte addTimer(byte[] name, byte deviceId, byte command, byte repeat, byte hour, byte minute,
			byte[] codec) throws CommandException {
		device = deviceId;
		return add(name, repeat, hour, minute, command, codec == null ? new byte[0] : target(codec));
	}

	/** New timer that runs the scene sceneId on the phone's gateway. */
	public void addTimer(byte[] name, byte hour, byte minute, byte repeat, int sceneId) throws CommandException {
		device = 0;
		add(name, repeat, hour, minute, TYPE_SCENE, new byte[] { (byte) (sceneId >> 8), (byte) sceneId });
	}

	/** One more code for the timer index, after addTimer with an empty code. */
	public void timingCodecSend(Object codec, byte index) throws CommandException {
		byte[] data = target((byte[]) codec);
		byte[] frame = new byte[data.length + 6];
		frame[0] = 0x73;
		frame[1] = index;
		frame[3] = 1;
		frame[4] = (byte) (data.length >> 8);
		frame[5] = (byte) data.length;
		System.arraycopy(data, 0, frame, 6, data.length);
		checkConnected().sendRawFrame(frame, TYPE_CODEC);
	}

	/** Changes name, days and time of the timer index (75); the edited timer is switched on. */
	public void editTimer(byte index, byte[] name, byte repeat, byte hour, byte minute) throws CommandException {
		IrFrame frame = header(index, name, repeat, hour, minute);
		checkConnected().sendSecondaryIrFrame(frame);
		AppState.deviceManager.deleteAlarmData(index);
		store(frame);
	}

	/** 77 id op: op 0 switches the timer off, 1 on, 3 deletes it. Dropped when not connected. */
	public void sendTimingCommand(int id, byte op) {
		if (service != null && service.isConnected()) {
			service.sendRawFrame(new byte[] { 0x77, (byte) id, 0 }, op);
		}
	}

	/** Asks the gateway for its timers: 7A records, then ACK 33. */
	public void requestTimers() throws CommandException {
		HeartBeatApi api = checkConnected();
		HeartBeatService.timerList.clear();
		api.sendPairCommand((byte) 0x79, (byte) 0);
	}

	byte add(byte[] name, byte repeat, byte hour, byte minute, byte type, byte[] data) throws CommandException {
		IrFrame frame = header(freeIndex(), name, repeat, hour, minute);
		frame.codeType = type;
		frame.code = data;
		checkConnected().sendIrFrame(frame);
		store(frame);
		return frame.index;
	}

	/** The sent timer into ALARM_DATA, its name without the filling zeros. */
	static void store(IrFrame frame) {
		IrFrame row = header(frame.index, new byte[0], frame.repeat, frame.hour, frame.minute);
		row.name = trimName(frame.name);
		AppState.deviceManager.insertToAlarmData(row);
	}

	/** A switched-on header: IrFrame index, mode 1, repeat = days, hour and minute. */
	static IrFrame header(byte index, byte[] name, byte repeat, byte hour, byte minute) {
		IrFrame frame = new IrFrame();
		frame.index = index;
		frame.mode = 1;
		frame.repeat = repeat;
		frame.hour = hour;
		frame.minute = minute;
		frame.name = padName(name);
		return frame;
	}

	/** The name in the 24 bytes of the header: cut, or filled with zeros. */
	static byte[] padName(byte[] name) {
		byte[] padded = new byte[24];
		System.arraycopy(name, 0, padded, 0, Math.min(name.length, padded.length));
		return padded;
	}

	/** The name without the zeros that fill it to 24 bytes. */
	static byte[] trimName(byte[] name) {
		int length = name.length;
		while (length > 0 && name[length - 1] == 0) {
			length--;
		}
		byte[] trimmed = new byte[length];
		System.arraycopy(name, 0, trimmed, 0, length);
		return trimmed;
	}

	/** A copy of the code frame with the device address in byte 2, as the gateway sends it. */
	byte[] target(byte[] codec) {
		byte[] copy = codec.clone();
		if (copy.length > 2) {
			copy[2] = device;
		}
		return copy;
	}

	/** The lowest index from 1 up that no timer in ALARM_DATA holds. */
	static byte freeIndex() {
		List<IrFrame> timers = AppState.deviceManager.getAllFromAlarmData();
		for (int index = 1;; index++) {
			boolean used = false;
			for (IrFrame each : timers) {
				used |= (each.index & 0xff) == index;
			}
			if (!used) {
				return (byte) index;
			}
		}
	}

	HeartBeatApi checkConnected() throws CommandException {
		if (service == null || !service.isConnected()) {
			throw new CommandException("gateway not connected");
		}
		return service;
	}
}
