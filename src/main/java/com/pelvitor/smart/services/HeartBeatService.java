/*
 * Keeps a background link between the phone, a local gateway and a cloud host over UDP, and serves
 * a database file over TCP on request. onCreate opens three UDP sockets bound to listenPort,
 * broadcastPort and controlPort, starts a receiver thread after each bind, and schedules a
 * heartbeat task every second. Gateway commands are framed by sendLocal or sendControl as start
 * bytes, payload, checksum and two end bytes. For the cloud host, sendKeepAlive and
 * sendCheckPacket wrap that same frame behind a header, a length and the gateway id.
 * handleIncoming turns learned IR replies into database rows through AppState. onCreate must run
 * before any send method, because it creates the sockets those methods use.
 */
package com.pelvitor.smart.services;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.pelvitor.smart.model.DeviceType;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceData;
import com.pelvitor.smart.util.IrFrame;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;

/**
 * The binder, the receiver threads, the timer task, the TCP file server and the downloader are
 * each given this service in their constructor, so they work on this instance's fields.
 */
public class HeartBeatService extends Service {
	public static String lastGateway;
	/**
	 * Reset to false on every onCreate.
	 */
	public static boolean started;
	int gatewayPassword;
	DatagramSocket localSocket;
	public final  String localIp = "";
	public String lookupHost = "www.cloud.example"; //服务器地址
	public int gatewayPort = 9001;
	public int lookupPort = 9300;
	public String targetHost = "";
	public int cloudPort = 9600;
	public int listenPort = 9100;  // 本地监听端口
	public int controlPort = 9988; // 本地监听端口
	public int tcpPort = 9989;
	public int broadcastPort = 9500;
	boolean broadcastOn = true;
	public String savedServerHost;
	public String serverHost;
	ServerSocket serverSocket = null;
	DatagramSocket broadcastSocket;
	DatagramSocket controlSocket;
	/**
	 * Zeroed in onCreate.
	 */
	public int unansweredHeartbeats;
	public String broadcastAddress = "";
	public boolean tcpConnected;
	public boolean serverHostKnown;
	public boolean backupServerResolved;
	public boolean online;
	public boolean cloudOnline;
	public String gatewayId;
	public boolean paused;
	int retryCount;
	public LinkMode linkMode;
	/**
	 * Built once per service instance; every onBind returns this same object.
	 */
	private HeartBeatBinder binder = new HeartBeatBinder(this);
	private Timer timer;
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that constructs the
	 * service.
	 */
	private Handler heartHandler = new Handler();
	boolean serviceReady, gatewayOnline, destroyed;
	private Handler timeoutHandler = new Handler();
	/**
	 * onCreate replaces all three static lists with new empty lists, so code that kept a reference
	 * from an earlier service keeps the old list.
	 */
	public static List<NodeInfo> deviceList;
	public static List<NodeInfo> onlineNodes;
	public static List<IrFrame> timerList;
	boolean keepAliveActive = true, active = true;
	// 网关和云端的应答用 actionName，手机之间的应答用 neighbourAction
	String actionName = "com.pelvitor.smart.jiajiazhienng", neighbourAction = "com.pelvitor.smart.neighbours";
	/**
	 * Four-byte cloud headers. Bytes 2 and 3 are what readPacketType returns (0 and 3 give type
	 * 3), and the four bytes from encodeLength follow them.
	 */
	private final byte[] lookupHeader = new byte[] { -1, -18, 0, 3 };
	final byte[] loginHeader = new byte[] { -1, -18, 0, 7 };
	private final byte[] keepAliveHeader = new byte[] { -1, -18, 0, 1 };
	private final byte[] checkHeader = new byte[] { -1, -18, 0, 5 };
	PollTask broadcastCmd = PollTask.BROADCAST, keepAliveCmd = PollTask.KEEPALIVE,
			checkCmd = PollTask.CHECK_GATEWAY, getIpCmd = PollTask.GETIP;
	private final byte broadcastReqCmd = (byte) 0x11;
	private final byte broadcastAckCmd = (byte) 0x12;
	private final byte keyReqCmd = (byte) 0x22;
	private final byte keyAckCmd = (byte) 0x23;
	private final byte setStateCmdA = (byte) 0xa1;
	private final byte setStateCmdB = (byte) 0xa2;
	private final byte setStateCmdC = (byte) 0xa3;
	private final byte setStateCmdD = (byte) 0xa4;
	private final byte replyCmdA = (byte) 0xd3;
	private final byte replyCmdB = (byte) 0xd4;
	private final byte replyCmdC = (byte) 0xd1;
	private final byte replyCmdD = (byte) 0xd2;
	private final byte queryCmdA = (byte) 0xb2;
	private final byte queryCmdB = (byte) 0xb4;
	private final byte queryCmdC = (byte) 0xb5;
	private final byte queryCmdD = (byte) 0xb2;
	private final byte queryCmdE = (byte) 0xb4;
	private final byte ctrlCmdA = (byte) 0xc1;
	private final byte ctrlCmdB = (byte) 0xc2;
	private final byte ackCmdA = (byte) 0xf1;
	private final byte ackCmdB = (byte) 0x0f;
	private final byte ackCmdC = (byte) 0xf2;
	private final byte ackCmdD = (byte) 0xf3;
	private final byte ackCmdE = (byte) 0xf4;
	private final byte ackCmdF = (byte) 0xf5;
	private final byte ackCmdG = (byte) 0xf6;
	private final byte ackCmdH = (byte) 0xe1;
	private final byte zeroByte = (byte) 0x00;
	private final byte oneByte = (byte) 0x01;
	private final byte ackCmdI = (byte) 0xe2;
	private final byte ackCmdJ = (byte) 0xe3;
	private final byte zeroByteB = (byte) 0x00;
	private final byte ackCmdK = (byte) 0xe4;
	private final byte ackCmdL = (byte) 0x24;
	private final byte ackCmdM = (byte) 0x25;
	private final byte opCmdA = (byte) 0x71;
	private final byte opCmdB = (byte) 0x72;
	private final byte opCmdC = (byte) 0x73;
	private final byte opCmdD = (byte) 0x74;
	private final byte opCmdE = (byte) 0x75;
	private final byte opCmdF = (byte) 0x76;
	private final byte opCmdG = (byte) 0x77;
	private final byte opCmdH = (byte) 0x78;
	private final byte opCmdI = (byte) 0x79;
	private final byte opCmdJ = (byte) 0x7a;
	private final byte opCmdK = (byte) 0x7b;
	public static boolean connected;
	// 本地网关已找到、本地链路已连通、已设置网关密码、上一次是 WIFI、正在用备用服务器
	boolean localGatewayFound, localConnected, hasGatewayPassword, wasOnWifi, usingBackupServer;
	/**
	 * Indices 1 and 2 hold the gateway password, high byte first. onCreate writes them and
	 * buildLocalLoginPacket copies them.
	 */
	final byte[] discoveryBytes = { 0x11, 0x00, 0x00 };
	final byte[] phoneListRequestBytes = { 0x24 }, keepAliveBytes = { 0x22 };
	byte stateFlag = 0, defaultCode = 0x30;
	private final byte pollCmdA = (byte) 0x13;
	private final byte pollCmdB = (byte) 0x14;
	private final byte pollCmdC = (byte) 0x15;
	private final byte pollCmdD = (byte) 0x16;
	final byte[] pingBytes = { 0x11 };
	final byte[] pingReplyBytes = { 0x12 };
	final byte[] takenBytes = { 0x14 };
	final byte[] declinedBytes = { 0x15 };
	final byte[] offerBytes = { 0x13 };
	final byte[] copyReadyBytes = { 0x16 };
	boolean serverStopped;

	/**
	 * Reads four bytes big-endian starting at offset, e.g. {0,0,1,2} gives 258. The caller must
	 * supply at least offset+4 bytes.
	 */
	public static int readInt(byte[] bytes, int offset) {
		int result = 0;
		for (int i = 0; i < 4; ++i) {
			int offsetBits = (3 - i) * 8;
			result += (bytes[i + offset] & 0x000000FF) << offsetBits;
		}
		return result;
	}

	/**
	 * When WIFI and mobile are both connected, WIFI wins. Networks not in the CONNECTED state are
	 * ignored, so a phone with neither connected gets NONETWORK.
	 */
	NetworkType getNetworkType() {
		boolean mobileConnected = false;
		NetworkInfo[] allNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getAllNetworkInfo();
		boolean wifiConnected = false;
		for (int i = 0; i < allNetworkInfo.length; i++) {
			if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
				if (allNetworkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
					mobileConnected = true;
				} else if (allNetworkInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
					wifiConnected = true;
				}
			}
		}
		if (wifiConnected || mobileConnected) {
			if (wifiConnected) {
				return NetworkType.WIFI;
			}
			if (!wifiConnected && mobileConnected) {
				return NetworkType.GPRS;
			}
		}
		return NetworkType.NONETWORK;
	}

	/**
	 * Frames rawBytes for the gateway and sends it on localSocket. If the host lookup fails,
	 * hostname stays null and the send still runs.
	 */
	void sendLocal(String dest, int port, byte[] rawBytes) {
		InetAddress hostname = null;
		try {
			hostname = InetAddress.getByName(dest);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		int length = rawBytes.length;
		// The checksum covers only rawBytes, not the start bytes. For {0x22,0x12,0x34} it is
		// 0x22+0x12+0x34 = 0x68.
		byte[] tailBytes = new byte[] { checksum(rawBytes, length), (byte) 0xef, (byte) 0xfe };
		byte[] frameStart = new byte[] { -1, -18 };
		// Frame size is payload plus 5: two start bytes, then the payload, then the checksum and
		// two end bytes. A 3-byte payload gives an 8-byte packet.
		byte[] sendBytes = new byte[length + 5];
		System.arraycopy(frameStart, 0, sendBytes, 0, 2);
		System.arraycopy(rawBytes, 0, sendBytes, 2,
				rawBytes.length);
		System.arraycopy(tailBytes, 0, sendBytes,
				sendBytes.length - tailBytes.length, tailBytes.length);
		DatagramPacket packet = new DatagramPacket(sendBytes, sendBytes.length,
				hostname, port);
		try {
			localSocket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static byte[] buildCommandBytes(byte cmd, byte arg) {
		return new byte[] { cmd, arg };
	}

	/**
	 * Builds a 34-byte timer-add command: a 10-byte head followed by 24 data bytes. data must hold
	 * at least 24 bytes, or the copy loop throws.
	 */
	static byte[] buildTimerAddCommand(byte index, byte mode, byte repeat, byte hour, byte minute, byte[] data) {
		byte[] cmdBytes = new byte[34];
		cmdBytes[0] = 115;
		cmdBytes[1] = index;
		cmdBytes[2] = 1;
		cmdBytes[3] = 0;
		cmdBytes[4] = 0;
		// Bytes 4 and 5 hold 28, the count of the bytes after them: mode, repeat, two minute bytes
		// and 24 data bytes.
		cmdBytes[5] = 28;
		cmdBytes[6] = mode;
		cmdBytes[7] = repeat;
		// 时间以分钟计，高字节在前
		short minutes = (short) ((short) (hour * 60) + (short) minute);
		cmdBytes[8] = (byte) ((0xff00 & minutes) >> 8);
		cmdBytes[9] = (byte) (minutes & 0xff);
		for (int i = 0; i < 24; i++) {
			cmdBytes[i + 10] = data[i];
		}
		return cmdBytes;
	}

	static byte[] buildDataCommand(byte index, byte type, byte[] data) {
		byte[] cmdBytes = new byte[data.length + 6];
		cmdBytes[0] = 115;
		cmdBytes[1] = index;
		cmdBytes[2] = type;
		// Bytes 4 and 5 are placeholders here; the length written below overwrites them.
		cmdBytes[3] = 1;
		cmdBytes[4] = 0;
		cmdBytes[5] = 5;
		for (int i = 0; i < data.length; i++) {
			cmdBytes[i + 6] = data[i];
		}
		// The data length is written big-endian into bytes 4 and 5. Example: 300 bytes give 0x01
		// and 0x2C. Only the low 16 bits of the length are kept.
		short length = (short) data.length;
		cmdBytes[4] = (byte) ((0xff00 & length) >> 8);
		cmdBytes[5] = (byte) (length & 0xff);
		return cmdBytes;
	}

	// 删除节点：地址、节点密码（高字节在前）
	static byte[] buildDeleteNodeCommand(byte address, int password) {
		// Only the low 16 bits of the password are sent. Example: 0x1234 gives {0xe3, address,
		// 0x12, 0x34}.
		return new byte[] { (byte) 0xe3, address, (byte) ((password & 0xff00) >> 8), (byte) (password & 0xff) };
	}

	// 修改密码：地址、旧密码、新密码（高字节在前）
	static byte[] buildChangePasswordCommand(byte address, int oldPassword, int newPassword) {
		// Both passwords are cut to their low 16 bits, old before new, giving a 6-byte command.
		return new byte[] { (byte) 0xf3, address, (byte) ((oldPassword & 0xff00) >> 8), (byte) (oldPassword & 0xff),
				(byte) ((newPassword & 0xff00) >> 8), (byte) (newPassword & 0xff) };
	}

	// 包体长度，4 字节，高字节在前
	private static byte[] encodeLength(int length) {
		// Example: 37 gives {0,0,0,37}. readPacketLength reads these four bytes back as the same
		// number.
		return new byte[] { (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length };
	}

	/**
	 * Builds an 11-byte clock command. The flag only chooses whether byte 1 is 16 or 0.
	 */
	static byte[] buildTimeSyncCommand(boolean flag) {
		byte[] cmdBytes = new byte[11];
		cmdBytes[0] = -95;
		if (flag) {
			cmdBytes[1] = 16;
		} else {
			cmdBytes[1] = 0;
		}
		cmdBytes[2] = 0;
		cmdBytes[3] = 0;
		cmdBytes[4] = 0;
		cmdBytes[5] = 5;
		// 当前秒数，低字节在前
		int seconds = (int) Math.rint(System.currentTimeMillis() / 1000.0);
		cmdBytes[6] = (byte) (seconds & 0xff);
		cmdBytes[7] = (byte) ((0xff00 & seconds) >> 8);
		cmdBytes[8] = (byte) ((0xff0000 & seconds) >> 16);
		// Example: seconds 0x12345678 fill bytes 6 to 9 as 0x78, 0x56, 0x34, 0x12. The byte cast
		// keeps only the top byte after the shift.
		cmdBytes[9] = (byte) ((seconds & ~0xffffff) >> 24);
		cmdBytes[10] = 0;
		return cmdBytes;
	}

	/**
	 * Sends bytes exactly as given, with no framing, on broadcastSocket. When the host cannot be
	 * resolved it prints the error and sends nothing.
	 */
	final void sendViaBroadcast(String host, int port, byte[] bytes) {
		InetAddress hostname = null;
		try {
			hostname = InetAddress.getByName(host);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return;
		}
		DatagramPacket packet = new DatagramPacket(bytes, bytes.length,
				hostname, port);
		try {
			broadcastSocket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final byte[] buildCommand(byte cmd, byte arg) {
		return new byte[] { cmd, arg };
	}

	/**
	 * Same 34-byte layout and minute encoding as buildTimerAddCommand, except byte 0 is 117
	 * instead of 115. data again needs at least 24 bytes.
	 */
	static byte[] buildTimerEditCommand(byte index, byte mode, byte repeat, byte hour, byte minute, byte[] data) {
		byte[] cmdBytes = new byte[34];
		cmdBytes[0] = 117;
		cmdBytes[1] = index;
		cmdBytes[2] = 1;
		cmdBytes[3] = 0;
		cmdBytes[4] = 0;
		cmdBytes[5] = 28;
		cmdBytes[6] = mode;
		cmdBytes[7] = repeat;
		// 时间以分钟计，高字节在前
		short minutes = (short) ((short) (hour * 60) + (short) minute);
		cmdBytes[8] = (byte) ((0xff00 & minutes) >> 8);
		cmdBytes[9] = (byte) (minutes & 0xff);
		for (int i = 0; i < 24; i++) {
			cmdBytes[i + 10] = data[i];
		}
		return cmdBytes;
	}

	// 获取权限：地址、节点密码（高字节在前）
	static byte[] buildGetPermissionCommand(byte address, int password) {
		return new byte[] { (byte) 0xf5, address, (byte) ((password & 0xff00) >> 8), (byte) (password & 0xff) };
	}

	/**
	 * Copies length bytes starting at offset 8, past the 4-byte header and the 4-byte length
	 * field. Returns null for a length of zero or less. packet must hold 8+length bytes.
	 */
	static byte[] extractPayload(byte[] packet, int length) {
		byte[] result;
		if (length <= 0) {
			result = null;
		} else {
			result = new byte[length];
			for (int i = 0; i < length; i++) {
				result[i] = packet[i + 8];
			}
		}
		return result;
	}

	static byte checksum(byte[] msg, int size) {
		// Starts from the first byte and adds the unsigned value of each later byte; the byte
		// result keeps the sum modulo 256. msg must have at least one byte, even when size is 0.
		byte result = msg[0];
		for (int i = 1; i < size; i++) {
			result += (msg[i] & 0xff);
		}
		return result;
	}

	/**
	 * 地址设置：设置项 "host" 把广播、服务器和查询地址指向同一台机器，没有设置时用代码里的地址
	 */
	String hostSetting(String defaultHost) {
		// Reads the private preference file named after this service. With no "host" entry, the
		// given default is returned.
		return getSharedPreferences("HeartBeatService", MODE_PRIVATE).getString("host", defaultHost);
	}

	/**
	 * Returns the first non-loopback address whose text has no colon, which skips IPv6 addresses.
	 * Returns null when none is found or when listing the interfaces throws.
	 */
	public static String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress.getHostAddress().indexOf(":") == -1) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	void deactivate() {
		active = false;
	}

	/**
	 * Same framing as sendLocal, but the packet leaves through controlSocket, so it carries the
	 * source port controlPort.
	 */
	void sendControl(String dest, int port, byte[] rawBytes) {
		InetAddress hostname = null;
		try {
			hostname = InetAddress.getByName(dest);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		int length = rawBytes.length;
		byte[] tailBytes = new byte[] { checksum(rawBytes, length), (byte) 0xef, (byte) 0xfe };
		byte[] frameStart = new byte[] { -1, -18 };
		byte[] sendBytes = new byte[length + 5];
		System.arraycopy(frameStart, 0, sendBytes, 0, 2);
		System.arraycopy(rawBytes, 0, sendBytes, 2, rawBytes.length);
		System.arraycopy(tailBytes, 0, sendBytes,
				sendBytes.length - tailBytes.length, tailBytes.length);
		DatagramPacket packet = new DatagramPacket(sendBytes, sendBytes.length,
				hostname, port);
		try {
			controlSocket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 第 2、3 字节为类型，高字节在前
	static short readPacketType(byte[] packet) {
		// Example: a packet starting {-1,-18,0,3} gives type 3. The packet needs at least 4 bytes.
		byte[] typeBytes = new byte[2];
		for (int i = 0; i < 2; i++) {
			typeBytes[i] = packet[i + 2];
		}
		short result = 0;
		for (int i = 0; i < 2; i++) {
			result += (typeBytes[i] & 0xff) << (1 - i) * 8;
		}
		return result;
	}

	static byte[] buildStatusRequest() {
		return new byte[] { (byte) 0xa3 };
	}

	/**
	 * Reads bytes 4 to 7 as a big-endian int, the layout encodeLength writes. A packet with
	 * 0,0,0,32 there gives 32.
	 */
	static int readPacketLength(byte[] packet) {
		byte[] lengthBytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			lengthBytes[i] = packet[i + 4];
		}
		return readInt(lengthBytes, 0);
	}

	static byte[] buildListRequest() {
		return new byte[] { (byte) 0xf1 };
	}

	// 开始配对，应答 E2 10
	static byte[] buildSyncRequest() {
		return new byte[] { (byte) 0xe1, 0x10 };
	}

	byte[] buildLoginPacket() {
		// Layout is the 4-byte header, the length 32, then the gateway id in bytes 8 to 39. Longer
		// ids are cut to 32 bytes and shorter ones are padded with zeros. Returns null when no
		// gateway is selected.
		if (gatewayId != null) {
			byte[] result = new byte[40];
			byte[] idBytes = gatewayId.getBytes();
			byte[] lengthBytes = encodeLength(32);
			for (int i = 0; i < 4; i++) {
				result[i] = loginHeader[i];
			}
			for (int i = 0; i < 4; i++) {
				result[i + 4] = lengthBytes[i];
			}
			for (int i = 0; i < 32 && i < idBytes.length; i++) {
				result[i + 8] = idBytes[i];
			}
			return result;
		}
		return null;
	}

	// 确认配对，应答 E2 11 / E2 12
	static byte[] buildPingRequest() {
		return new byte[] { (byte) 0xe1, 0x11 };
	}

	void stopKeepAlive() {
		keepAliveActive = false;
	}

	static byte[] buildInfoRequest() {
		return new byte[] { };
	}

	static byte[] buildConfigRequest() {
		return new byte[] { };
	}

	private void sendLearnIrRequest() {
		// The request goes out only while online is true; otherwise the call does nothing.
		if (online) {
			sendToGateway(buildCommand((byte) 0xb1, (byte) 0));
		}
	}

	// 本地登录：带网关密码的 22
	byte[] buildLocalLoginPacket() {
		// The two password bytes come from discoveryBytes. They stay zero when onCreate found no
		// chosen device.
		return new byte[] { keyReqCmd, discoveryBytes[1], discoveryBytes[2] };
	}

	void startTcpServer() {
		// serverStopped is cleared before the server thread starts. The socket is created only on
		// the first call and reused after that. Each call starts a new DbFileServer thread, even
		// if creating the socket failed.
		serverStopped = false;
		try {
			if (serverSocket == null) {
				serverSocket = new ServerSocket(tcpPort);
				serverSocket.setReuseAddress(true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		new DbFileServer(this).start();
	}

	void stopTcpServer() {
		// Only sets the flag. The server socket stays open until onDestroy closes it.
		serverStopped = true;
	}

	public final void connectTo(String addr) {
		// Each call starts a separate downloader thread for the given address and returns at once.
		new DbFileDownloader(this, addr).start();

	}

	public final void sendToGateway(byte[] msg) {
		// targetHost must already hold the gateway address; the frame goes to it on gatewayPort
		// through sendLocal.
		sendLocal(targetHost, gatewayPort, msg);
	}

	public final void handleIncoming(byte[] data, int length, byte learnCmd) {
		// Rejects null data, frames shorter than the 5 framing bytes, and lengths larger than the
		// buffer.
		if (data == null || length < 5 || length > data.length) {
			return;
		}
		// Drops the two start bytes and the three tail bytes. Example: length 10 keeps the 5 bytes
		// at indices 2 to 6.
		byte[] dataBuffer = new byte[length - 5];
		System.arraycopy(data, 2, dataBuffer, 0, length - 5);
		if (dataBuffer.length > 0) {
			// A reply to learn command 0xb1 or 0xb3 has its first byte rewritten to 0xd1 or 0xd3.
			// Any other learnCmd leaves the data as received.
			if (learnCmd == (byte) 0xb1) {
				dataBuffer[0] = (byte) 0xd1;
			} else if (learnCmd == (byte) 0xb3) {
				dataBuffer[0] = (byte) 0xd3;
			}
		}
		// Mode 0 stores key data and moves the key-study state forward. Mode 1 appends scene data.
		// Every other mode ignores the frame.
		switch (AppState.studyMode) {
		case 0:
			// The key joins group id, device id, key index and step. Deleting before inserting
			// leaves one stored entry per key.
			String dataKey = "DATA_" + AppState.primaryGroup.id + "_"
					+ AppState.mainView.deviceId + "_" + AppState.mainView.keyIndex + "_"
					+ AppState.mainView.step;
			AppState.deviceManager.deleteData(dataKey);
			AppState.deviceManager.insertToData(dataKey, dataBuffer);

			// typeIndex must be a valid index into DeviceType.values(), or this throws.
			if (DeviceType.values()[AppState.mainView.typeIndex] == DeviceType.GYTVDIR
					|| DeviceType.values()[AppState.mainView.typeIndex] == DeviceType.GYTVCH
					|| DeviceType.values()[AppState.mainView.typeIndex] == DeviceType.GYTVVOL) {

				if (AppState.selectedSlave == 0) {

					// Two-stage learning for selectedSlave 0. Example: with lastCommand 0, the
					// first frame marks the key as study 1, sets step to 2, asks the gateway for
					// another code and broadcasts 37. lastCommand then becomes 1, so the next
					// frame marks study 2 with data type 1 and broadcasts 38.
					if (AppState.lastCommand == 0) {

						String key = "KEY_" + AppState.primaryGroup.id + "_"
								+ AppState.mainView.deviceId;

						AppState.deviceManager.updateKeyStudy(key,
								AppState.mainView.keyIndex, 1);
						AppState.deviceManager.refreshKeyPos(key,
								AppState.mainView.keyIndex);
						AppState.mainView.step = 2;

						sendLearnIrRequest();

						Intent intent = new Intent(actionName);
						Bundle bundle = new Bundle();
						bundle.putByte("BROADCAST_ACK", (byte) 37);
						intent.putExtras(bundle);
						sendBroadcast(intent);
					} else if (AppState.lastCommand == 1) {

						String key = "KEY_" + AppState.primaryGroup.id + "_"
								+ AppState.mainView.deviceId;

						AppState.deviceManager.updateKeyStudy(key,
								AppState.mainView.keyIndex, 2);
						AppState.deviceManager.refreshKeyPos(key,
								AppState.mainView.keyIndex);
						AppState.deviceManager.updateKeyDataType(key,
								AppState.mainView.keyIndex, 1);
						Intent intent = new Intent(actionName);
						Bundle bundle = new Bundle();
						bundle.putByte("BROADCAST_ACK", (byte) 38);
						intent.putExtras(bundle);
						sendBroadcast(intent);
					}
				} else if (AppState.selectedSlave == 1
						|| AppState.selectedSlave == 2) {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;

					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							1);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);

					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 1);

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 38);
					intent.putExtras(bundle);
					sendBroadcast(intent);

				} else if (AppState.selectedSlave == 4) {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;

					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							AppState.mainView.step);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 2);
					AppState.mainView.step++;

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 40);
					intent.putExtras(bundle);
					sendBroadcast(intent);

				}

			} else if (AppState.primaryGroup.type == 1
					|| AppState.primaryGroup.type == 6) {

				if (AppState.selectedSlave == 4) {
					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;

					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							AppState.mainView.step);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 2);
					AppState.mainView.step++;

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 40);
					intent.putExtras(bundle);
					sendBroadcast(intent);

				} else {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;

					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							1);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 1);

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 38);
					intent.putExtras(bundle);
					sendBroadcast(intent);

				}

			} else if (AppState.primaryGroup.type == 3
					|| AppState.primaryGroup.type == 5) {

				if (AppState.selectedSlave == 4) {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;

					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							AppState.mainView.step);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 2);
					AppState.mainView.step++;

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 40);
					intent.putExtras(bundle);
					sendBroadcast(intent);

				} else {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;

					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							1);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 1);

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 38);
					intent.putExtras(bundle);
					sendBroadcast(intent);
				}

			} else if (AppState.primaryGroup.type == 4) {

				if (AppState.selectedSlave == 4) {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;

					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							AppState.mainView.step);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 2);
					AppState.mainView.step++;

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 40);
					intent.putExtras(bundle);
					sendBroadcast(intent);
				} else {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;

					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							1);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 1);

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 38);
					intent.putExtras(bundle);
					sendBroadcast(intent);

				}
			} else {

				// Same branches as the TV types above. With a selectedSlave value outside 0, 1, 2
				// and 4, no key row is changed, but the data is still stored and lastCommand still
				// advances.
				if (AppState.selectedSlave == 0) {

					if (AppState.lastCommand == 0) {

						String key = "KEY_" + AppState.primaryGroup.id + "_"
								+ AppState.mainView.deviceId;

						AppState.deviceManager.updateKeyStudy(key,
								AppState.mainView.keyIndex, 1);
						AppState.deviceManager.refreshKeyPos(key,
								AppState.mainView.keyIndex);
						AppState.mainView.step = 2;

						sendLearnIrRequest();

						Intent intent = new Intent(actionName);
						Bundle bundle = new Bundle();
						bundle.putByte("BROADCAST_ACK", (byte) 37);
						intent.putExtras(bundle);
						sendBroadcast(intent);
					} else if (AppState.lastCommand == 1) {

						String key = "KEY_" + AppState.primaryGroup.id + "_"
								+ AppState.mainView.deviceId;

						AppState.deviceManager.updateKeyStudy(key,
								AppState.mainView.keyIndex, 2);
						AppState.deviceManager.refreshKeyPos(key,
								AppState.mainView.keyIndex);
						AppState.deviceManager.updateKeyDataType(key,
								AppState.mainView.keyIndex, 1);
						Intent intent = new Intent(actionName);
						Bundle bundle = new Bundle();
						bundle.putByte("BROADCAST_ACK", (byte) 38);
						intent.putExtras(bundle);
						sendBroadcast(intent);
					}
				} else if (AppState.selectedSlave == 1
						|| AppState.selectedSlave == 2) {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;
					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							1);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 1);

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 38);
					intent.putExtras(bundle);
					sendBroadcast(intent);
				} else if (AppState.selectedSlave == 4) {

					String key = "KEY_" + AppState.primaryGroup.id + "_"
							+ AppState.mainView.deviceId;
					AppState.deviceManager.updateKeyStudy(key, AppState.mainView.keyIndex,
							AppState.mainView.step);
					AppState.deviceManager.refreshKeyPos(key,
							AppState.mainView.keyIndex);
					AppState.deviceManager.updateKeyDataType(key,
							AppState.mainView.keyIndex, 2);
					AppState.mainView.step++;

					Intent intent = new Intent(actionName);
					Bundle bundle = new Bundle();
					bundle.putByte("BROADCAST_ACK", (byte) 40);
					intent.putExtras(bundle);
					sendBroadcast(intent);
				}
			}

			// Runs after every mode-0 frame, whichever branch was taken. This counter is what
			// moves the two-stage path from its first frame to its second.
			AppState.lastCommand++;
			break;
		case 1:

			// Each frame is added under the edited scene's name together with AppState.studyDelay,
			// and the scene is then marked as studied.
			String sceneDataName = "SCENE_DATA_" + AppState.editedSceneId;
			AppState.deviceManager.insertToSceneData(sceneDataName, dataBuffer,
					AppState.studyDelay);
			AppState.deviceManager.updateSceneStudy(AppState.editedSceneId, 1);

			break;
		default:
			break;
		}
	}

	public final byte[] buildRegisterPacket() {
		// Layout is the 4-byte lookup header, the length 32, then the id at offset 8. gatewayId
		// must be non-null and at most 32 bytes, or the copy throws.
		int startPos = 0;
		byte[] result = new byte[lookupHeader.length + 4 + 32];
		byte[] idBytes = gatewayId.getBytes();
		byte[] lengthBytes = encodeLength(32);
		System.arraycopy(lookupHeader, startPos, result, startPos,
				lookupHeader.length);
		startPos += lookupHeader.length;
		System.arraycopy(lengthBytes, 0, result, startPos, lengthBytes.length);
		System.arraycopy(idBytes, 0, result, result.length - 32,
				idBytes.length);
		return result;
	}

	public final void resolveBackupServer() {
		// Clears the flag before the resolver thread starts, so it reads false until something
		// sets it again.
		backupServerResolved = false;
		new GatewayAddressResolver(this).start();
	}

	public final void sendKeepAlive(byte[] rawBytes) {
		// Layout is the header, the length, a 32-byte zero-padded id, then the gateway frame built
		// as in sendLocal. gatewayId must be non-null. Example: a 3-byte payload gives 4+4+32+3+5
		// = 48 bytes.
		String host = serverHost;
		int port = cloudPort;
		int startPos = 0;
		byte[] sendBytes = new byte[keepAliveHeader.length + 4 + 32
				+ rawBytes.length + 5];
		byte[] idBytes = gatewayId.getBytes();
		// The length field counts the id and the framed payload but not the header or the field
		// itself, so a 3-byte payload gives 40.
		byte[] lengthBytes = encodeLength(rawBytes.length + 32 + 5);
		for (int i = 0; i < keepAliveHeader.length; ++i) {
			sendBytes[startPos + i] = keepAliveHeader[i];
		}
		startPos += keepAliveHeader.length;
		for (int i = 0; i < 4; ++i) {
			sendBytes[startPos + i] = lengthBytes[i];
		}
		startPos += 4;
		for (int i = 0; i < 32 && i < idBytes.length; ++i) {
			sendBytes[startPos + i] = idBytes[i];
		}

		byte[] frameStart = new byte[] { -1, -18 };
		byte[] tailBytes = new byte[] { checksum(rawBytes, rawBytes.length),
				(byte) 0xef, (byte) 0xfe };
		// The frame starts right after the id, at offset 40.
		System.arraycopy(frameStart, 0, sendBytes, startPos + 32,
				frameStart.length);
		System.arraycopy(rawBytes, 0, sendBytes, startPos + 32
				+ frameStart.length, rawBytes.length);
		System.arraycopy(tailBytes, 0, sendBytes,
				sendBytes.length - tailBytes.length, tailBytes.length);
		// Goes out unframed through broadcastSocket to serverHost on cloudPort; the gateway frame
		// is already inside sendBytes.
		sendViaBroadcast(host, port, sendBytes);
	}

	public final void sendCheckPacket(byte[] rawBytes) {
		// Same layout, length and destination as sendKeepAlive; only the 4-byte header differs
		// (checkHeader).
		String host = serverHost;
		int port = cloudPort;
		int startPos = 0;
		byte[] sendBytes = new byte[checkHeader.length + 4 + 32
				+ rawBytes.length + 5];
		byte[] idBytes = gatewayId.getBytes();
		byte[] lengthBytes = encodeLength(rawBytes.length + 32 + 5);
		for (int i = 0; i < checkHeader.length; ++i) {
			sendBytes[startPos + i] = checkHeader[i];
		}
		startPos += checkHeader.length;
		for (int i = 0; i < 4; ++i) {
			sendBytes[startPos + i] = lengthBytes[i];
		}
		startPos += 4;
		for (int i = 0; i < 32 && i < idBytes.length; ++i) {
			sendBytes[startPos + i] = idBytes[i];
		}

		byte[] frameStart = new byte[] { -1, -18 };
		byte[] tailBytes = new byte[] { checksum(rawBytes, rawBytes.length),
				(byte) 0xef, (byte) 0xfe };
		System.arraycopy(frameStart, 0, sendBytes, startPos + 32,
				frameStart.length);
		System.arraycopy(rawBytes, 0, sendBytes, startPos + 32
				+ frameStart.length, rawBytes.length);
		System.arraycopy(tailBytes, 0, sendBytes,
				sendBytes.length - tailBytes.length, tailBytes.length);
		sendViaBroadcast(host, port, sendBytes);
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Clears shared state left by an earlier run of the service before anything reads it.
		AppState.currentDevice = null;
		deviceList = new ArrayList<NodeInfo>();
		onlineNodes = new ArrayList<NodeInfo>();
		timerList = new ArrayList<IrFrame>();

		unansweredHeartbeats = 0;
		connected = false;
		backupServerResolved = false;
		destroyed = false;
		retryCount = 0;
		started = false;
		// One "host" setting sets both the broadcast address and the lookup host. Without it, the
		// broadcast address falls back to 255.255.255.255.
		broadcastAddress = hostSetting("255.255.255.255");
		lookupHost = hostSetting(lookupHost);
		savedServerHost = AppState.deviceManager.getDeviceListMac();
		// A stored value of "0" is replaced by an empty string, both in the database and in
		// savedServerHost.
		if (savedServerHost != null) {
			if (savedServerHost.equals("0")) {
				AppState.deviceManager.updateDeviceListMac("");
				savedServerHost = "";
			}
		}
		List<DeviceData> list = AppState.deviceManager.getAllFromDevieList();
		int count = list.size();
		if (count > 0) {
			// The first device with choose > 0 wins, and its id and password fill the fields. Each
			// entry passed over before it resets them, so when no device is chosen they end up
			// null and 0.
			for (int i = 0; i < count; ++i) {
				if (list.get(i).choose > 0) {
					AppState.currentDevice = list.get(i);
					gatewayId = list.get(i).key;
					gatewayPassword = list.get(i).passwd;
					discoveryBytes[1] = (byte) ((gatewayPassword & 0xFF00) >> 8);
					discoveryBytes[2] = (byte) (gatewayPassword & 0xFF);
					break;
				}
				gatewayId = null;
				gatewayPassword = 0;
				discoveryBytes[1] = 0;
				discoveryBytes[2] = 0;
			}
		} else {
			gatewayId = null;
			gatewayPassword = 0;
			discoveryBytes[1] = 0;
			discoveryBytes[2] = 0;
		}
		serviceReady = true;
		try {
			// Each socket is created unbound so that address reuse is turned on before bind. A
			// failed bind is only printed, and that socket may be left unbound.
			localSocket = new DatagramSocket(null);
			localSocket.setReuseAddress(true);
			localSocket.bind(new InetSocketAddress(listenPort));
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// Each receiver thread is started right after a socket is bound.
		new HeartBeatReceiveThread(this).start();
		try {
			broadcastSocket = new DatagramSocket(null);
			broadcastSocket.setReuseAddress(true);
			broadcastSocket.bind(new InetSocketAddress(broadcastPort));
		} catch (SocketException e) {
			e.printStackTrace();
		}
		new ControlPacketReceiver(this).start();
		try {
			controlSocket = new DatagramSocket(null);
			controlSocket.setReuseAddress(true);
			controlSocket.bind(new InetSocketAddress(controlPort));
		} catch (SocketException e) {
			e.printStackTrace();
		}
		new DevicePacketListener(this).start();
		HeartBeatTimerTask beatTask = new HeartBeatTimerTask(this);
		timer = new Timer(true);
		// A daemon timer runs the heartbeat task right away and then every 1000 ms, until
		// onDestroy cancels it.
		timer.schedule(beatTask, 0, 1000);
		getLocalIp();
	}

	@Override
	public void onDestroy() {
		try {
			// serverSocket is null unless startTcpServer ran. The broad catch also absorbs that
			// NullPointerException, so the shutdown steps below still run.
			serverSocket.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Set before the timer is cancelled and the sockets are closed.
		destroyed = true;
		timer.cancel();
		// 关闭三个 UDP 套接字，接收线程随之退出
		localSocket.close();
		broadcastSocket.close();
		controlSocket.close();
		super.onDestroy();
	}
}
