/*
 * Stand-in for the home gateway (a device), not part of the app. It listens on UDP at
 * 127.0.0.1 (alone on port 9001, the app's HeartBeatService.gatewayPort; tests start it on a free
 * port with start(0)) and answers the app's LAN frames, FF EE <command> <checksum> EF FE, from
 * its own state: its ID and password, its nodes (address, flags, level, password, permission),
 * learned codes, timers, clock and the phones logged in. Replies go to the sender's address and
 * port. Frames with a bad head, tail or checksum are dropped. Used by the tests and the start
 * run; run it alone with
 * java -cp target/test-classes com.pelvitor.stub.GatewayStub [port]
 */
package com.pelvitor.stub;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GatewayStub extends Thread {

	public static final int DEFAULT_PORT = 9001;

	/** A node paired with the gateway. Bit 0 of flags is the permission. */
	public static class Node {
		public int address, flags, level, password;
		public boolean permission;
	}

	/** A timer: header fields from a 73/75 frame and the code from the 73 data frame. */
	public static class Timer {
		public int id, mode, repeat, minutes;
		public byte[] name, code;
	}

	public final String id;
	public volatile int password;
	public final Map<Integer, Node> nodes = new TreeMap<Integer, Node>();
	public final Map<Integer, Timer> timers = new TreeMap<Integer, Timer>();
	/** Codes learned (B2/B4 payloads) and codes sent by the app (D1/D3 frames). */
	public final List<byte[]> learned = new ArrayList<byte[]>(), sent = new ArrayList<byte[]>();
	/** Every accepted command, without the FF EE head and the checksum/tail. */
	public final List<byte[]> received = new ArrayList<byte[]>();
	final Set<SocketAddress> sessions = new LinkedHashSet<SocketAddress>();
	long clockOffset;
	int mode, pendingNode;
	final DatagramSocket socket;

	GatewayStub(int port) throws Exception {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		id = String.format("GATEWAY%025d", port());
		addNode(1, 22, 0);
		addNode(2, 25, 0);
		setDaemon(true);
	}

	public static GatewayStub start(int port) throws Exception {
		GatewayStub stub = new GatewayStub(port);
		stub.start();
		return stub;
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void close() {
		socket.close();
	}

	synchronized Node addNode(int address, int level, int nodePassword) {
		Node node = new Node();
		node.address = address;
		node.level = level;
		node.password = nodePassword;
		nodes.put(address, node);
		return node;
	}

	public synchronized List<byte[]> received() {
		return new ArrayList<byte[]>(received);
	}

	/** The gateway's clock in Unix seconds, as set by the last A1 frame. */
	public long clock() {
		return System.currentTimeMillis() / 1000 + clockOffset;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[1024];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				byte[] raw = unframe(Arrays.copyOf(buffer, packet.getLength()));
				if (raw != null) {
					for (byte[] reply : answer(raw, packet.getSocketAddress())) {
						byte[] frame = frame(reply);
						socket.send(new DatagramPacket(frame, frame.length, packet.getSocketAddress()));
					}
				}
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	static byte[] unframe(byte[] f) {
		int n = f.length - 5;
		if (n < 1 || f[0] != (byte) 0xff || f[1] != (byte) 0xee || f[n + 3] != (byte) 0xef
				|| f[n + 4] != (byte) 0xfe || f[n + 2] != sum(f, 2, n)) {
			return null;
		}
		return Arrays.copyOfRange(f, 2, n + 2);
	}

	static byte[] frame(byte[] raw) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xff);
		out.write(0xee);
		out.write(raw, 0, raw.length);
		out.write(sum(raw, 0, raw.length));
		out.write(0xef);
		out.write(0xfe);
		return out.toByteArray();
	}

	static byte sum(byte[] b, int from, int n) {
		int s = 0;
		for (int i = from; i < from + n; i++) {
			s += b[i] & 0xff;
		}
		return (byte) s;
	}

	static int word(byte[] b, int at) {
		return at + 1 < b.length ? ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff) : -1;
	}

	/** op b1 b2 b3 lenHi lenLo payload: the layout of the app's 73/A1 builders and its reply parsers. */
	static byte[] withPayload(int op, int b1, int b2, int b3, byte[] payload) {
		byte[] r = new byte[6 + payload.length];
		r[0] = (byte) op;
		r[1] = (byte) b1;
		r[2] = (byte) b2;
		r[3] = (byte) b3;
		r[4] = (byte) (payload.length >> 8);
		r[5] = (byte) payload.length;
		System.arraycopy(payload, 0, r, 6, payload.length);
		return r;
	}

	synchronized List<byte[]> answer(byte[] raw, SocketAddress from) {
		received.add(raw);
		List<byte[]> out = new ArrayList<byte[]>();
		int op = raw[0] & 0xff, b1 = raw.length > 1 ? raw[1] & 0xff : 0;
		Node node = nodes.get(b1);
		switch (op) {
		case 0x11: // discovery: 12 status ID[32]
			byte[] r = new byte[34];
			r[0] = 0x12;
			System.arraycopy(id.getBytes(), 0, r, 2, 32);
			out.add(r);
			break;
		case 0x22: // login with the password, or keep-alive of a logged-in phone
			if (raw.length >= 3) {
				if (word(raw, 1) == password) {
					sessions.add(from);
				} else {
					sessions.remove(from);
				}
			}
			if (sessions.contains(from)) {
				out.add(new byte[] { 0x23 });
			}
			break;
		case 0x24: // phones logged in: 25 N ip[4]*N
			ByteArrayOutputStream ips = new ByteArrayOutputStream();
			ips.write(0x25);
			ips.write(sessions.size());
			for (SocketAddress s : sessions) {
				byte[] a = ((InetSocketAddress) s).getAddress().getAddress();
				ips.write(a, 0, a.length);
			}
			out.add(ips.toByteArray());
			break;
		case 0xa1: // clock: A1 flag 00 00 00 05 s0..s3 00 (seconds little-endian)
			if (raw.length >= 10) {
				long s = (raw[6] & 0xffL) | (raw[7] & 0xffL) << 8 | (raw[8] & 0xffL) << 16 | (raw[9] & 0xffL) << 24;
				clockOffset = s - System.currentTimeMillis() / 1000;
				mode = b1 >> 4;
			}
			long now = clock();
			out.add(withPayload(0xa2, 0, 0, 0, new byte[] { (byte) now, (byte) (now >> 8), (byte) (now >> 16),
					(byte) (now >> 24), (byte) mode }));
			break;
		case 0xf1: // node list: F2 .. N at payload[1], then (flags, address) pairs
		case 0xa3: // presence: A4 .. N at payload[0], then (address, level + 40, 0, 0)
			ByteArrayOutputStream list = new ByteArrayOutputStream();
			if (op == 0xf1) {
				list.write(0);
			}
			list.write(nodes.size());
			for (Node n : nodes.values()) {
				list.write(op == 0xf1 ? n.flags : n.address);
				list.write(op == 0xf1 ? n.address : n.level + 40);
				if (op == 0xa3) {
					list.write(new byte[2], 0, 2);
				}
			}
			out.add(withPayload(op + 1, 0, 0, 0, list.toByteArray()));
			break;
		case 0xe1: // pairing: E1 10 finds a free address (E2 10), E1 11 adds it (E2 11) or fails (E2 12)
			if (b1 == 0x10) {
				pendingNode = 1;
				while (nodes.containsKey(pendingNode)) {
					pendingNode++;
				}
				out.add(new byte[] { (byte) 0xe2, 0x10, (byte) pendingNode, 0 });
			} else if (pendingNode != 0) {
				addNode(pendingNode, 20, 0);
				out.add(new byte[] { (byte) 0xe2, 0x11, (byte) pendingNode, 0 });
				pendingNode = 0;
			} else {
				out.add(new byte[] { (byte) 0xe2, 0x12, 0, 0 });
			}
			break;
		case 0xe3: // delete address with its password: E4 result 0 = done, 1 = refused
			boolean deleted = node != null && node.password == word(raw, 2);
			if (deleted) {
				nodes.remove(b1);
			}
			out.add(withPayload(0xe4, 0, 0, 0, new byte[] { (byte) (deleted ? 0 : 1) }));
			break;
		case 0xf3: // password of the gateway (address 0) or a node: old, new
			int old = word(raw, 2), fresh = word(raw, 4);
			boolean changed = fresh >= 0 && (b1 == 0 ? password == old : node != null && node.password == old);
			if (changed && b1 == 0) {
				password = fresh;
			} else if (changed) {
				node.password = fresh;
			}
			out.add(new byte[] { (byte) 0xf4, (byte) (changed ? 0x10 : 0) });
			break;
		case 0xf5: // permission for a node, given its password
			boolean granted = node != null && node.password == word(raw, 2);
			if (granted) {
				node.permission = true;
				node.flags |= 1;
			}
			out.add(new byte[] { (byte) 0xf6, (byte) (granted ? 0x10 : 0) });
			break;
		case 0xb1: // learn IR: B2 ctl carrier code
		case 0xb3: // learn RF on band 0/1: B4 ...; other bands fail with B5 01
			if (op == 0xb3 && b1 > 1) {
				out.add(new byte[] { (byte) 0xb5, 1 });
				break;
			}
			byte[] code = new byte[] { (byte) (op + 1), 0, (byte) b1, (byte) learned.size(), (byte) op, 0x5a, (byte) 0xa5 };
			learned.add(code);
			out.add(code);
			break;
		case 0xb5: // learning stopped
			out.add(new byte[] { (byte) 0xb5, 0 });
			break;
		case 0xd1: // send a stored code: D1/D3 ctl carrier keyHi keyLo code; the key is the gateway's or a node's password
		case 0xd3:
			int key = word(raw, 3);
			boolean known = key == password;
			for (Node n : nodes.values()) {
				known |= n.password == key;
			}
			sent.add(raw);
			out.add(new byte[] { (byte) (op + 1), (byte) (known ? 0 : 0x10) });
			break;
		case 0x73: // timer header (73 id 01 00 00 1C mode repeat minutes name[24]) or its code (73 id type 01 len data)
		case 0x75: // timer edit, header layout
			Timer t = timers.get(b1);
			if (t == null) {
				t = new Timer();
				t.id = b1;
				timers.put(b1, t);
			}
			if (raw.length > 3 && raw[3] == 1) {
				t.code = Arrays.copyOfRange(raw, 6, raw.length);
			} else if (raw.length >= 34) {
				t.mode = raw[6];
				t.repeat = raw[7];
				t.minutes = word(raw, 8);
				t.name = Arrays.copyOfRange(raw, 10, 34);
				out.add(new byte[] { 0x72, (byte) b1, 1 });
			}
			break;
		case 0x77: // timer command 77 id op: op 0/1 switches it off/on (72 id mode), 3 deletes it (7B id)
			if (raw.length > 2 && raw[2] != 3 && timers.containsKey(b1)) {
				timers.get(b1).mode = raw[2];
				out.add(new byte[] { 0x72, (byte) b1, raw[2] });
				break;
			}
			timers.remove(b1);
			out.add(new byte[] { 0x7b, (byte) b1 });
			break;
		case 0x79: // list timers: one 7A frame each, 7A 00 when there are none
			int index = 0;
			for (Timer each : timers.values()) {
				byte[] e = new byte[34];
				e[0] = 0x7a;
				e[1] = (byte) timers.size();
				e[2] = (byte) ++index;
				e[3] = (byte) each.id;
				e[5] = 28;
				e[6] = (byte) each.mode;
				e[7] = (byte) each.repeat;
				e[8] = (byte) (each.minutes >> 8);
				e[9] = (byte) each.minutes;
				System.arraycopy(each.name == null ? new byte[24] : each.name, 0, e, 10, 24);
				out.add(e);
			}
			if (index == 0) {
				out.add(new byte[] { 0x7a, 0 });
			}
			break;
		default:
			break;
		}
		return out;
	}

	public static void main(String[] args) throws Exception {
		GatewayStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("gateway stand-in on 127.0.0.1:" + stub.port() + ", ID " + stub.id);
		stub.join();
	}
}
